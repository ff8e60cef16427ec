/*
 * Read-only record of one exam task with no setters; timeStatus is a plain String, so values other
 * than the three listed pass through unchecked.
 */
package com.sollenia.train.po;

/**
 * An exam task; timeStatus is "notBegin", "ongoing" or "end".
 */
public class ExamTaskInfo {
    private String id;
    private String examName;
    private long examStartTime;
    private String timeStatus;

    public String getId() {
        return id;
    }

    public String getExamName() {
        return examName;
    }

    public long getExamStartTime() {
        return examStartTime;
    }

    public String getTimeStatus() {
        return timeStatus;
    }
}
