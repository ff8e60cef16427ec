/*
 * Serializable bean for one task linked to a goal, with six String fields moved in and out through
 * plain getters and setters and no logic between them. Weight, unit and progress are all kept as
 * text, so any parsing into numbers, and the null that an unset field holds, are left to the
 * caller.
 */
package com.sollenia.workbench.model;

import java.io.Serializable;

//关联任务
public class GoalHookTaskListModel implements Serializable {
    private String updateWay; //更新方式
    private String weightValue;//权重
    private String weightUnit;//更新单位
    private String content;//内容
    private String actionName;//行动名称
    private String progressValue;//进度
    public String getUpdateWay() {
        return updateWay;
    }

    public void setUpdateWay(String updateWay) {
        this.updateWay = updateWay;
    }

    public String getWeightValue() {
        return weightValue;
    }

    public void setWeightValue(String weightValue) {
        this.weightValue = weightValue;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getProgressValue() {
        return progressValue;
    }

    public void setProgressValue(String progressValue) {
        this.progressValue = progressValue;
    }

    public String getWeightUnit() {
        return weightUnit;
    }


    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }
}
