/*
 * Carries the fields of a weekly report to be created or updated, filled through setters and read
 * back through getters. Start and end are kept as text rather than milliseconds. Being
 * Serializable lets it travel as the "weeklyModel" intent extra that WeeklyCreateActivity reads.
 */
package com.sollenia.weekly.po;

import java.io.Serializable;
import java.util.List;

public class WeeklyInfoParamsInfo implements Serializable {
    private String id;
    private String startDate;
    private String endDate;
    /**
     * May be null; WeeklyCreateActivity then sends an empty list instead.
     */
    private List<String> planInfos;
    /**
     * Same null handling as planInfos: WeeklyCreateActivity swaps null for an empty list.
     */
    private List<WeeklyTaskInfo> taskInfos;
    /**
     * Passed on unchanged by WeeklyCreateActivity when a model is given.
     */
    private String summary;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public List<String> getPlanInfos() {
        return planInfos;
    }

    public void setPlanInfos(List<String> planInfos) {
        this.planInfos = planInfos;
    }

    public List<WeeklyTaskInfo> getTaskInfos() {
        return taskInfos;
    }

    public void setTaskInfos(List<WeeklyTaskInfo> taskInfos) {
        this.taskInfos = taskInfos;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
