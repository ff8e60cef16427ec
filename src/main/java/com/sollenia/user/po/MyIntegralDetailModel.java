package com.sollenia.user.po;

/**
 * One point record of the points screen; day and totalScore are copied from its group.
 */
public class MyIntegralDetailModel {

    private String day;
    private String totalScore;
    private String typeName;
    private String score;
    private long createdTime;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getScore() {
        return score;
    }

    public long getCreatedTime() {
        return createdTime;
    }
}
