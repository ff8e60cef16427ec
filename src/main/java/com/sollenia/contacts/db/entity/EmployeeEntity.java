/*
 * Holds one employee as the Employee table stores it, plus two fields the table lacks and two
 * per-object search helpers. EmployeeEntityDao sets the 19 column fields through the long
 * constructor or the setters. setDataFromNet fills in the index letter when it is missing, and
 * include decides membership from status and isDelete. clone copies the fields but gives the copy
 * its own search helpers, so searching one copy never disturbs another.
 */
package com.sollenia.contacts.db.entity;

import com.sollenia.contacts.data.SearchElement;

import oa.library.kit.pinyin.PinYin;
import oa.library.kit.pinyin.PinYinUtils;

/**
 * Employee row of the local directory copy (greenDAO table "Employee"), keyed by employeeId.
 */
public class EmployeeEntity implements Cloneable {

    private String employeeId;
    private String accountId;
    private String companyId;
    private String companyName;
    private String name;
    private String nickname;
    private String avatar;
    private String mobile;
    private String orgId;
    private String orgCode;
    private String orgName;
    private String parentOrgId;
    private String postId;
    private String position;
    private String postName;
    private String letter;
    private String status;
    /**
     * Text flag; only the exact string "true" makes include return false.
     */
    private String isDelete;
    private String nameChinese;
    /** "male" or "female"; with the entrance date, sent by the directory but not kept in the local table. */
    private String sex;
    /**
     * A boxed Long, so it can be null; like sex it has a getter but no setter or constructor
     * parameter, so nothing in this class assigns either field.
     */
    private Long entrantDate;

    /**
     * Per-instance scratch state for pinyin matching and match position. These are not columns, so
     * the DAO neither stores nor reloads them, and each new or cloned object starts with fresh
     * ones.
     */
    private transient PinYin.PinYinElement pinyinElement = new PinYin.PinYinElement();
    private transient SearchElement searchElement = new SearchElement();

    public EmployeeEntity() {
    }

    /**
     * Parameter order matches the column ordinals 0 to 18 used by EmployeeEntityDao.readEntity.
     * All parameters are String, so reordering them without changing that call would put values
     * into the wrong fields without any compile error.
     */
    public EmployeeEntity(String employeeId, String accountId, String companyId, String companyName, String name, String nickname, String avatar, String mobile, String orgId, String orgCode, String orgName, String parentOrgId, String postId, String position, String postName, String letter, String status, String isDelete, String nameChinese) {
        this.employeeId = employeeId;
        this.accountId = accountId;
        this.companyId = companyId;
        this.companyName = companyName;
        this.name = name;
        this.nickname = nickname;
        this.avatar = avatar;
        this.mobile = mobile;
        this.orgId = orgId;
        this.orgCode = orgCode;
        this.orgName = orgName;
        this.parentOrgId = parentOrgId;
        this.postId = postId;
        this.position = position;
        this.postName = postName;
        this.letter = letter;
        this.status = status;
        this.isDelete = isDelete;
        this.nameChinese = nameChinese;
    }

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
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

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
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

    public String getNameChinese() {
        return nameChinese;
    }

    public void setNameChinese(String nameChinese) {
        this.nameChinese = nameChinese;
    }

    public String getSex() {
        return sex;
    }

    public Long getEntrantDate() {
        return entrantDate;
    }

    /**
     * Returns the live helper rather than a copy, so changes made through it persist on this
     * entity.
     */
    public PinYin.PinYinElement getPinyinElement() {
        return pinyinElement;
    }

    public SearchElement getSearchElement() {
        return searchElement;
    }

    /** Fills what the server leaves out: the index letter (A-Z or #) from the name. */
    public void setDataFromNet() {
        // Runs only when the server sent no letter; a non-empty letter, even a lowercase or
        // multi-character one, is kept unchanged.
        if (letter == null || letter.isEmpty()) {
            String head = PinYinUtils.getPinYinHeadChar(name);
            // matches needs the whole string to be one capital A-Z: a head of "L" gives "L", while
            // "l", "LM" or "3" give "#".
            letter = head.matches("[A-Z]") ? head : "#";
        }
    }

    /** A member still in the company: not left and not deleted. */
    public boolean include() {
        // The literals come first, so a null status or isDelete counts as included; the comparison
        // is exact, so "Leave" or "TRUE" does not exclude.
        return !"leave".equals(status) && !"true".equals(isDelete);
    }

    @Override
    public EmployeeEntity clone() {
        try {
            // super.clone copies every field shallowly. The copy shares the strings and the
            // entrantDate object, which are immutable, and it would also share the two helpers
            // without the next two lines.
            EmployeeEntity copy = (EmployeeEntity) super.clone();
            copy.pinyinElement = new PinYin.PinYinElement();
            copy.searchElement = new SearchElement();
            return copy;
        } catch (CloneNotSupportedException e) {
            // Not reachable in practice, because the class implements Cloneable; if it ever
            // happens, callers get null.
            return null;
        }
    }
}
