/*
 * Serializable holder for one schedule's summary: id, content, begin and end times in short and
 * full form, creator id, a Calendar and a first-item flag. Every yes/no attribute except isFirst
 * is kept as a String exactly as set, and the class never parses or checks any of them. The
 * Calendar field is reached through two getter/setter pairs that share it.
 */
package com.sollenia.workbench.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 功能描述：日程简单信息
 */
public class ScheduleSimpleModel implements Serializable {

    private String id;
    private String content;
    private String beginTime;
    private String endTime;
    //是否私有
    private String isPrivate;
    /**
     * Like the other String flags here, isAcrossDay and isAllDay are stored verbatim, and this
     * class does no comparison on their values.
     */
    private String isAcrossDay;
    private String isAllDay;
    private String accepted;
    //是否是协作的日程
    private String isCoopration;
    private String isShare; //是否为共享日程
    private String isMySchedule;

    /**
     * Kept separately from beginTime and endTime; the class does not derive one pair from the
     * other, so both must be set if both are read.
     */
    private String fullBeginTime;
    private String fullEndTime;
    private String creatorId;
    /**
     * Backs both getmCalendar/setmCalendar and getCalendar/setCalendar, so a value set through one
     * pair is returned by the other; the stored reference is the caller's own Calendar object, not
     * a copy.
     */
    private Calendar mCalendar;
    /**
     * Primitive, so it starts false and cannot be null, unlike the String flags.
     */
    private boolean isFirst;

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

    public Calendar getCalendar() {
        return mCalendar;
    }

    public void setCalendar(Calendar calendar) {
        this.mCalendar = calendar;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }
}
