/*
 * Write-only request body: it has setters but no getters, so its values are read only by whatever
 * turns it into JSON.
 */
package com.sollenia.train.po;

import java.util.List;

/**
 * Body of saveStudyDetail: one study record of a course, sent as JSON.
 */
public class SaveCourseStudyDetail {
    private String courseId;
    private String tagId;
    /**
     * tagName takes a list of names while tagId is a single String.
     */
    private List<String> tagName;
    private String type;
    /**
     * times, playTo and fileTime are Strings, so callers format any numbers themselves; a field
     * never set stays null.
     */
    private String times;
    private String playTo;
    private String fileTime;
    private String status;

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTagName(List<String> tagName) {
        this.tagName = tagName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setPlayTo(String playTo) {
        this.playTo = playTo;
    }

    public void setFileTime(String fileTime) {
        this.fileTime = fileTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
