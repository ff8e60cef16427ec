/*
 * One progress update of a task: its text, an operation type, the progress value and when it was
 * updated, all read-only.
 */
package com.sollenia.workbench.model;

import java.io.Serializable;

/**
 * One progress update of a task.
 */
public class TaskDetailsListModel implements Serializable {
    private String content;
    private String optType;
    private int progress;
    /**
     * A primitive long, so it reads 0 when the server sends no update time.
     */
    private long updatedTime;

    public String getContent() {
        return content;
    }

    public String getOptType() {
        return optType;
    }

    public int getProgress() {
        return progress;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }
}
