/*
 * A position picked from a three-level tree. It holds its own id, name and pinyin, its parent's id
 * and name, its grandparent's name, and a selected flag. It does not extend ItemData, so code
 * typed for ItemData keys and values cannot take a PosModel.
 */
package com.sollenia.recruitment.model.post;

import java.io.Serializable;

/**
 * A selectable position (third level of allPost.plist) with its parent and grandparent names.
 */
public class PosModel implements Serializable {

    private String id;
    private String name;
    private String pinyin;
    private String parentId;
    private String parentName;
    private String granParentName;
    /**
     * Starts false, Java's default. A list can set it on each position to mark it as picked,
     * independently of the others.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setGranParentName(String granParentName) {
        this.granParentName = granParentName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
