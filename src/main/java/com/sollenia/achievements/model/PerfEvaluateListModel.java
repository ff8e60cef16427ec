/*
 * Serializable bundle for one performance evaluation, grouping a task model, its progress model, a
 * list of per-target models and a first-read flag. It only holds the references passed to its
 * setters and never links or checks the three parts against each other. All three references stay
 * null, and the flag false, until they are set.
 */
package com.sollenia.achievements.model;

import java.io.Serializable;
import java.util.List;

/**
 * 绩效
 */
public class PerfEvaluateListModel implements Serializable {

    private PerfEvaluateTaskListModel perfEvaluateTaskModel;
    private TaskProgressListModel perfEvaluateTaskProgressModel;
    /**
     * Despite the singular name, this field holds a list with one PerfEvaluateTaskTargetsModel per
     * element; it is stored by reference.
     */
    private List<PerfEvaluateTaskTargetsModel> perfEvaluateTaskTargetsModel;
    private boolean firstRead;//true代表初次阅读，false代表不是第一次阅读.

    public PerfEvaluateTaskListModel getPerfEvaluateTaskModel() {
        return perfEvaluateTaskModel;
    }

    public boolean isFirstRead() {
        return firstRead;
    }

    public void setFirstRead(boolean firstRead) {
        this.firstRead = firstRead;
    }

    public void setPerfEvaluateTaskModel(PerfEvaluateTaskListModel perfEvaluateTaskModel) {
        this.perfEvaluateTaskModel = perfEvaluateTaskModel;
    }

    public TaskProgressListModel getPerfEvaluateTaskProgressModel() {
        return perfEvaluateTaskProgressModel;
    }

    public void setPerfEvaluateTaskProgressModel(TaskProgressListModel perfEvaluateTaskProgressModel) {
        this.perfEvaluateTaskProgressModel = perfEvaluateTaskProgressModel;
    }

    public List<PerfEvaluateTaskTargetsModel> getPerfEvaluateTaskTargetsModel() {
        return perfEvaluateTaskTargetsModel;
    }

    public void setPerfEvaluateTaskTargetsModel(List<PerfEvaluateTaskTargetsModel> perfEvaluateTaskTargetsModel) {
        this.perfEvaluateTaskTargetsModel = perfEvaluateTaskTargetsModel;
    }
}
