/*
 * Read-only trio of strings, a date-time, a week value and a total, exposed only through getters.
 */
package com.sollenia.approval.model;

public class LookDetailModel {
    private String dateTime;
    private String week;
    private String total;

    public String getDateTime() {
        return dateTime;
    }

    public String getWeek() {
        return week;
    }

    public String getTotal() {
        return total;
    }
}
