/*
 * Read-only pair of a label's type and description, Serializable so it can go in an Intent or
 * Bundle.
 */
package com.sollenia.user.po;

import java.io.Serializable;

/**
 * 兴趣爱好 / 技能标签
 */
public class LabelModel implements Serializable {

    private String labelType;
    private String labelDesc;

    public String getLabelType() {
        return labelType;
    }

    public String getLabelDesc() {
        return labelDesc;
    }
}
