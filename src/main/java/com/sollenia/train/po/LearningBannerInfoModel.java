/*
 * Read-only banner record that pairs an image with the course it opens, given by courseId and a
 * courseType string.
 */
package com.sollenia.train.po;

/**
 * A banner of the learning mall.
 */
public class LearningBannerInfoModel {
    private String imgUrl;
    private String courseId;
    private String courseType;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseType() {
        return courseType;
    }
}
