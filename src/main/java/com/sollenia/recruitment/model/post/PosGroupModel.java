/*
 * Forms the top of a position tree: each group holds PosSubModel entries, which in turn hold
 * PosModel leaves that carry the selected flag. Each selection helper here loops over children and
 * delegates to the matching PosSubModel method, so counts are summed and selected lists are joined
 * in child order.
 */
package com.sollenia.recruitment.model.post;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ Title:  职能大分类
 */

public class PosGroupModel implements Serializable {

	String name;//职能大分类名称、

	List<PosSubModel> children;

	/**
	 * Starts collapsed; only setExpand changes it.
	 */
	private boolean isExpand = false;// 展开状态 默认全部关闭

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<PosSubModel> getChildren() {
		return children;
	}

	public void setChildren(List<PosSubModel> children) {
		this.children = children;
	}

	public boolean isExpand() {
		return isExpand;
	}

	public void setExpand(boolean expand) {
		isExpand = expand;
	}

	public int getSelectedCount() {
		int result = 0;
		if (children != null && !children.isEmpty()) {
			for (PosSubModel model : children) {
				// Null entries are not skipped in this loop, unlike getSelectedModels, so every
				// child must be non-null here.
				result += model.getSelectedCount();
			}
		}
		return result;
	}


	/**
	 * 获取已经选择的子项列表,可能为空
	 */
	public ArrayList<PosModel> getSelectedModels() {
		ArrayList<PosModel> selectedModels = new ArrayList<>();
		if (children != null && !children.isEmpty()) {
			for (PosSubModel model : children) {
				if (model != null) {
					// For two subgroups with 2 and 1 selected leaves, the result holds 3 entries,
					// the first subgroup's leaves first.
					selectedModels.addAll(model.getSelectedModels());
				}
			}
		}
		return selectedModels;
	}


	/**
	 * 设置选择子项
	 */
	public void setSelectedModel(String targetId, boolean isSelected) {
		if (children != null && !children.isEmpty()) {
			for (PosSubModel model : children) {
				if (model != null) {
					// Sent to every subgroup, so a leaf id that appears under several subgroups is
					// set in each of them.
					model.setSelectedModel(targetId, isSelected);
				}
			}
		}
	}


	/**
	 * 移除所有已经选择的子项
	 */
	public void removeSelectedModels() {
		if (children != null && !children.isEmpty()) {
			for (PosSubModel model : children) {
				// As in getSelectedCount, null children are not skipped here.
				model.removeSelectedModels();
			}
		}
	}
}
