/*
 * Read-only, Serializable record of one assessment plan: its id, its name and the start and end of
 * its evaluation period, with no setters in this class.
 */
package com.sollenia.achievements.model;

import java.io.Serializable;

/**
 * 考核任务（目标计划）: name and period of one assessment plan.
 */
public class PerfEvaluateTaskListModel implements Serializable {
    private String id;
    private String name;
    private long evaluateStartDate;
    private long evaluateEndDate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getEvaluateStartDate() {
        return evaluateStartDate;
    }

    public long getEvaluateEndDate() {
        return evaluateEndDate;
    }
}
