/*
 * Serializable holder for one weekly points entry: a type name, an updated time as a long that
 * defaults to 0 when unset, and a score kept as an unparsed String.
 */
package com.sollenia.workbench.model;

import java.io.Serializable;

public class WeeklyIntegralInfoModel implements Serializable {

    private String typeName;
    private long updatedTime;
    private String score;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
