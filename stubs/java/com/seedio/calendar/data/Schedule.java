/* Stand-in for com.seedio.calendar's Schedule (not served): a marked day (month 0-11) with a state and description. */
package com.seedio.calendar.data;

public class Schedule {

    private int year;
    private int month;
    private int day;
    private int state;
    private String desc;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
