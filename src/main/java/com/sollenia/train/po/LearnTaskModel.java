package com.sollenia.train.po;

import java.util.List;

/**
 * One page of learning tasks and the total count.
 */
public class LearnTaskModel {
    private List<LearnTaskInfo> list;
    private int totalNum;

    public List<LearnTaskInfo> getList() {
        return list;
    }

    public int getTotalNum() {
        return totalNum;
    }
}
