/*
 * Serializable holder for one entry of the list that queryEmpWeeklyAttentions returns. It pairs an
 * account with a followed person's ids, name, avatar, position and status. Every field has a plain
 * getter and setter with no checks or defaults, so values pass through exactly as they were set.
 */
package com.sollenia.weekly.po;

import java.io.Serializable;

/**
 * 关注员工
 */
public class AttentionUserModel implements Serializable {

    private String accountId;

    /**
     * The followed person's account id; followEmpWeeklyOrNo and checkEmpWeeklyAttentionStatus send
     * the same kind of value under the same attentionAccId name.
     */
    private String attentionAccId;

    private String attentionEmployeeId;

    private String attentionAvatar;// 头像

    private String attentionName;// 名称

    private String attentionPosition; // 职位

    /**
     * Kept as text, while followEmpWeeklyOrNo sends attentionStatus as a boolean.
     */
    private String attentionStatus; // 关注状态

    private String companyId;

    /**
     * Both timestamps are plain long numbers; nothing here converts or checks them.
     */
    private long createdTime;

    private String id;

    private long updatedTime;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAttentionAccId() {
        return attentionAccId;
    }

    public void setAttentionAccId(String attentionAccId) {
        this.attentionAccId = attentionAccId;
    }

    public String getAttentionEmployeeId() {
        return attentionEmployeeId;
    }

    public void setAttentionEmployeeId(String attentionEmployeeId) {
        this.attentionEmployeeId = attentionEmployeeId;
    }

    public String getAttentionAvatar() {
        return attentionAvatar;
    }

    public void setAttentionAvatar(String attentionAvatar) {
        this.attentionAvatar = attentionAvatar;
    }

    public String getAttentionName() {
        return attentionName;
    }

    public void setAttentionName(String attentionName) {
        this.attentionName = attentionName;
    }

    public String getAttentionPosition() {
        return attentionPosition;
    }

    public void setAttentionPosition(String attentionPosition) {
        this.attentionPosition = attentionPosition;
    }

    public String getAttentionStatus() {
        return attentionStatus;
    }

    public void setAttentionStatus(String attentionStatus) {
        this.attentionStatus = attentionStatus;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }
}
