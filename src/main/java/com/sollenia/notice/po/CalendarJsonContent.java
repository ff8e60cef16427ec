package com.sollenia.notice.po;

/**
 * The JSON content of a calendar, task or perf message: action type, times and place (with the
 * original ones of a changed meeting), feedback, task name, person in charge and sender.
 */
public class CalendarJsonContent {
    private String acttype;
    private String title;
    private String startTime;
    private String endTime;
    private String location;
    private String oriStartTime;
    private String oriEndTime;
    private String oriLocation;
    private String feedback;
    private String taskName;
    private String duty;
    private String user;

    public String getActtype() {
        return acttype;
    }

    public String getTitle() {
        return title;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLocation() {
        return location;
    }

    public String getOriStartTime() {
        return oriStartTime;
    }

    public String getOriEndTime() {
        return oriEndTime;
    }

    public String getOriLocation() {
        return oriLocation;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getDuty() {
        return duty;
    }

    public String getUser() {
        return user;
    }
}
