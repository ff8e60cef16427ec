/*
 * Serializable record of one employee's attendance state: a type, a site, a date span held as two
 * longs and a time span held as two strings. All fields are plain properties with no checks; the
 * longs default to 0 and the strings to null.
 */
package com.sollenia.contacts.data;

import java.io.Serializable;

public class UserAttendanceStatusModel implements Serializable {
    private String empId;
    private String type;
    private String site;
    /**
     * The class does not check that startDate is at most endDate, nor that the string times agree
     * with the long dates.
     */
    private long startDate;
    private long endDate;
    private String startTime;
    private String endTime;

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
