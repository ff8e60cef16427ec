/* Stand-in for com.haibin.calendarview's Calendar (not served): a day (month 1-12) with its marks (schemes). */
package com.haibin.calendarview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class Calendar implements Serializable {

    private int year;
    private int month;
    private int day;
    private final List<Scheme> schemes = new ArrayList<>();

    public static class Scheme implements Serializable {
        public final int type;
        public final int color;
        public final String text;

        Scheme(int type, int color, String text) {
            this.type = type;
            this.color = color;
            this.text = text;
        }
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void addScheme(int type, int color, String text) {
        schemes.add(new Scheme(type, color, text));
    }

    /**
     * Never null in this stub, even before addScheme is called; the library's Calendar returns
     * null until a scheme has been added.
     */
    public List<Scheme> getSchemes() {
        return schemes;
    }

    /** Local midnight of the day. */
    public long getTimeInMillis() {
        return new GregorianCalendar(year, month - 1, day).getTimeInMillis();
    }

    /** yyyyMMdd, the key of CalendarView.setSchemeDate. */
    @Override
    public String toString() {
        return String.format(java.util.Locale.US, "%04d%02d%02d", year, month, day);
    }
}
