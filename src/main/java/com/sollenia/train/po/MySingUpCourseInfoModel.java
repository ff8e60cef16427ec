/*
 * Read-only record of one signed-up offline course with its title, image, city and time span.
 */
package com.sollenia.train.po;

/**
 * A signed-up offline course; times are epoch milliseconds.
 */
public class MySingUpCourseInfoModel {
    private String id;
    private String imgUrl;
    private String title;
    private long startTime;
    /**
     * Nothing checks that endTime is after startTime; both default to 0 when absent.
     */
    private long endTime;
    private String city;

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getCity() {
        return city;
    }
}
