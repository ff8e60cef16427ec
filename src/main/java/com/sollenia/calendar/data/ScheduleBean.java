package com.sollenia.calendar.data;

import java.util.ArrayList;

/** The body of v3/schedule/updateSchedule: a new schedule or meeting (no id) or changes to one. */
public class ScheduleBean {
    private String id;
    private String content;
    private String location;
    private String note;
    private String appBeginDate;
    private String appEndDate;
    private String remindDay;
    private String repeatStatus;
    private String isPrivate;
    private String userId;
    private String companyId;
    private ArrayList<String> cooperateUserIds;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getAppBeginDate() {
        return appBeginDate;
    }

    public void setAppBeginDate(String appBeginDate) {
        this.appBeginDate = appBeginDate;
    }

    public String getAppEndDate() {
        return appEndDate;
    }

    public void setAppEndDate(String appEndDate) {
        this.appEndDate = appEndDate;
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

    public String getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(String isPrivate) {
        this.isPrivate = isPrivate;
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

    public ArrayList<String> getCooperateUserIds() {
        return cooperateUserIds;
    }

    public void setCooperateUserIds(ArrayList<String> cooperateUserIds) {
        this.cooperateUserIds = cooperateUserIds;
    }

    public ScheduleBean() {
    }

    public ScheduleBean(String id, String content, String location, String note, String appBeginDate,
                        String appEndDate, String remindDay, String repeatStatus, String isPrivate) {
        this.id = id;
        this.content = content;
        this.location = location;
        this.note = note;
        this.appBeginDate = appBeginDate;
        this.appEndDate = appEndDate;
        this.remindDay = remindDay;
        this.repeatStatus = repeatStatus;
        this.isPrivate = isPrivate;
    }
}
