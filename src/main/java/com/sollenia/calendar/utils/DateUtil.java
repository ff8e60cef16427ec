package com.sollenia.calendar.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the calendar screens: format, parse and compare days.
 */
public class DateUtil {

    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String dateToStr(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** The text as a calendar, or now when it does not parse. */
    public static Calendar strToCalendar(String str, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateToLong(str, pattern));
        return calendar;
    }

    /** The text as millis, or now when it does not parse. */
    public static long dateToLong(String str, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(str).getTime();
        } catch (ParseException | NullPointerException e) {
            return System.currentTimeMillis();
        }
    }

    public static boolean isSameYear(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR);
    }

    public static boolean isSameMonth(Calendar a, Calendar b) {
        return isSameYear(a, b) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    public static boolean isSameDay(Calendar a, Calendar b) {
        return isSameYear(a, b) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** The weekday as 周一..周日. */
    public static String getWeek(Calendar calendar) {
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
