/*
 * A key result picked for a new task. It stores the target id, progress id, action id and action
 * name, which are filled through setters; only actionId can be read back.
 */
package com.sollenia.workbench.model;

import java.io.Serializable;

/**
 * A key result picked for a new task.
 */
public class TaskProgressSelectListModel implements Serializable {
    private String taskTargetsId;
    private String taskProgressId;
    private String actionId;
    private String actionName;

    public void setTaskTargetsId(String taskTargetsId) {
        this.taskTargetsId = taskTargetsId;
    }

    public void setTaskProgressId(String taskProgressId) {
        this.taskProgressId = taskProgressId;
    }

    /**
     * The only getter, so actionId is the one field callers can use to tell picked key results
     * apart.
     */
    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }
}
