/*
 * Represents one work plan item as a serializable bean. It holds ids, target and weight values
 * with their units, priority, type, expected finish and creation times, progress in several forms,
 * change and check flags, remaining-work text and a list of detail items. Everything is reached
 * through plain getters and setters except detailList, which is also public. The inner
 * TaskItemModel describes one detail entry and, as a non-static inner class, is tied to an
 * enclosing WorkPlanModel instance.
 */
package oa.library.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkPlanModel implements Serializable {
    private String id;
    private String taskSimulationId;
    private String targetUnit;
    private String targetValue;
    /**
     * Progress appears three ways: progressValue as a string, progress as an int and
     * finishWeightValue as an int. This class does not keep them consistent, so each must be set
     * on its own.
     */
    private String progressValue;
    private String weightUnit;
    private String weightValue;
    /**
     * Priority and task type are strings with no fixed set of values in this class.
     */
    private String priority;
    private String taskType;
    /**
     * Expected finish time, creation time and day are longs that read 0 until set; this class
     * fixes no unit for them.
     */
    private long expectedFinishTime;
    /**
     * progressMeasure is a boolean while taskProgressMeasure is a string; they are separate fields
     * and neither sets the other.
     */
    private boolean progressMeasure;
    private String taskName;
    private String content;
    private String taskId;
    private String type;
    private String orgId;
    /**
     * isUpdate is a string with getter getIsUpdate. isChange and isCheck are booleans whose
     * accessors drop the "is" prefix, giving bean properties named change and check.
     */
    private String isUpdate;
    private boolean isChange;
    private String updateWay;// 刷新方式
    private String taskProgressMeasure;// 汇报进度的方式
    /**
     * Delay days are a string here and in TaskItemModel, so they need parsing before arithmetic.
     */
    private String delayDays;
    private boolean isCheck;
    private long createdTime;
    private long day;
    private String lastProgress;
    private String nextContent;// "剩余工作"
    /**
     * Public as well as reachable through its accessors, so code can replace or read the list
     * without going through setDetailList; it is null until assigned.
     */
    public ArrayList<TaskItemModel> detailList;
    private int progress;
    private int finishWeightValue;

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Returns the same list object held in the field, so additions made through it change this
     * plan's list.
     */
    public ArrayList<TaskItemModel> getDetailList() {
        return detailList;
    }

    public void setDetailList(ArrayList<TaskItemModel> detailList) {
        this.detailList = detailList;
    }

    public String getLastProgress() {
        return lastProgress;
    }

    public void setLastProgress(String lastProgress) {
        this.lastProgress = lastProgress;
    }

    public String getDelayDays() {
        return delayDays;
    }

    public void setDelayDays(String delayDays) {
        this.delayDays = delayDays;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getNextContent() {
        return nextContent;
    }

    public void setNextContent(String nextContent) {
        this.nextContent = nextContent;
    }

    /**
     * Leaves every field at its default: null for objects, 0 for numbers and false for booleans.
     */
    public WorkPlanModel() {
    }

    /**
     * Sets only the simulation id; every other field keeps its default.
     */
    public WorkPlanModel(String taskSimulationId) {
        this.taskSimulationId = taskSimulationId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getProgressValue() {
        return progressValue;
    }

    public void setProgressValue(String progressValue) {
        this.progressValue = progressValue;
    }

    public String getUpdateWay() {
        return updateWay;
    }

    public void setUpdateWay(String updateWay) {
        this.updateWay = updateWay;
    }

    public String getTaskSimulationId() {
        return taskSimulationId;
    }

    public void setTaskSimulationId(String taskSimulationId) {
        this.taskSimulationId = taskSimulationId;
    }

    public String getTaskProgressMeasure() {
        return taskProgressMeasure;
    }

    public void setTaskProgressMeasure(String taskProgressMeasure) {
        this.taskProgressMeasure = taskProgressMeasure;
    }

    public int getFinishWeightValue() {
        return finishWeightValue;
    }

    public void setFinishWeightValue(int finishWeightValue) {
        this.finishWeightValue = finishWeightValue;
    }

    public String getTargetUnit() {
        return targetUnit;
    }

    public void setTargetUnit(String targetUnit) {
        this.targetUnit = targetUnit;
    }

    public String getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(String targetValue) {
        this.targetValue = targetValue;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public String getWeightValue() {
        return weightValue;
    }

    public void setWeightValue(String weightValue) {
        this.weightValue = weightValue;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public long getExpectedFinishTime() {
        return expectedFinishTime;
    }

    public void setExpectedFinishTime(long expectedFinishTime) {
        this.expectedFinishTime = expectedFinishTime;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public boolean isProgressMeasure() {
        return progressMeasure;
    }

    public void setProgressMeasure(boolean progressMeasure) {
        this.progressMeasure = progressMeasure;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Stored as given, with no range check.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    public long getDay() {
        return day;
    }

    public void setDay(long day) {
        this.day = day;
    }

    /**
     * Non-static inner class, so creating one needs an enclosing plan, as in plan.new
     * TaskItemModel(). Java serialization of an item also writes that enclosing WorkPlanModel
     * through the hidden outer reference.
     */
    public class TaskItemModel implements Serializable {
        private String taskId;// 任务id
        private String taskType;
        private String content;
        /**
         * A long that reads 0 until set, with no unit fixed here.
         */
        private long expectedFinishTime;
        private String targetName;// 目标名称
        private String delayDays;
        private String taskName;
        /**
         * finishProgress and progress are separate ints, and nothing here links them.
         */
        private int finishProgress;// finishProgress完成进度
        private int progress;
        /**
         * Exposed through isLastSel and setLastSel, and false until set.
         */
        private boolean lastSel;

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public boolean isLastSel() {
            return lastSel;
        }

        public void setLastSel(boolean lastSel) {
            this.lastSel = lastSel;
        }

        public String getDelayDays() {
            return delayDays;
        }

        public void setDelayDays(String delayDays) {
            this.delayDays = delayDays;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public long getExpectedFinishTime() {
            return expectedFinishTime;
        }

        public void setExpectedFinishTime(long expectedFinishTime) {
            this.expectedFinishTime = expectedFinishTime;
        }

        public String getTargetName() {
            return targetName;
        }

        public void setTargetName(String targetName) {
            this.targetName = targetName;
        }

        public int getFinishProgress() {
            return finishProgress;
        }

        public void setFinishProgress(int finishProgress) {
            this.finishProgress = finishProgress;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }
}
