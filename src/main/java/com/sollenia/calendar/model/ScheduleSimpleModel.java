/*
 * Holds one schedule entry in compact form, with begin and end times kept as preformatted strings
 * alongside a Calendar field. Flags such as isPrivate, isAcrossDay and accepted are strings, while
 * isFirst is a plain boolean. All members are field accessors, and two pairs of names read and
 * write the same Calendar field.
 */
package com.sollenia.calendar.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 共享和 协办 日程 module
 */
public class ScheduleSimpleModel implements Serializable {

    private String id;
    private String content;
    /**
     * beginTime and fullBeginTime, like endTime and fullEndTime, are independent strings; neither
     * is derived from the other here.
     */
    private String beginTime;
    private String endTime;
    private String isPrivate;
    private String isAcrossDay;
    private String isAllDay;
    private String accepted;
    private String isCoopration;
    private String fullBeginTime;
    private String fullEndTime;
    /**
     * Read and written by both getmCalendar/setmCalendar and getCalendar/setCalendar, so a value
     * set through one pair is returned by the other.
     */
    private Calendar mCalendar;
    /**
     * False until setFirst(true) is called.
     */
    private boolean isFirst;
    private String creatorId;

    private String isMySchedule;
    private String isShare;

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public String getIsMySchedule() {
        return isMySchedule;
    }

    public void setIsMySchedule(String isMySchedule) {
        this.isMySchedule = isMySchedule;
    }

    public Calendar getmCalendar() {
        return mCalendar;
    }

    public void setmCalendar(Calendar mCalendar) {
        this.mCalendar = mCalendar;
    }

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

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }


    public String getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(String isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getIsAcrossDay() {
        return isAcrossDay;
    }

    public void setIsAcrossDay(String isAcrossDay) {
        this.isAcrossDay = isAcrossDay;
    }

    public String getIsAllDay() {
        return isAllDay;
    }

    public void setIsAllDay(String isAllDay) {
        this.isAllDay = isAllDay;
    }

    public String getAccepted() {
        return accepted;
    }

    public void setAccepted(String accepted) {
        this.accepted = accepted;
    }

    public String getIsCoopration() {
        return isCoopration;
    }

    public void setIsCoopration(String isCoopration) {
        this.isCoopration = isCoopration;
    }

    public String getFullBeginTime() {
        return fullBeginTime;
    }

    public void setFullBeginTime(String fullBeginTime) {
        this.fullBeginTime = fullBeginTime;
    }

    public String getFullEndTime() {
        return fullEndTime;
    }

    public void setFullEndTime(String fullEndTime) {
        this.fullEndTime = fullEndTime;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    /**
     * Same field as getmCalendar, so callers may use either name.
     */
    public Calendar getCalendar() {
        return mCalendar;
    }

    public void setCalendar(Calendar calendar) {
        mCalendar = calendar;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }
}
