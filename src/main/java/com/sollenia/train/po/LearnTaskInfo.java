package com.sollenia.train.po;

import java.util.List;

/**
 * A learning task: the shell's task record (com.sollenia.oa.po.LearnTaskInfo) with its files and
 * courses.
 */
public class LearnTaskInfo extends com.sollenia.oa.po.LearnTaskInfo {
    private List<TaskFileInfo> taskDetailModelList;

    public List<TaskFileInfo> getTaskDetailModelList() {
        return taskDetailModelList;
    }
}
