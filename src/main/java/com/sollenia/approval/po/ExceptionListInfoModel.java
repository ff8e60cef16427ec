/*
 * Read-only entry holding an attendance status string, a day as a long and a time string.
 */
package com.sollenia.approval.po;

public class ExceptionListInfoModel {
    private String attnStatus;
    private long day;
    private String time;

    public String getAttnStatus() {
        return attnStatus;
    }

    public long getDay() {
        return day;
    }

    public String getTime() {
        return time;
    }
}
