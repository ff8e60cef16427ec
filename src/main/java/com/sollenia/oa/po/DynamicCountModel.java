package com.sollenia.oa.po;

import java.io.Serializable;

/**
 * Count of the user's new interactions, with the name and avatar of the latest sender.
 */
public class DynamicCountModel implements Serializable {
    private int num;
    private String name;
    private String avatar;

    public int getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
