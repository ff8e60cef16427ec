/*
 * Serializable calendar entry, filled by Gson, covering time, place, reminder, repeat and status
 * codes plus the meeting side: a note, participant counts, a cooperation id, the creator and the
 * participant list. Times are long values and flags are String codes. The accessors only store and
 * return fields, and no field is derived from another.
 */
package com.sollenia.workbench.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ScheduleModel implements Serializable {

    private String id; //日程id
    private String userId; //用户id
    private String companyId; // 企业id
    private String source; // 来源，系统日历
    private String location; // 地点
    /**
     * Kept as longs, so missing values read as 0; no check holds endDate at or after beginDate.
     */
    private long beginDate; // 开始时间
    private long endDate; //  结束时间
    private String remindDay; // 提醒名称id
    /**
     * Like the other codes below, stored as a String, so "0" and an unset null are different
     * states.
     */
    private String repeatStatus; // 重复类型 0无 1每天 2每周 3每月 4每年
    private String isAllDay; // 是否全天 0否 1是
    private String scheduleStatus; // 日程状态 0待办 1未开始 2已结束
    private String isToDo; // 是否待办 0否 1是
    private String isPrivate; // 是否保密 0否 1是
    private String isSystem; // 0系统邮件 1系统任务
    private String mobile; // 提醒手机号
    private String remindTime; // 提醒名称的时间
    private String content; // 描述
    private String note; //会议记录
    /**
     * Both counts are set independently of cooperateUsers and are never recomputed from it, so
     * they can disagree with that list's size if only one side changes.
     */
    private int allUsersCount; //参加会议者的所有人数
    private int acceptUsersCount; //参加会议者接收会议人数（不含拒绝）

    /**
     * Not tied to the acceptStatus of any MeetingUserModel in cooperateUsers; each is set on its
     * own.
     */
    private String acceptStatus;
    private String cooprationId; // 日历协作id
    /**
     * Read from the creatorId key. It is kept apart from cooperateCreator, so the id and the
     * creator object can differ if only one is set.
     */
    @SerializedName("creatorId")
    private String cooperateCreatorId;

    @SerializedName("cooperateUsers")
    private List<MeetingUserModel> cooperateUsers; // 参与人
    /**
     * A MeetingUserModel, so the creator carries its own acceptStatus like any participant.
     */
    private MeetingUserModel cooperateCreator;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getRemindDay() {
        return remindDay;
    }

    public void setRemindDay(String remindDay) {
        this.remindDay = remindDay;
    }

    public String getRepeatStatus() {
        return repeatStatus;
    }

    public void setRepeatStatus(String repeatStatus) {
        this.repeatStatus = repeatStatus;
    }

    public String getIsAllDay() {
        return isAllDay;
    }

    public void setIsAllDay(String isAllDay) {
        this.isAllDay = isAllDay;
    }

    public String getScheduleStatus() {
        return scheduleStatus;
    }

    public void setScheduleStatus(String scheduleStatus) {
        this.scheduleStatus = scheduleStatus;
    }

    public String getIsToDo() {
        return isToDo;
    }

    public void setIsToDo(String isToDo) {
        this.isToDo = isToDo;
    }

    public String getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(String isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getIsSystem() {
        return isSystem;
    }

    public void setIsSystem(String isSystem) {
        this.isSystem = isSystem;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getAcceptStatus() {
        return acceptStatus;
    }

    public void setAcceptStatus(String acceptStatus) {
        this.acceptStatus = acceptStatus;
    }

    public String getCooprationId() {
        return cooprationId;
    }

    public void setCooprationId(String cooprationId) {
        this.cooprationId = cooprationId;
    }

    /**
     * Returns the stored list, not a copy, so changes made through it alter this model; it may be
     * null when the key was absent.
     */
    public List<MeetingUserModel> getCooperateUsers() {
        return cooperateUsers;
    }

    public void setCooperateUsers(List<MeetingUserModel> cooperateUsers) {
        this.cooperateUsers = cooperateUsers;
    }

    public MeetingUserModel getCooperateCreator() {
        return cooperateCreator;
    }

    public void setCooperateCreator(MeetingUserModel cooperateCreator) {
        this.cooperateCreator = cooperateCreator;
    }

    public String getCooperateCreatorId() {
        return cooperateCreatorId;
    }

    public void setCooperateCreatorId(String cooperateCreatorId) {
        this.cooperateCreatorId = cooperateCreatorId;
    }

    /**
     * Returns the stored count, not the size of cooperateUsers.
     */
    public int getAllUsersCount() {
        return allUsersCount;
    }

    public void setAllUsersCount(int allUsersCount) {
        this.allUsersCount = allUsersCount;
    }

    public int getAcceptUsersCount() {
        return acceptUsersCount;
    }

    public void setAcceptUsersCount(int acceptUsersCount) {
        this.acceptUsersCount = acceptUsersCount;
    }

    public int getAttachCount() {
        return 0;
    }
}
