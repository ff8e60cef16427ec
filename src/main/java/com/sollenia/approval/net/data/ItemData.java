package com.sollenia.approval.net.data;

/**
 * A key with its shown value, e.g. ("am", "上午").
 */
public class ItemData {
    private String key;
    private String value;

    public ItemData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
