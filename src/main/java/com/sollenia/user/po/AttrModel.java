package com.sollenia.user.po;

/**
 * A company's custom archive attribute: typeName is the section ("岗位信息", "基本信息", "联系信息"),
 * name the label shown, attrName the key of its value in the employee's externalData.
 */
public class AttrModel {

    private String typeName;
    private String name;
    private String attrName;

    public String getTypeName() {
        return typeName;
    }

    public String getName() {
        return name;
    }

    public String getAttrName() {
        return attrName;
    }
}
