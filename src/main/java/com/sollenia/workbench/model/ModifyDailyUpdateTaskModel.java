/*
 * Carries a day's task updates for a daily log. The outer object pairs a day and a type string
 * with a list of task rows, and each nested row holds one task's id, type, target name, content,
 * progress and expected finish time. The outer fields are set only, while rows have getters as
 * well. JournalDetailViewpagerFragment builds rows from a log's WorkPlanModel entries and gives
 * them to its today and next-day task adapters.
 */
package com.sollenia.workbench.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Task updates of a daily log (modifyDailyTask).
 */
public class ModifyDailyUpdateTaskModel implements Serializable {
    private String day;
    private String type;
    /**
     * One row per task updated in this log; stays null until setDetailList is called.
     */
    private ArrayList<TaskPassItemModel> detailList;

    public void setDay(String day) {
        this.day = day;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDetailList(ArrayList<TaskPassItemModel> detailList) {
        this.detailList = detailList;
    }

    /** A task row as updated in the daily log. */
    public static class TaskPassItemModel implements Serializable {
        /**
         * Copied from the source plan's task id when JournalDetailViewpagerFragment builds the
         * row.
         */
        private String taskId;
        private String taskType;
        private String targetName;
        private String content;
        private String type;
        /**
         * A primitive int, so a row whose progress was never set reads 0.
         */
        private int progress;
        private String endTask;
        /**
         * A primitive long, so a row with no expected finish time reads 0; showContent copies it
         * straight from WorkPlanModel.getExpectedFinishTime.
         */
        private long expectedFinishTime;
        /**
         * Kept as a String, unlike the int progress above, and copied as is from the source plan.
         */
        private String lastProgress;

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * showContent never writes this field: it sorts rows into today and next-day lists by the
         * source plan's type instead.
         */
        public void setType(String type) {
            this.type = type;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public String getEndTask() {
            return endTask;
        }

        public void setEndTask(String endTask) {
            this.endTask = endTask;
        }

        public long getExpectedFinishTime() {
            return expectedFinishTime;
        }

        public void setExpectedFinishTime(long expectedFinishTime) {
            this.expectedFinishTime = expectedFinishTime;
        }

        public String getLastProgress() {
            return lastProgress;
        }

        public void setLastProgress(String lastProgress) {
            this.lastProgress = lastProgress;
        }
    }
}
