/*
 * A serializable record of one learning task for an employee: ids, counts, progress, status texts,
 * exam details, a list of files and courses, and three epoch-millisecond times. Besides plain
 * accessors, getTaskStatus and getDuration derive a status code and a remaining-time label from
 * startTime, validTime and currentDate, measuring against currentDate rather than the device
 * clock. Both methods treat the task as open until the last millisecond of validTime's day in the
 * default time zone.
 */
package com.sollenia.train.po;

import java.io.Serializable;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Minutes;

public class LearnTaskInfo implements Serializable {
    private String companyId;
    private String id;
    private String empId;
    /**
     * Epoch milliseconds, as both derived methods pass these values straight to DateTime.
     */
    private long startTime;
    private long validTime;
    private int progress;
    /**
     * Serves as "now" for getTaskStatus and getDuration, so their results change only when this
     * field is set again.
     */
    private long currentDate;
    private String examId;
    private String name;
    private String status;
    private String expirationTime;
    private int trainCount;

    private String finishTime;
    private int finishCount;
    private int allCount;
    private String principal;

    private String progressStatus;// 进度状态

    private String timeStatus;// 时间状态

    private String examName;
    private String examStartTime;
    private String examEndTime;
    private String examActualEndTime;
    private String maxScore;

    private long sumProgress;

    private List<TaskFileInfo> taskDetailModelList;// 学习文件与课程

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getProgressStatus() {
        return progressStatus;
    }

    public void setProgressStatus(String progressStatus) {
        this.progressStatus = progressStatus;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTrainCount() {
        return trainCount;
    }

    public void setTrainCount(int trainCount) {
        this.trainCount = trainCount;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    public long getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(long currentDate) {
        this.currentDate = currentDate;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getExamStartTime() {
        return examStartTime;
    }

    public void setExamStartTime(String examStartTime) {
        this.examStartTime = examStartTime;
    }

    public String getExamEndTime() {
        return examEndTime;
    }

    public void setExamEndTime(String examEndTime) {
        this.examEndTime = examEndTime;
    }

    public String getExamActualEndTime() {
        return examActualEndTime;
    }

    public void setExamActualEndTime(String examActualEndTime) {
        this.examActualEndTime = examActualEndTime;
    }

    public String getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(String maxScore) {
        this.maxScore = maxScore;
    }

    public long getSumProgress() {
        return sumProgress;
    }

    public void setSumProgress(long sumProgress) {
        this.sumProgress = sumProgress;
    }

    /**
     * The class has no setter for this list.
     */
    public List<TaskFileInfo> getTaskDetailModelList() {
        return taskDetailModelList;
    }

    public String getTimeStatus() {
        return timeStatus;
    }

    public void setTimeStatus(String timeStatus) {
        this.timeStatus = timeStatus;
    }

    /**
     * Returns "1" before the start, "2" from the start through the end of validTime's day
     * inclusive, and "3" after that.
     */
    public String getTaskStatus() {
        DateTime dateTime = new DateTime(getCurrentDate());
        DateTime dateTimeStart = new DateTime(getStartTime());
        // millisOfDay().withMaximumValue() moves the end to 23:59:59.999 of that day, so a task
        // valid on a given day stays open for all of it.
        DateTime dateTimeEnd = new DateTime(getValidTime()).millisOfDay().withMaximumValue();

        // && binds tighter than ||, so the second test reads as: equal to start, or strictly
        // between start and end, or equal to end. For example, a start at day 1 09:00 with
        // validTime on day 3 gives "2" for any current time from day 1 09:00 up to day 3
        // 23:59:59.999.
        if (dateTime.isBefore(dateTimeStart))
            return "1";
        else if (dateTime.isEqual(dateTimeStart) || dateTime.isAfter(dateTimeStart) && dateTime.isBefore(dateTimeEnd) ||  dateTime.isEqual(dateTimeEnd))
            return "2";

        else if (dateTime.isAfter(dateTimeEnd))
            return "3";
        else return null;
    }

    /**
     * Returns the time left until the end of validTime's day as whole days, or else hours, or else
     * minutes, with the unit text appended.
     */
    public String getDuration() {
        DateTime now = new DateTime(getCurrentDate());
        DateTime end = new DateTime(getValidTime()).millisOfDay().withMaximumValue();
        // Days.daysBetween counts only complete days; for example, from day 1 10:00 to day 3
        // 23:59:59.999 it is 2.
        int duration = Days.daysBetween(now, end).getDays();

        // One is added to the complete-day count, so the example above shows "3天". With less than
        // a full day left the count is 0, and hours are tried instead.
        if (duration > 0) {
            return (duration + 1) + "天";
        } else {
            // For example, at 20:30 on the end day there are 3 full hours to 23:59:59.999, giving
            // "3小时".
            duration = Hours.hoursBetween(now, end).getHours();
            if (duration > 0) {
                return duration + "小时";
            } else {
                // With under one hour left the full minutes are shown; for example, 23:15 gives
                // "44分". Once the end has passed, the count is zero or negative and is returned as
                // it is.
                duration = Minutes.minutesBetween(now, end).getMinutes();
                return duration + "分";
            }
        }
    }
}
