/*
 * Serializable holder of two flags read and written through getters and setters. One flag records
 * whether the user has tasks they published, the other whether they have their own tasks.
 */
package com.sollenia.workbench.model;

import java.io.Serializable;

public class CheckCreatedTaskModel implements Serializable {

    private boolean assignFlag;//true：有自己发布的任务，false：没有
    private boolean myTaskFlag;//true：有自己的任务，false：没有

    public boolean isAssignFlag() {
        return assignFlag;
    }

    public void setAssignFlag(boolean assignFlag) {
        this.assignFlag = assignFlag;
    }

    public boolean isMyTaskFlag() {
        return myTaskFlag;
    }

    public void setMyTaskFlag(boolean myTaskFlag) {
        this.myTaskFlag = myTaskFlag;
    }

}
