/*
 * Serializable holder for one task-progress record: self and superior evaluation text and scores,
 * a progress value, interview records, three long timestamps, a target name and weight, and a list
 * of per-action entries. Each entry in that list is an ActionsListModel, which repeats many of the
 * same evaluation fields for a single action and also holds its target value, unit, update mode
 * and task list. Nothing here computes or validates; the outer scores are doubles while the
 * per-action scores are Strings, so converting between the two levels is left to whoever fills or
 * reads them.
 */
package com.sollenia.workbench.model;

import java.io.Serializable;
import java.util.List;

public class TaskProgressListModel implements Serializable {

    private String superiorContent;
    private String selfContent;
    /**
     * Primitive doubles default to 0.0, so an unset score reads the same as a real score of zero.
     */
    private double selfScore;
    private double superiorScore;
    private double progressValue;
    private String id;
    private String taskProgressId;
    private String interviewRecords;
    /**
     * The three long fields default to 0 when never set; the class keeps whatever numbers it is
     * given and attaches no unit to them.
     */
    private long scoreStartTime;
    private long evaluateEndDate;
    private long evaluateStartDate;
    private String targetName;//目标名称
    /**
     * Held as a String, here and in ActionsListModel, so no numeric range is enforced.
     */
    private String weightValue;//占比

    /**
     * Null until setActionsList is called; the getter hands back this same list, so adding or
     * removing through it changes this model.
     */
    private List<ActionsListModel> actionsList;

    public long getScoreStartTime() {
        return scoreStartTime;
    }

    public void setScoreStartTime(long scoreStartTime) {
        this.scoreStartTime = scoreStartTime;
    }

    public long getEvaluateEndDate() {
        return evaluateEndDate;
    }

    public void setEvaluateEndDate(long evaluateEndDate) {
        this.evaluateEndDate = evaluateEndDate;
    }

    public long getEvaluateStartDate() {
        return evaluateStartDate;
    }

    public void setEvaluateStartDate(long evaluateStartDate) {
        this.evaluateStartDate = evaluateStartDate;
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

    /**
     * Keeps the caller's list itself, so later changes the caller makes to that list show up here.
     */
    public void setActionsList(List<ActionsListModel> actionsList) {
        this.actionsList = actionsList;
    }

    /**
     * Static nested, so an entry holds no reference to an enclosing TaskProgressListModel and can
     * be created without one.
     */
    public static class ActionsListModel implements Serializable {
        private String actionContent;
        private String orderNum;
        private String id;
        /**
         * The field and its accessors share this exact spelling, so bean-style mapping sees a
         * property named inputVlue.
         */
        private String inputVlue;

        /**
         * Unlike the score fields below, progress is a double, defaulting to 0.0 when unset.
         */
        private double progressValue;//进度
        private String weightValue;//占比
        private String interviewRecords;//面谈记录
        /**
         * Superior and self scores are Strings at this level, whereas the outer model keeps them
         * as doubles.
         */
        private String superiorScore;//上级评分
        private String superiorContent;//上级评价
        private String selfContent;//自评内容
        private String selfScore;//自评分数
        /**
         * Stored by reference like actionsList: the getter returns the same list that was set, and
         * it is null until set.
         */
        private List<GoalHookTaskListModel> taskList;//计划
        /**
         * Primitive, so every new entry starts unchecked (false).
         */
        private boolean isCheck;//是否选择过
        private String targetValue;//目标值
        private String targetUnit;//单位
        private String updateWay;//更新方式
        /**
         * Kept as a String; this class neither reads it nor ties it to weightValue.
         */
        private String useWeightValue;//是否使用占比

        public String getUpdateWay() {
            return updateWay;
        }

        public void setUpdateWay(String updateWay) {
            this.updateWay = updateWay;
        }

        public String getUseWeightValue() {
            return useWeightValue;
        }

        public void setUseWeightValue(String useWeightValue) {
            this.useWeightValue = useWeightValue;
        }

        public String getTargetValue() {
            return targetValue;
        }

        public void setTargetValue(String targetValue) {
            this.targetValue = targetValue;
        }

        public String getTargetUnit() {
            return targetUnit;
        }

        public void setTargetUnit(String targetUnit) {
            this.targetUnit = targetUnit;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public String getInterviewRecords() {
            return interviewRecords;
        }

        public void setInterviewRecords(String interviewRecords) {
            this.interviewRecords = interviewRecords;
        }

        public String getSuperiorScore() {
            return superiorScore;
        }

        public void setSuperiorScore(String superiorScore) {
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

        public String getSelfScore() {
            return selfScore;
        }

        public void setSelfScore(String selfScore) {
            this.selfScore = selfScore;
        }

        public List<GoalHookTaskListModel> getTaskList() {
            return taskList;
        }

        public void setTaskList(List<GoalHookTaskListModel> taskList) {
            this.taskList = taskList;
        }

        public double getProgressValue() {
            return progressValue;
        }

        public void setProgressValue(double progressValue) {
            this.progressValue = progressValue;
        }

        public String getActionContent() {
            return actionContent;
        }

        public void setActionContent(String actionContent) {
            this.actionContent = actionContent;
        }

        public String getWeightValue() {
            return weightValue;
        }

        public void setWeightValue(String weightValue) {
            this.weightValue = weightValue;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getInputVlue() {
            return inputVlue;
        }

        public void setInputVlue(String inputVlue) {
            this.inputVlue = inputVlue;
        }
    }
}
