/*
 * An industry choice whose key and value come from ItemData. It adds the id and name of its parent
 * group and a selected flag, which a multi-select list can set on each item.
 */
package com.sollenia.recruitment.model.post;

import com.sollenia.recruitment.model.ItemData;

/**
 * A selectable 行业 (key, value) under its parent group.
 */
public class IndustryChildModel extends ItemData {

    private String parentId;
    private String parentName;
    /**
     * Starts false, Java's default, until setSelected changes it.
     */
    private boolean selected;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
