package com.sollenia.train.po;

import java.util.List;

/**
 * One page of courses and the total count.
 */
public class CourseListModel {
    private List<CourseTaskInfo> list;
    private int totalNum;

    public List<CourseTaskInfo> getList() {
        return list;
    }

    public int getTotalNum() {
        return totalNum;
    }
}
