/*
 * A serializable bean for one menu or tool entry. It holds an id and a display name, an int icon
 * resource and an enabled flag. Badge state is split into a show flag, a count text and a separate
 * show-a-spot flag. It has no logic, and every accessor reads or writes exactly one field.
 */
package com.sollenia.oa.po;

import java.io.Serializable;

public class ToolModel implements Serializable{
    private String menuId;
    private String menuName;
    /**
     * Starts false, so an entry stays disabled until setEnable(true) is called.
     */
    private boolean enable = false;
    private int iconDefaultRes;
    private boolean showNotify;
    /**
     * Kept as text rather than a number, so callers decide how a count is formatted before storing
     * it.
     */
    private String  notifyNum;
    private boolean showNotifySpot;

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

    public boolean isShowNotifySpot() {
        return showNotifySpot;
    }

    public void setShowNotifySpot(boolean showNotifySpot) {
        this.showNotifySpot = showNotifySpot;
    }
}
