/*
 * Serializable row for a sorted, selectable person list, holding ids, names, company and unit
 * placement, post details, an index letter, a status and two flags. Most members are plain
 * properties. Two are derived: getUserId answers with employeeId, and getOrgName asks the shared
 * IMContactManager instance for a unit name on every call instead of storing one.
 */
package com.sollenia.contacts.data;

import com.sollenia.contacts.service.IMContactManager;

import java.io.Serializable;

public class SortUserModel implements Serializable {
    private String employeeId;
    private String accountId;
    private String companyId;
    private String companyName;
    private String name;
    private String nickname;
    private String avatar;
    /**
     * orgId and orgCode are stored side by side with no check that they describe the same unit.
     */
    private String orgId;
    private String orgCode;
    private String parentOrgId;
    /**
     * Three post-related strings kept together; the class neither fills one from another nor
     * checks that they agree.
     */
    private String postId;
    private String position;
    private String postName;
    /**
     * Only stored: unlike EmployeeEntity.setDataFromNet, nothing here computes it from the name,
     * so it stays null until set.
     */
    private String sortLetters;
    private String status;
    private boolean selected;
    /**
     * Separate from selected; no rule in this class ties the two flags together.
     */
    private boolean noDelete;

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

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getParentOrgId() {
        return parentOrgId;
    }

    public void setParentOrgId(String parentOrgId) {
        this.parentOrgId = parentOrgId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isNoDelete() {
        return noDelete;
    }

    public void setNoDelete(boolean noDelete) {
        this.noDelete = noDelete;
    }

    /** The directory keys people by employee id, which is the user id of the app. */
    public String getUserId() {
        // No userId field exists, so setEmployeeId is the only way to change what this returns; a
        // null employeeId gives a null user id.
        return employeeId;
    }

    public String getOrgName() {
        // The lookup key is this model's orgId. No value is cached, so the result follows whatever
        // IMContactManager holds at call time and may differ between calls.
        return IMContactManager.instance().getOrgNameByOrgCode(orgId);
    }
}
