/*
 * Groups the PickWeekBean rows of one year; the list stays null until setPickWeekBeans is called.
 */
package com.sollenia.weekly.view.bean;

import java.util.ArrayList;

public class PickYearBean {
    private int year;
    private ArrayList<PickWeekBean> pickWeekBeans;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public ArrayList<PickWeekBean> getPickWeekBeans() {
        return pickWeekBeans;
    }

    public void setPickWeekBeans(ArrayList<PickWeekBean> pickWeekBeans) {
        this.pickWeekBeans = pickWeekBeans;
    }
}
