package com.sollenia.recruitment.model;

import java.io.Serializable;

/**
 * A key/value choice of a picker list; the dictionary models extend it.
 */
public class ItemData implements Serializable {

    protected String key;
    protected String value;

    public ItemData() {
    }

    public ItemData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
