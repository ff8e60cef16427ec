/*
 * Holds the counts from the learning-progress overview endpoint getAllInfo, in two groups: course
 * tasks and study tasks. Each group has total, finished and unfinished counts. Nothing here checks
 * that finished plus unfinished equals the total, so each value is exactly what was set.
 */
package com.sollenia.train.po;

import java.io.Serializable;

/**
 * Serializable lets the whole object travel inside an Intent or Bundle; every field is a primitive
 * int, so serialization needs nothing else.
 */
public class AllInfoModel implements Serializable {
    private int courseTaskUnFinish;
    private int courseTaskFinish;
    private int studyTaskUnFinish;
    private int studyTaskAll;
    private int studyTaskFinish;
    private int courseTaskAll;

    public int getCourseTaskUnFinish() {
        return courseTaskUnFinish;
    }

    public void setCourseTaskUnFinish(int courseTaskUnFinish) {
        this.courseTaskUnFinish = courseTaskUnFinish;
    }

    public int getCourseTaskFinish() {
        return courseTaskFinish;
    }

    public void setCourseTaskFinish(int courseTaskFinish) {
        this.courseTaskFinish = courseTaskFinish;
    }

    public int getStudyTaskUnFinish() {
        return studyTaskUnFinish;
    }

    public void setStudyTaskUnFinish(int studyTaskUnFinish) {
        this.studyTaskUnFinish = studyTaskUnFinish;
    }

    public int getStudyTaskAll() {
        return studyTaskAll;
    }

    public void setStudyTaskAll(int studyTaskAll) {
        this.studyTaskAll = studyTaskAll;
    }

    public int getStudyTaskFinish() {
        return studyTaskFinish;
    }

    public void setStudyTaskFinish(int studyTaskFinish) {
        this.studyTaskFinish = studyTaskFinish;
    }

    public int getCourseTaskAll() {
        return courseTaskAll;
    }

    public void setCourseTaskAll(int courseTaskAll) {
        this.courseTaskAll = courseTaskAll;
    }
}
