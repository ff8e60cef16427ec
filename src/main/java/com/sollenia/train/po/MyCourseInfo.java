/*
 * Read-only record of one purchased course: id, name, two counts and a product URL; directoryCount
 * and studyCount are independent ints that nothing here relates.
 */
package com.sollenia.train.po;

/**
 * A purchased online course.
 */
public class MyCourseInfo {
    private String courseId;
    private String courseName;
    private int directoryCount;
    private int studyCount;
    private String productUrl;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getDirectoryCount() {
        return directoryCount;
    }

    public int getStudyCount() {
        return studyCount;
    }

    public String getProductUrl() {
        return productUrl;
    }
}
