/*
 * Mutable holder for one share recipient, filled field by field through its setters or from data.
 */
package oa.library.model;

import java.io.Serializable;

/**
 * A person a journal or plan is shared with.
 */
public class ShareSettingListInfoModel implements Serializable {

    /**
     * Has a setter but no getter, so it can be written here and is kept in the serialized form,
     * yet it is not read through this class.
     */
    private String accountId;
    private String employeeId;
    private String name;
    private String avatar;
    private String type;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
