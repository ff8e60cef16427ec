/*
 * Serializable form field: id is read-only, while name and value have setters, so a caller can
 * rename a field or fill it in after it is built.
 */
package com.sollenia.approval.po;

import java.io.Serializable;

public class FormPropertiesModel implements Serializable {
    private String id;
    private String name;
    private String value;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
