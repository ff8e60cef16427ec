/*
 * A task in a weekly report. It holds its content, type, update method and overall progress, plus
 * the progress updates as the shared WorkPlanModel type that daily logs also use. All fields are
 * read-only.
 */
package com.sollenia.workbench.model;

import java.io.Serializable;
import java.util.List;
import oa.library.model.WorkPlanModel;

/**
 * A task of a weekly report with its progress updates.
 */
public class WeeklyDetailsTaskModel implements Serializable {
    private String content;
    private String taskType;
    private String updateWay;
    private int progress;
    /**
     * Same WorkPlanModel type as a daily log's work items, so the same row views can show these
     * updates.
     */
    private List<WorkPlanModel> itemList;

    public String getContent() {
        return content;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getUpdateWay() {
        return updateWay;
    }

    public int getProgress() {
        return progress;
    }

    public List<WorkPlanModel> getItemList() {
        return itemList;
    }
}
