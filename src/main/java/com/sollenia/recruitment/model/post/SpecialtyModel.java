/*
 * Models one specialty category holding SpecialtyChildModel entries, an expand flag and helpers
 * over the children's selection. The selected flag lives on each child, so the helpers loop over
 * mChildModels, skip null entries and treat a null or empty list as having no selection. Children
 * are compared by getKey.
 */
package com.sollenia.recruitment.model.post;

import com.sollenia.recruitment.model.ItemData;

import java.util.ArrayList;
import java.util.List;

import oa.library.utils.StringUtils;

public class SpecialtyModel extends ItemData {

	List<SpecialtyChildModel> mChildModels;
	/**
	 * Starts collapsed; only setExpand changes it.
	 */
	private boolean isExpand = false;// 展开状态 默认全部关闭

	public List<SpecialtyChildModel> getChildModels() {
		return mChildModels;
	}

	public void setChildModels(List<SpecialtyChildModel> mChildModels) {
		this.mChildModels = mChildModels;
	}

	public boolean isExpand() {
		return isExpand;
	}

	public void setExpand(boolean expand) {
		isExpand = expand;
	}

	/**
	 * For children [selected, unselected, null] the count is 1.
	 */
	public int getSelectedCount() {
		int result = 0;
		if (mChildModels != null && !mChildModels.isEmpty()) {
			for (SpecialtyChildModel model : mChildModels) {
				if (model != null && model.isSelected()) result++;
			}
		}
		return result;
	}

	/**
	 * 获取已经选择的子项列表,可能为空
	 */
	public ArrayList<SpecialtyChildModel> getSelectedModels() {
		// A fresh list each call, never null and separate from mChildModels, so the caller may
		// change it freely.
		ArrayList<SpecialtyChildModel> selectedModels = new ArrayList<>();
		if (mChildModels != null && !mChildModels.isEmpty()) {
			for (SpecialtyChildModel model : mChildModels) {
				if (model != null && model.isSelected()) {
					selectedModels.add(model);
				}
			}
		}
		return selectedModels;

	}

	/**
	 * 获取已经选择的子项ID列表,可能为空
	 */
	public List<String> getSelectModelIds() {
		// Returns the keys of selected children in list order, on a new list each call.
		ArrayList<String> selectedModels = new ArrayList<>();
		if (mChildModels != null && !mChildModels.isEmpty()) {
			for (SpecialtyChildModel model : mChildModels) {
				if (model != null && model.isSelected()) {
					selectedModels.add(model.getKey());
				}
			}
		}
		return selectedModels;

	}

	/**
	 * 设置选择子项
	 */
	public void setSelectedModel(String targetId, boolean isSelected) {
		if (mChildModels != null && !mChildModels.isEmpty()) {
			for (SpecialtyChildModel model : mChildModels) {
				// Updates every child whose key equals targetId, so repeated keys all change; an
				// id with no match changes nothing.
				if (model != null && StringUtils.isEquals(targetId, model.getKey())) {
					model.setSelected(isSelected);
				}
			}
		}
	}

	/**
	 * 移除所有已经选择的子项
	 */
	public void removeSelectedModels() {
		// Resets the selected flag only; the children remain in mChildModels.
		if (mChildModels != null && !mChildModels.isEmpty()) {
			for (SpecialtyChildModel model : mChildModels) {
				if (model != null && model.isSelected()) {
					model.setSelected(false);
				}
			}
		}
	}
}
