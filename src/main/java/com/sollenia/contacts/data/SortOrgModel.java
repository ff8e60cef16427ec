/*
 * Serializable view of one organisation unit for sorted, selectable lists. It holds ids that link
 * the unit to its company and its parent unit, names and a code, type and status strings, two
 * counts and two flags. Every member is a plain property with no checks, so strings start null,
 * numbers start at 0 and flags start false.
 */
package com.sollenia.contacts.data;

import java.io.Serializable;

public class SortOrgModel implements Serializable {
    private String orgId;
    private String companyId;
    /**
     * Refers to another unit's orgId; null is allowed, and nothing here checks that such a unit
     * exists.
     */
    private String parentOrgId;
    private String orgName;
    private String orgCode;
    private String type;
    private String status;
    private String nameChinese;
    /**
     * A long whose unit is not fixed by this class; it stays 0 until set.
     */
    private long updatedTime;
    /**
     * orgSumCount and memberNum are two separate counts that this class never reconciles; each
     * stays 0 until a caller sets it.
     */
    private int orgSumCount;
    private int memberNum;
    /**
     * Changed only through setSelected and never cleared here, so an instance reused across lists
     * keeps its last value.
     */
    private boolean selected;
    /**
     * Independent of selected; the class applies no rule between the two flags.
     */
    private boolean noDel;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getParentOrgId() {
        return parentOrgId;
    }

    public void setParentOrgId(String parentOrgId) {
        this.parentOrgId = parentOrgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNameChinese() {
        return nameChinese;
    }

    public void setNameChinese(String nameChinese) {
        this.nameChinese = nameChinese;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public int getOrgSumCount() {
        return orgSumCount;
    }

    public void setOrgSumCount(int orgSumCount) {
        this.orgSumCount = orgSumCount;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isNoDel() {
        return noDel;
    }

    public void setNoDel(boolean noDel) {
        this.noDel = noDel;
    }
}
