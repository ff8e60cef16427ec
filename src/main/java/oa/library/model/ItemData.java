/*
 * Immutable pair set once in the constructor; key and value are plain strings, and either may be
 * null.
 */
package oa.library.model;

import java.io.Serializable;

/**
 * A key/value choice of a picker list.
 */
public class ItemData implements Serializable {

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
