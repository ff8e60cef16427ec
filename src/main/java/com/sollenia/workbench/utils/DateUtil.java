/*
 * Static date helpers built on SimpleDateFormat with Locale.CHINA and java.util.Calendar. A new
 * formatter is made on every call. dateToLong builds on strToCalendar, and isSameMonth builds on
 * isSameYear.
 */
package com.sollenia.workbench.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers on java.util.Date / Calendar with SimpleDateFormat patterns.
 */
public class DateUtil {

    /**
     * Indexed by DAY_OF_WEEK - 1. Calendar.SUNDAY is 1, so Sunday comes first.
     */
    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String dateToStr(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Null when the text does not parse. */
    public static Calendar strToCalendar(String str, String pattern) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(str));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /** Milliseconds of the text, 0 when it does not parse. */
    public static Long dateToLong(String str, String pattern) {
        Calendar calendar = strToCalendar(str, pattern);
        return calendar == null ? 0L : calendar.getTimeInMillis();
    }

    /** "星期一" … "星期日". */
    public static String dateToWeekday(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // For example, Wednesday has DAY_OF_WEEK 4, which gives index 3 and "星期三".
        return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static boolean isSameYear(Calendar c1, Calendar c2) {
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
    }

    public static boolean isSameMonth(Calendar c1, Calendar c2) {
        // The month is compared only after the year, so the same month in different years gives
        // false.
        return isSameYear(c1, c2) && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH);
    }
}
