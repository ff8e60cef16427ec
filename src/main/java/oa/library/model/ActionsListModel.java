/*
 * Holds one action item of a plan as a serializable bean: its content, weight and target values,
 * progress, the self and superior scores with their remarks, an end time and a list of sub-tasks.
 * Every field has a plain getter and setter with no checks, so values are stored exactly as given.
 * A new instance starts with null strings, a null list and zeros for the numbers. The nested
 * TaskListModel holds one sub-task with its own content, weight and progress.
 */
package oa.library.model;

import java.io.Serializable;
import java.util.List;

public class ActionsListModel implements Serializable {

    /**
     * Id of this action; nothing here checks that it is set or unique.
     */
    private String id;// Sting	任务Id
    private String orderNum;
    private String actionContent;// 计划任务内容
    private String memo;
    private String updateWay;// 更新进度的方式
    /**
     * Weight, target and finish values are strings while progress and the scores are doubles, so
     * callers must parse these strings before doing arithmetic with them.
     */
    private String weightValue;//权重占比值
    private String targetValue;//举措目标值
    private String targetUnit;//举措目标值单位
    private String useWeightValue;//实际执行的权重
    private String finishTargetValue;//实际完成的目标值
    /**
     * The confidence index is a string as well, with no scale fixed by this class.
     */
    private String confidenceIndex;   //对完成计划目标的信心指数
    /**
     * A double with no range check; it starts at 0 and the setter accepts any value, including
     * negative ones.
     */
    private double progressValue;// 当前举措进度
    private double selfScore;// Double	本人评分
    private String selfContent;// String	本人评价
    private double superiorScore;// Double	上级评分
    private String superiorContent;// 上级评价
    /**
     * A long with no unit or range fixed by this class; it reads 0 until set.
     */
    private long endTime;//结束时间
    private String interviewRecords;// 考核面谈记录

    /**
     * Null until setTaskList is called; the getter returns the same list object the setter
     * received, so changes made through either reference are seen by both.
     */
    private List<TaskListModel> taskList;// 子任务list

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public double getProgressValue() {
        return progressValue;
    }

    public void setProgressValue(double progressValue) {
        this.progressValue = progressValue;
    }

    public List<TaskListModel> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<TaskListModel> taskList) {
        this.taskList = taskList;
    }

    public double getSelfScore() {
        return selfScore;
    }

    public void setSelfScore(double selfScore) {
        this.selfScore = selfScore;
    }

    public String getSelfContent() {
        return selfContent;
    }

    public void setSelfContent(String selfContent) {
        this.selfContent = selfContent;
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

    public String getInterviewRecords() {
        return interviewRecords;
    }

    public void setInterviewRecords(String interviewRecords) {
        this.interviewRecords = interviewRecords;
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

    public String getUseWeightValue() {
        return useWeightValue;
    }

    public void setUseWeightValue(String useWeightValue) {
        this.useWeightValue = useWeightValue;
    }

    public String getFinishTargetValue() {
        return finishTargetValue;
    }

    public void setFinishTargetValue(String finishTargetValue) {
        this.finishTargetValue = finishTargetValue;
    }

    public String getConfidenceIndex() {
        return confidenceIndex;
    }

    public void setConfidenceIndex(String confidenceIndex) {
        this.confidenceIndex = confidenceIndex;
    }

    public String getUpdateWay() {
        return updateWay;
    }

    public void setUpdateWay(String updateWay) {
        this.updateWay = updateWay;
    }

    /**
     * Static nested class, so a sub-task can be created and serialized on its own without an
     * enclosing ActionsListModel.
     */
    public static class TaskListModel implements Serializable {
        private String taskId;// String	任务ID
        private String updateWay;// 更新进度的方式
        /**
         * Unlike the outer progressValue this one is a string, so the two levels cannot be
         * compared without parsing.
         */
        private String progressValue;// String	任务当前进度
        private String content;// String	任务内容
        private String weightValue;// String	权重值

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getUpdateWay() {
            return updateWay;
        }

        public void setUpdateWay(String updateWay) {
            this.updateWay = updateWay;
        }

        public String getProgressValue() {
            return progressValue;
        }

        public void setProgressValue(String progressValue) {
            this.progressValue = progressValue;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getWeightValue() {
            return weightValue;
        }

        public void setWeightValue(String weightValue) {
            this.weightValue = weightValue;
        }
    }
}
