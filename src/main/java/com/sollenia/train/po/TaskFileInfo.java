/*
 * Read-only record of one item in a learning task, except for progress, which has a setter so a
 * screen can update it in place after study.
 */
package com.sollenia.train.po;

import java.io.Serializable;

/**
 * A file or course of a learning task. objectType is "file" or "course"; mustStudy "0" means required; progress is 0-100.
 */
public class TaskFileInfo implements Serializable {
    private String id;
    private String taskId;
    private String objectId;
    /**
     * objectType is a plain String; nothing here checks that it is "file" or "course".
     */
    private String objectType;
    private String fileUrl;
    private String fileName;
    private String ext;
    private String mustStudy;
    /**
     * progress is a double, unlike the int progress of CourseTaskInfo and CourseSectionModel, so a
     * value such as 42.5 keeps its fraction.
     */
    private double progress;

    public String getId() {
        return id;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getExt() {
        return ext;
    }

    public String getMustStudy() {
        return mustStudy;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }
}
