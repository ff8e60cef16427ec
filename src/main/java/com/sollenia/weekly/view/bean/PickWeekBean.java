/*
 * One row of the week picker: year, week number, start and end as text, whether it can be chosen,
 * and tips shown when it cannot.
 */
package com.sollenia.weekly.view.bean;

public class PickWeekBean {
    private int year;
    /**
     * Shown inside the title's brackets and sent as the report's start date when saving.
     */
    private String startDate;
    private String endDate;
    private int weekOfYear;
    /**
     * When false, WeeklyCreateActivity appends tips to the title and refuses both a tap and a
     * save.
     */
    private boolean enable;
    private String tips;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getWeekOfYear() {
        return weekOfYear;
    }

    public void setWeekOfYear(int weekOfYear) {
        this.weekOfYear = weekOfYear;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
