/*
 * Pairs the tasks offered for a daily log with the log text saved so far. The outer class has only
 * getters, so its values come in through serialization or reflection. TaskItemModel also has
 * setters for most of its fields.
 */
package com.sollenia.workbench.model;

import java.io.Serializable;
import java.util.List;

/**
 * The tasks and log text loaded for writing a daily log (loadEmpDaily).
 */
public class CreatLogUpdateTaskModel implements Serializable {
    private List<TaskItemModel> taskList;
    /**
     * The nested LogDetailsModel below, not the top-level
     * com.sollenia.workbench.model.LogDetailsModel; it holds only nextContent.
     */
    private LogDetailsModel dailyInfo;

    public List<TaskItemModel> getTaskList() {
        return taskList;
    }

    public LogDetailsModel getDailyInfo() {
        return dailyInfo;
    }

    /** A task offered for the daily log. */
    public static class TaskItemModel implements Serializable {
        private String taskId;
        private String taskType;
        private String targetName;
        /**
         * Text, not a number, unlike expectedFinishTime and finishProgress.
         */
        private String delayDays;
        /**
         * Has a setter but no getter.
         */
        private String content;
        /**
         * Kept as a long, while delayDays is a string.
         */
        private long expectedFinishTime;
        /**
         * An int with no range check here.
         */
        private int finishProgress;
        /**
         * Has a getter only, so outside code cannot change it.
         */
        private boolean lastSel;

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

        public String getTargetName() {
            return targetName;
        }

        public void setTargetName(String targetName) {
            this.targetName = targetName;
        }

        public String getDelayDays() {
            return delayDays;
        }

        public void setDelayDays(String delayDays) {
            this.delayDays = delayDays;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getExpectedFinishTime() {
            return expectedFinishTime;
        }

        public void setExpectedFinishTime(long expectedFinishTime) {
            this.expectedFinishTime = expectedFinishTime;
        }

        public int getFinishProgress() {
            return finishProgress;
        }

        public void setFinishProgress(int finishProgress) {
            this.finishProgress = finishProgress;
        }

        public boolean isLastSel() {
            return lastSel;
        }
    }

    /** The day's log as saved so far. */
    public static class LogDetailsModel implements Serializable {
        /**
         * The only field of this nested log, read through getNextContent.
         */
        private String nextContent;

        public String getNextContent() {
            return nextContent;
        }
    }
}
