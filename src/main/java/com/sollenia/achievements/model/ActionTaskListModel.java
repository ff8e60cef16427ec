/*
 * Read-only carrier for one task or update entry: every field is private with only a getter, so
 * its values must be supplied from outside this class, and it is Serializable so it can be put
 * into an Intent or Bundle.
 */
package com.sollenia.achievements.model;

import java.io.Serializable;

/**
 * A work task or an update record under one key result. Times are milliseconds, 0 when unset.
 */
public class ActionTaskListModel implements Serializable {
    private String id;
    private String content;
    /**
     * Both the delay and the confidence values are kept as strings, so a caller comparing or
     * summing them must parse them first.
     */
    private String delayDays;
    private String confidenceIndex;
    private double progress;
    private long createdTime;
    private long updatedTime;
    private long endTime;
    private long finishTime;
    private long expectedFinishTime;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getDelayDays() {
        return delayDays;
    }

    public String getConfidenceIndex() {
        return confidenceIndex;
    }

    public double getProgress() {
        return progress;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public long getExpectedFinishTime() {
        return expectedFinishTime;
    }
}
