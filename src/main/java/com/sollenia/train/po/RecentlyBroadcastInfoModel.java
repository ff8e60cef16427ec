/*
 * Read-only record of one recently played course; courseType stays a String, so any value other
 * than "in" or "out" passes through unchecked.
 */
package com.sollenia.train.po;

/**
 * A recently played course; courseType is "in" (internal) or "out".
 */
public class RecentlyBroadcastInfoModel {
    private String id;
    private String courseType;
    private String imgUrl;
    private String title;
    private int studyCount;

    public String getId() {
        return id;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getStudyCount() {
        return studyCount;
    }
}
