/*
 * Holds one schedule as Gson and Java serialization see it: ids, time range, reminder and repeat
 * settings, text, and cooperation data with its users and counts. Yes/no style values such as
 * isPrivate, isAllDay and isToDo are kept as strings. Callers therefore compare string values, and
 * a missing key leaves the field null. Every member is a plain field accessor except
 * getAttachCount.
 */
package com.sollenia.calendar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 会议 module
 */
public class ScheduleModel implements Serializable {
    private String id;
    private String userId;
    private String companyId;
    private String source;

    private String isPrivate;
    private String isSystem; //是否为系统日程

    private String location;
    private String isToDo;
    /**
     * Held as long values that stay 0 when absent; the class does not enforce any order between
     * beginDate and endDate.
     */
    private long beginDate;
    private long endDate;

    /**
     * remindDay and remindTime are separate strings, and this class does not combine them with
     * beginDate.
     */
    private String remindDay;
    private String remindTime;
    private String repeatStatus;
    private String isAllDay;
    private String scheduleStatus;
    private String content;
    private String note;
    /**
     * This schedule-level value is separate from the acceptStatus that each MeetingUserModel in
     * cooperateUsers carries.
     */
    private String acceptStatus;

    private String cooprationId;
    /**
     * The getter hands back this same list, so changes made through it alter the model; it stays
     * null when never set.
     */
    private List<MeetingUserModel> cooperateUsers;
    private MeetingUserModel cooperateCreator;
    /**
     * Read from the JSON key creatorId and stored apart from cooperateCreator; the class does not
     * keep the id and the object consistent.
     */
    @SerializedName("creatorId")
    private String cooperateCreatorId;
    private String mobile;
    /**
     * Both counts are stored as given and are not recomputed from cooperateUsers; as ints they
     * default to 0 when absent.
     */
    private int allUsersCount;
    private int acceptUsersCount;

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

    /**
     * Not backed by any field: returns 0 for every instance, whatever the schedule holds.
     */
    public int getAttachCount() {
        return 0;
    }

    public String getCooprationId() {
        return cooprationId;
    }

    public void setCooprationId(String cooprationId) {
        this.cooprationId = cooprationId;
    }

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
}
