/*
 * Models one industry category whose children are IndustryChildModel entries, with an expand flag
 * and helpers that read or change the children's selection. Selection state lives in the child
 * objects, not here, so every helper walks mChildModels, skips null entries and treats a null or
 * empty list as having nothing selected. Children are matched by getKey.
 */
package com.sollenia.recruitment.model.post;

import com.sollenia.recruitment.model.ItemData;

import java.util.ArrayList;
import java.util.List;

import oa.library.utils.StringUtils;

public class IndustryModel extends ItemData {

	List<IndustryChildModel> mChildModels;
	/**
	 * Starts collapsed; only setExpand changes it.
	 */
	private boolean isExpand = false;// 展开状态 默认全部关闭

	public List<IndustryChildModel> getChildModels() {
		return mChildModels;
	}

	public void setChildModels(List<IndustryChildModel> mChildModels) {
		this.mChildModels = mChildModels;
	}

	public boolean isExpand() {
		return isExpand;
	}

	public void setExpand(boolean expand) {
		isExpand = expand;
	}

	/**
	 * Counts selected non-null children; for children [selected, null, unselected, selected] the
	 * result is 2.
	 */
	public int getSelectedCount() {
		int result = 0;
		if (mChildModels != null && !mChildModels.isEmpty()) {
			for (IndustryChildModel model : mChildModels) {
				if (model != null && model.isSelected()) result++;
			}
		}
		return result;
	}

	/**
	 * 获取已经选择的子项列表,可能为空
	 */
	public ArrayList<IndustryChildModel> getSelectedModels() {
		// A new list is built on each call, so the result is never null and may be safely changed
		// by the caller without touching mChildModels.
		ArrayList<IndustryChildModel> selectedModels = new ArrayList<>();
		if (mChildModels != null && !mChildModels.isEmpty()) {
			for (IndustryChildModel model : mChildModels) {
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
		ArrayList<String> selectedModels = new ArrayList<>();
		if (mChildModels != null && !mChildModels.isEmpty()) {
			for (IndustryChildModel model : mChildModels) {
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
			for (IndustryChildModel model : mChildModels) {
				// Every child whose key equals targetId is updated, so duplicate keys all change,
				// and an unmatched id changes nothing.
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
		// Only clears the selected flag; the children stay in mChildModels.
		if (mChildModels != null && !mChildModels.isEmpty()) {
			for (IndustryChildModel model : mChildModels) {
				if (model != null && model.isSelected()) {
					model.setSelected(false);
				}
			}
		}
	}
}
