/*
 * A weekly report or kanban to be sent: start and end as text, targets and task updates as single
 * strings, plus WorkPlanModel items. memo and detailList can be read back; the other fields are
 * set only.
 */
package com.sollenia.workbench.model;

import java.io.Serializable;
import java.util.ArrayList;
import oa.library.model.WorkPlanModel;

/**
 * A weekly report or kanban as sent to saveWeek / saveWeekBoard.
 */
public class LogDetailsWeekModel implements Serializable {
    private String startTime;
    private String endTime;
    private String type;
    private String targetInfo;
    private String taskUpdateInfo;
    private String memo;
    /**
     * Unlike LogDetailsModel.detailList, this list is typed and holds only WorkPlanModel.
     */
    private ArrayList<WorkPlanModel> detailList;

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTargetInfo(String targetInfo) {
        this.targetInfo = targetInfo;
    }

    public void setTaskUpdateInfo(String taskUpdateInfo) {
        this.taskUpdateInfo = taskUpdateInfo;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Returns the stored list itself, so edits made through it show in the model.
     */
    public ArrayList<WorkPlanModel> getDetailList() {
        return detailList;
    }

    public void setDetailList(ArrayList<WorkPlanModel> detailList) {
        this.detailList = detailList;
    }
}
