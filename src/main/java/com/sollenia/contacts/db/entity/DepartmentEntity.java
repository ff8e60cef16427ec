/*
 * Holds one department record: its id, name, code, parent id, company, full pinyin name, status,
 * type, update time and head count, plus a pinyin element and a search element created with each
 * instance. Departments sort by orgId through compareTo. include() and isTopOrg() test status and
 * type against fixed strings, and clone() yields a shallow copy.
 */
package com.sollenia.contacts.db.entity;

import android.support.annotation.NonNull;

import com.sollenia.contacts.data.SearchElement;

import oa.library.kit.pinyin.PinYin;

public class DepartmentEntity implements Comparable<DepartmentEntity>, Cloneable {

    private String orgId;           //部门id
    private String orgName;         //部门名称
    private String orgCode;         //部门编码
    private String parentOrgId;     //上级部门id
    private String companyId;       //公司ID
    private String nameChinese;     //拼音 这里是全拼
    private String status;          //状态
    private String type;            //部门类型
    private long updatedTime;       //更新时间
    private int orgSumCount;         //部门总人数

    /**
     * Created per instance and exposed only through a getter, so callers fill or read it in place;
     * no constructor argument sets it.
     */
    private PinYin.PinYinElement pinyinElement = new PinYin.PinYinElement();
    private SearchElement searchElement = new SearchElement();

    public DepartmentEntity() {
    }

    public DepartmentEntity(String orgId, String orgName, String orgCode, String parentOrgId, String companyId, String nameChinese, String status, String type, long updatedTime, int orgSumCount) {
        this.orgId = orgId;
        this.orgName = orgName;
        this.orgCode = orgCode;
        this.parentOrgId = parentOrgId;
        this.companyId = companyId;
        this.nameChinese = nameChinese;
        this.status = status;
        this.type = type;
        this.updatedTime = updatedTime;
        this.orgSumCount = orgSumCount;
    }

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

    public String getParentOrgId() {
        return parentOrgId;
    }

    public void setParentOrgId(String parentOrgId) {
        this.parentOrgId = parentOrgId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public PinYin.PinYinElement getPinyinElement() {
        return pinyinElement;
    }

    public SearchElement getSearchElement() {
        return searchElement;
    }

    @Override
    public DepartmentEntity clone() {
        DepartmentEntity departmentEntity = null;
        try {
            // Because the class implements Cloneable, super.clone() succeeds here and the catch is
            // not reached; the copy is shallow, so it shares pinyinElement, searchElement and the
            // String fields with the original.
            departmentEntity = (DepartmentEntity) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return departmentEntity;
    }

    /**
     * valid 有效
     */
    public boolean include() {
        // Compares with the constant first, so a null status yields false rather than throwing.
        return "valid".equals(status);
    }

    /**
     * root 顶级部门
     */
    public boolean isTopOrg() {
        // A null type yields false; only the exact, case-sensitive string "root" counts as top
        // level.
        return "root".equals(type);
    }

    @Override
    public int compareTo(@NonNull DepartmentEntity o) {
        // A null orgId on this object orders it after o, e.g. null against "A01" returns 1. When
        // this id is set, o's orgId must be non-null, as String.compareTo needs a non-null
        // argument; otherwise ids order lexicographically, so "A10" comes before "A9".
        if (this.orgId == null) {
            return 1;
        }
        return this.orgId.compareTo(o.getOrgId());
    }
}
