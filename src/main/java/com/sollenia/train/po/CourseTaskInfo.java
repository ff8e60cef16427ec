/*
 * Holds one course as read-only data, plus two writable flags, isCollect and isStudy, so a screen
 * can update a course it already holds without refetching it. Being Serializable, a course and its
 * sections can be put in an Intent or Bundle, as long as the list it carries is itself
 * serializable.
 */
package com.sollenia.train.po;

import java.io.Serializable;
import java.util.List;

/**
 * A course. isCollect and isStudy are "1" for yes; progress is 0-100.
 */
public class CourseTaskInfo implements Serializable {
    private String id;
    private String title;
    private String imgUrl;
    private String imgUrl2;
    private int studyCount;
    private String profile;
    /**
     * tagNames is a list while tagIds is one String; nothing here links the two or checks that
     * they match.
     */
    private List<String> tagNames;
    private String tagIds;
    private String type;
    private int progress;
    private String isCollect;
    private String isStudy;
    private String status;
    private String teacherName;
    private String releaseTime;
    /**
     * sectionCount is stored apart from courseSectionModelList, so it need not equal the list's
     * size, and the list is null when never filled.
     */
    private int sectionCount;
    private List<CourseSectionModel> courseSectionModelList;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgUrl2() {
        return imgUrl2;
    }

    public int getStudyCount() {
        return studyCount;
    }

    public String getProfile() {
        return profile;
    }

    public List<String> getTagNames() {
        return tagNames;
    }

    public String getTagIds() {
        return tagIds;
    }

    public String getType() {
        return type;
    }

    public int getProgress() {
        return progress;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getIsStudy() {
        return isStudy;
    }

    public void setIsStudy(String isStudy) {
        this.isStudy = isStudy;
    }

    public String getStatus() {
        return status;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public int getSectionCount() {
        return sectionCount;
    }

    public List<CourseSectionModel> getCourseSectionModelList() {
        return courseSectionModelList;
    }
}
