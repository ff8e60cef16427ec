/*
 * A serializable carrier for one progress update on a task target. It holds ids for the task, its
 * progress record and the update itself, the target and action names, a weight as unit plus value,
 * an update-way marker, a list of action entries and the new progress value. Every numeric-looking
 * value is kept as a String, so parsing and validation belong to the callers. Accessors read or
 * write single fields without checks.
 */
package com.sollenia.oa.po;

import java.io.Serializable;
import java.util.List;

import oa.library.model.ActionsListModel;

public class UpdateTargetInfoModel implements Serializable
{
    private String                  id;
    private String                  taskId;
    private String                  taskProgressId;
    private String                  targetName;
    private String                  actionName;
    private String                  weightUnit;
    /**
     * Held as text beside weightUnit; the two are separate fields and nothing here keeps them
     * consistent with each other.
     */
    private String                  weightValue;
    private String                  updateWay;
    /**
     * The setter stores the given list reference itself, so later changes the caller makes to that
     * list show through getActionsList().
     */
    private List<ActionsListModel>  actionsList;

    private String                  progressValue;//进度值

    public String getWeightUnit()
    {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit)
    {
        this.weightUnit = weightUnit;
    }

    public String getUpdateWay()
    {
        return updateWay;
    }

    public void setUpdateWay(String updateWay)
    {
        this.updateWay = updateWay;
    }

    public List<ActionsListModel> getActionsList()
    {
        return actionsList;
    }

    public void setActionsList(List<ActionsListModel> actionsList)
    {
        this.actionsList = actionsList;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getWeightValue() {
        return weightValue;
    }

    public void setWeightValue(String weightValue) {
        this.weightValue = weightValue;
    }

    public String getProgressValue() {
        return progressValue;
    }

    public void setProgressValue(String progressValue) {
        this.progressValue = progressValue;
    }

    public String getTaskProgressId() {
        return taskProgressId;
    }

    public void setTaskProgressId(String taskProgressId) {
        this.taskProgressId = taskProgressId;
    }
}
