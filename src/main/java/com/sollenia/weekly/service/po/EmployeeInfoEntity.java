/*
 * Holds one employee as plain string fields. include() combines status and isDelete to decide
 * whether the employee still counts as a member.
 */
package com.sollenia.weekly.service.po;

import java.io.Serializable;

public class EmployeeInfoEntity implements Serializable {
    private String employeeId;
    private String accountId;
    private String name;
    private String avatar;
    private String orgId;
    private String orgName;
    private String postName;
    /**
     * include() compares this with "leave"; any other value, null included, counts as still
     * present.
     */
    private String status;
    /**
     * Stored as text, not a boolean. include() treats only the exact string "true" as deleted, so
     * "TRUE" or null count as not deleted.
     */
    private String isDelete;

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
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

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    /** A member still in the company: not left and not deleted. */
    public boolean include() {
        // The constants sit on the left of equals, so a null status or isDelete does not throw and
        // counts as included.
        return !"leave".equals(status) && !"true".equals(isDelete);
    }
}
