/*
 * Describes one task target in a plan as a serializable bean: its name, weight, progress, scoring
 * flag, self and superior scores and remarks, the related corporate target, interview records and
 * a list of ActionsListModel actions under it. Fields are declared in several places in the class
 * but behave the same, and every accessor only stores or returns its value.
 */
package oa.library.model;

import java.io.Serializable;
import java.util.List;

public class TaskTargetsModel implements Serializable {

    /**
     * Exposed as the bean property "open" through isOpen and setOpen, and false until set.
     */
    private boolean isOpen;
    private String id; //任务Id
    private String targetName;//任务目标名称
    private String weightValue;// 权重占比值
    private String taskProgressId;
    private double progressValue;// 当前任务进度
    /**
     * The scoring flag is a string, so this class does not limit its accepted values.
     */
    private String scoreFlag;// 是否需要评分标记
    private double selfScore;// Double	本人评分
    private String selfContent;// String	本人评价
    private double superiorScore;// Double	上级评分
    private String superiorContent;// 上级评价
    private String orgTarge;// 企业目标

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    /**
     * Declared after its accessors; Java resolves fields regardless of declaration order, so the
     * getter above reads this field.
     */
    private String openType;

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getScoreFlag() {
        return scoreFlag;
    }

    public void setScoreFlag(String scoreFlag) {
        this.scoreFlag = scoreFlag;
    }

    public String getOrgTarge() {
        return orgTarge;
    }

    public void setOrgTarge(String orgTarge) {
        this.orgTarge = orgTarge;
    }

    /**
     * Declared between accessor groups like openType; null until set.
     */
    private String interviewRecords;// 考核面谈记录

    public String getInterviewRecords() {
        return interviewRecords;
    }

    public void setInterviewRecords(String interviewRecords) {
        this.interviewRecords = interviewRecords;
    }

    public double getSelfScore() {
        return selfScore;
    }

    public void setSelfScore(double selfScore) {
        this.selfScore = selfScore;
    }

    public double getSuperiorScore() {
        return superiorScore;
    }

    public void setSuperiorScore(double superiorScore) {
        this.superiorScore = superiorScore;
    }

    public String getSuperiorContent() {
        return superiorContent;
    }

    public void setSuperiorContent(String superiorContent) {
        this.superiorContent = superiorContent;
    }

    public String getSelfContent() {
        return selfContent;
    }

    public void setSelfContent(String selfContent) {
        this.selfContent = selfContent;
    }

    public double getProgressValue() {
        return progressValue;
    }

    public void setProgressValue(double progressValue) {
        this.progressValue = progressValue;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getWeightValue() {
        return weightValue;
    }

    public void setWeightValue(String weightValue) {
        this.weightValue = weightValue;
    }

    public String getTaskProgressId() {
        return taskProgressId;
    }

    public void setTaskProgressId(String taskProgressId) {
        this.taskProgressId = taskProgressId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Null until set; the getter hands back the same list reference the setter stored, so each
     * action is the same object in both places.
     */
    private List<ActionsListModel> actionsList;// 举措list

    public List<ActionsListModel> getActionsList() {
        return actionsList;
    }

    public void setActionsList(List<ActionsListModel> actionsList) {
        this.actionsList = actionsList;
    }

}
