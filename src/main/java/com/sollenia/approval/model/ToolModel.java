/*
 * Describes one workbench menu entry: its id and name, whether it is enabled, an icon resource,
 * and a notification badge made of a show flag and a count.
 */
package com.sollenia.approval.model;

import java.io.Serializable;

public class ToolModel implements Serializable {
	private String menuId;
	private String menuName;
	/**
	 * Starts disabled until setEnable(true) is called.
	 */
	private boolean enable = false;
	//工作台 icon
	private int iconDefaultRes;
	private boolean showNotify;
	/**
	 * The count is a String kept apart from showNotify, so a count can be present while the badge
	 * is hidden.
	 */
	private String notifyNum;

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public int getIconDefaultRes() {
		return iconDefaultRes;
	}

	public void setIconDefaultRes(int iconDefaultRes) {
		this.iconDefaultRes = iconDefaultRes;
	}

	public boolean isShowNotify() {
		return showNotify;
	}

	public void setShowNotify(boolean showNotify) {
		this.showNotify = showNotify;
	}

	public String getNotifyNum() {
		return notifyNum;
	}

	public void setNotifyNum(String notifyNum) {
		this.notifyNum = notifyNum;
	}
}
