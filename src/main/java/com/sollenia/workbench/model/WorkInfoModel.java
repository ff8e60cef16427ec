/*
 * One day of the weekly work info: the day, its day type, a time and a status, all Strings set
 * through setters with no getters shown.
 */
package com.sollenia.workbench.model;

import java.io.Serializable;

/**
 * A day of the weekly work info.
 */
public class WorkInfoModel implements Serializable {
    private String day;
    private String dayType;
    private String time;
    private String status;

    public void setDay(String day) {
        this.day = day;
    }

    public void setDayType(String dayType) {
        this.dayType = dayType;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
