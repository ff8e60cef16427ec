/*
 * Serializable list item that carries either a user model or an org model, with type telling a
 * reader which field to use; nothing here checks that type matches the field that is filled.
 */
package com.sollenia.contacts.data;

import java.io.Serializable;

/**
 * @description: 组织或者企业信息
 **/
public class OrgListViewModel implements Serializable {
    /**
     * Type codes for setType; an unset type stays 0, which matches neither code.
     */
    public static final int typeUserModel=1;
    public static final int typeOrgModel=2;
    private int type;
    private SortUserModel userModel;
    private SortOrgModel orgModel;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SortUserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(SortUserModel userModel) {
        this.userModel = userModel;
    }

    public SortOrgModel getOrgModel() {
        return orgModel;
    }

    public void setOrgModel(SortOrgModel orgModel) {
        this.orgModel = orgModel;
    }
}
