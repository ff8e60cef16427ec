/*
 * Holds six counters for one employee's reports, split into a daily and a weekly group, each with
 * submitted, unread and unsubmitted counts. All are ints that start at 0 and are set and read
 * directly with no range checks, so negative or inconsistent counts pass through unchanged.
 */
package com.sollenia.oa.po;

import java.io.Serializable;

public class EmpDailyUnRead implements Serializable{

    /**
     * 本人日报完成数量
     */
    private  int daySubNum;
    /**
     * 本人日报未读取数量
     */
    private int dayUnReadNum;
    /**
     * 日报未填写天
     */
    private int dayUnSubNum;
    /**
     * 本人周报完成数量
     */
    private int weekSubNum;
    /**
     * 本人周报未读取数量
     */
    private int weekUnReadNum;
    /**
     * 周报未填写周
     */
    private int weekUnSubNum;

    /**
     * No setter recomputes another count; setting daySubNum to 5, for example, leaves dayUnSubNum
     * as it was, so callers must update related counters together.
     */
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
