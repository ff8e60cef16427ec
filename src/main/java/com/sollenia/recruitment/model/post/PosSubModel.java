/*
 * Models the middle level of the position tree: one subgroup with a name, an id, a parent name and
 * a list of PosModel leaves. Its helpers count, collect, set or clear the leaves' selected flag,
 * skipping null leaves and treating a null or empty list as empty. Leaves are matched by
 * PosModel.getId.
 */
package com.sollenia.recruitment.model.post;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import oa.library.utils.StringUtils;

/**
 * @ Title: 职能小分类
 */

public class PosSubModel implements Serializable {

	String name;//职能子分类名称
	String id;

	/**
	 * Stored only; nothing here fills it from the owning PosGroupModel, so it holds whatever the
	 * setter was given.
	 */
	String parentName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public List<PosModel> getChildren() {
		return children;
	}

	public void setChildren(List<PosModel> children) {
		this.children = children;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Declared after its accessors; it is null until setChildren runs, and each helper handles
	 * that null.
	 */
	List<PosModel> children;

	/**
	 * For leaves [selected, selected, null] the count is 2.
	 */
	public int getSelectedCount() {
		int result = 0;
		if (children != null && !children.isEmpty()) {
			for (PosModel model : children) {
				if (model != null && model.isSelected()) result++;
			}
		}
		return result;
	}


	/**
	 * 获取已经选择的子项列表,可能为空
	 */
	public ArrayList<PosModel> getSelectedModels() {
		// Built fresh on each call, so the result is never null and is separate from children.
		ArrayList<PosModel> selectedModels = new ArrayList<>();
		if (children != null && !children.isEmpty()) {
			for (PosModel model : children) {
				if (model != null && model.isSelected()) {
					selectedModels.add(model);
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
			for (PosModel model : children) {
				// Every leaf whose id equals targetId is updated, so duplicate ids all change; an
				// unmatched id leaves the list as it was.
				if (model != null && StringUtils.isEquals(targetId, model.getId())) {
					model.setSelected(isSelected);
				}
			}
		}
	}


	/**
	 * 移除所有已经选择的子项
	 */
	public void removeSelectedModels() {
		// Only resets the flag to false; no leaf is removed from children.
		if (children != null && !children.isEmpty()) {
			for (PosModel model : children) {
				if (model != null && model.isSelected()) {
					model.setSelected(false);
				}
			}
		}
	}

}
