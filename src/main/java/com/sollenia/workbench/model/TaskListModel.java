package com.sollenia.workbench.model;

import java.io.Serializable;
import java.util.List;

/**
 * A task assigned by me with its assignees (getMyAssignTask).
 */
public class TaskListModel implements Serializable {
    private String content;
    /**
     * Delay in days is kept as a String here and in each TaskItemModel, not as a number.
     */
    private String delayDays;
    private long expectedFinishTime;
    /**
     * One entry per assignee; null if the server sent no list.
     */
    private List<TaskItemModel> detailList;

    public String getContent() {
        return content;
    }

    public String getDelayDays() {
        return delayDays;
    }

    public long getExpectedFinishTime() {
        return expectedFinishTime;
    }

    public List<TaskItemModel> getDetailList() {
        return detailList;
    }

    /** A task of one employee. */
    public static class TaskItemModel implements Serializable {
        private String taskId;
        private String taskType;
        private String targetName;
        private String content;
        private String name;
        private String avatar;
        private String empId;
        private String orgName;
        /**
         * Numeric progress; progressValue below carries a separate String form of it.
         */
        private int progress;
        private String progressValue;
        /**
         * Links the row to the key result it serves, the same id a TaskProgressSelectListModel
         * carries.
         */
        private String taskProgressId;
        private String taskStatus;
        /**
         * Both day counts arrive as Strings, so callers must parse them before doing any
         * arithmetic.
         */
        private String delayDays;
        private String updateDays;
        private String createdBy;
        private String createdByName;
        /**
         * The four timestamps are primitive longs, so any time the server omits reads 0 rather
         * than null.
         */
        private long createdTime;
        private long expectedFinishTime;
        private long endTime;
        private long finishTime;

        public String getTaskId() {
            return taskId;
        }

        public String getTaskType() {
            return taskType;
        }

        public String getTargetName() {
            return targetName;
        }

        public String getContent() {
            return content;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getEmpId() {
            return empId;
        }

        public String getOrgName() {
            return orgName;
        }

        public int getProgress() {
            return progress;
        }

        public String getProgressValue() {
            return progressValue;
        }

        public String getTaskProgressId() {
            return taskProgressId;
        }

        public String getTaskStatus() {
            return taskStatus;
        }

        public String getDelayDays() {
            return delayDays;
        }

        public String getUpdateDays() {
            return updateDays;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public String getCreatedByName() {
            return createdByName;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public long getExpectedFinishTime() {
            return expectedFinishTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getFinishTime() {
            return finishTime;
        }
    }
}
