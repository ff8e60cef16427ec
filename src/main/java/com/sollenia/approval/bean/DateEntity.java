/*
 * Plain holder for one calendar date entry: all fields are public and are read and written
 * directly. toString prints every field on one line and wraps the string fields in single quotes.
 */
package com.sollenia.approval.bean;

public class DateEntity {
    public long million;
    public String weekName;
    public int weekNum;
    public String date;
    public boolean isToday;
    public String day;
    public String luna;

    @Override
    public String toString() {
        return "DateEntity{" +
                "million=" + million +
                ", weekName='" + weekName + '\'' +
                ", weekNum=" + weekNum +
                ", date='" + date + '\'' +
                ", isToday=" + isToday +
                ", day='" + day + '\'' +
                ", luna='" + luna + '\'' +
                '}';
    }
}
