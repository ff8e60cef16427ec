/*
 * Carries six int counters of submitted, unread and unsubmitted logs in a day set and a week set.
 * Being primitives, each counter reads 0 until its setter is called.
 */
package com.sollenia.workbench.model;

import java.io.Serializable;

public class EmpDailyUnReadModel implements Serializable {
    private int daySubNum;//已提交日志数
    private int dayUnReadNum;//未读日志
    private int dayUnSubNum;//未提交日志数
    /**
     * Week counterparts of the three day counters above, in the same order: submitted, unread,
     * unsubmitted.
     */
    private int weekSubNum;
    private int weekUnReadNum;
    private int weekUnSubNum;

    public int getDaySubNum() {
        return daySubNum;
    }

    public void setDaySubNum(int daySubNum) {
        this.daySubNum = daySubNum;
    }

    public int getDayUnReadNum() {
        return dayUnReadNum;
    }

    public void setDayUnReadNum(int dayUnReadNum) {
        this.dayUnReadNum = dayUnReadNum;
    }

    public int getDayUnSubNum() {
        return dayUnSubNum;
    }

    public void setDayUnSubNum(int dayUnSubNum) {
        this.dayUnSubNum = dayUnSubNum;
    }

    public int getWeekSubNum() {
        return weekSubNum;
    }

    public void setWeekSubNum(int weekSubNum) {
        this.weekSubNum = weekSubNum;
    }

    public int getWeekUnReadNum() {
        return weekUnReadNum;
    }

    public void setWeekUnReadNum(int weekUnReadNum) {
        this.weekUnReadNum = weekUnReadNum;
    }

    public int getWeekUnSubNum() {
        return weekUnSubNum;
    }

    public void setWeekUnSubNum(int weekUnSubNum) {
        this.weekUnSubNum = weekUnSubNum;
    }
}
