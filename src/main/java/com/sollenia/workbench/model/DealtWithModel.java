/*
 * A read-only to-do row: each field has a getter and none has a setter, so values arrive through
 * serialization or reflection.
 */
package com.sollenia.workbench.model;

import java.io.Serializable;

/**
 * One to-do of the agenda (approve, exam, study, perf, deptPerf, newEmp); times are milliseconds as text.
 */
public class DealtWithModel implements Serializable {
    private String type;
    /**
     * Status and belongType are plain strings, not enums, so any comparison is by string.
     */
    private String taskStatus;
    private String belongType;
    private String id;
    private String empName;
    private String startEmpId;
    private String taskId;
    /**
     * Kept next to taskId; both are returned as stored.
     */
    private String processInstanceId;
    private String scene;
    private String title;
    private String taskName;
    private String startName;
    private String orgName;
    private String startTime;
    private String endTime;
    /**
     * The only boolean; it is read through the bean-style isChange rather than getChange.
     */
    private boolean change;

    public String getType() {
        return type;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public String getBelongType() {
        return belongType;
    }

    public String getId() {
        return id;
    }

    public String getEmpName() {
        return empName;
    }

    public String getStartEmpId() {
        return startEmpId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public String getScene() {
        return scene;
    }

    public String getTitle() {
        return title;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getStartName() {
        return startName;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isChange() {
        return change;
    }
}
