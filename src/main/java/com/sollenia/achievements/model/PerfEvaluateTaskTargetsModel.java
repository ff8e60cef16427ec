/*
 * Serializable data for one target in a performance evaluation. It holds the name, weight, ids,
 * reference type and name, open type, interview record, self and superior comments and scores, a
 * progress value and a list of library action models. Scores and progress are doubles, while
 * weight and haveReview are strings that callers must parse or compare themselves. The class only
 * stores values and computes or validates nothing.
 */
package com.sollenia.achievements.model;

import java.io.Serializable;
import java.util.List;

import oa.library.model.ActionsListModel;

/**
 * 指标数据
 */

public class PerfEvaluateTaskTargetsModel implements Serializable {

    /**
     *
     * actionsList	List<ActionsListModel>	指标行动数据列表
     * id	String	唯一ID
     * targetName	String	指标名称
     * */
    private double progressValue;//指标进度值
    private String targetName;
    private String weightValue;
    private String taskProgressId;
    private String id;
    private String refType;
    /**
     * haveReview is a string, not a boolean, so its values are whatever the sender supplies;
     * nothing here converts it.
     */
    private String haveReview; // 是否有回顾
    private String refName;
    private String openType;
    /**
     * The field name orgTarge carries into its accessors getOrgTarge and setOrgTarge, so any
     * mapping by property name must use that spelling.
     */
    private  String orgTarge;
    private String interviewRecords;//面谈记录
    private String superiorContent;//上级评述
    private String selfContent;//员工自评
    /**
     * selfScore, superiorScore and progressValue default to 0.0, so an unscored target reads the
     * same as a score of zero.
     */
    private double selfScore;//员工自评分
    private double superiorScore;//上级评分。
    /**
     * The element type is oa.library.model.ActionsListModel; the list is stored by reference and
     * is null until set.
     */
    private List<ActionsListModel> actionsList;

    public String getRefType() {
        return refType;
    }

    public void setRefType(String refType) {
        this.refType = refType;
    }

    public String getHaveReview() {
        return haveReview;
    }

    public void setHaveReview(String haveReview) {
        this.haveReview = haveReview;
    }

    public String getRefName() {
        return refName;
    }

    public void setRefName(String refName) {
        this.refName = refName;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getOrgTarge() {
        return orgTarge;
    }

    public void setOrgTarge(String orgTarge) {
        this.orgTarge = orgTarge;
    }

    public String getInterviewRecords() {
        return interviewRecords;
    }

    public void setInterviewRecords(String interviewRecords) {
        this.interviewRecords = interviewRecords;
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

    public List<ActionsListModel> getActionsList() {
        return actionsList;
    }

    public void setActionsList(List<ActionsListModel> actionsList) {
        this.actionsList = actionsList;
    }
}
