/*
 * Read-only record of one college: its id, display name and image, with no setters or checks.
 */
package com.sollenia.train.po;

/**
 * A college of the learning mall.
 */
public class LearningCollegeListModel {
    private String id;
    private String name;
    private String imgUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
