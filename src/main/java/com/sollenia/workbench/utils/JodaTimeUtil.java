/*
 * Static helpers that parse and format times and do calendar arithmetic. Joda-Time parses a string
 * into a DateTime or epoch millis and rounds an instant to a half hour, while java.util Calendar
 * and SimpleDateFormat build calendars, find Monday-based week bounds and the Nth Monday of a
 * month. No state is shared beyond the pattern constants and their formatters.
 */
package com.sollenia.workbench.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import oa.library.utils.JodaTimeUtils;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

/**
 * just used to store static methods relate to process of time
 */
public class JodaTimeUtil {

    public static final String FORMAT_PATTERN_1 = "yyyy年MM月dd日 HH:mm";

    public static final String FORMAT_PATTERN_2 = "yyyy-MM-dd HH:mm";

    public static final String FORMAT_PATTERN_3 = "yyyy年MM月dd日";

    public static final DateTimeFormatter DT_FORMAT_PATTERN_1 = org.joda.time.format.DateTimeFormat.forPattern(FORMAT_PATTERN_1);

    public static final DateTimeFormatter DT_FORMAT_PATTERN_2 = org.joda.time.format.DateTimeFormat.forPattern(FORMAT_PATTERN_2);

    public static final DateTimeFormatter DT_FORMAT_PATTERN_3 = org.joda.time.format.DateTimeFormat.forPattern(FORMAT_PATTERN_3);


    /**
     * parse the time string to joda time's <code>{@link DateTime}</code>.
     * @param time
     * @param formatPattern
     */
    public static DateTime getDateTime(String time, String formatPattern) {
        // Null or empty input gives null; text that does not match the pattern makes parseDateTime
        // throw IllegalArgumentException.
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(formatPattern)) return null;
        org.joda.time.format.DateTimeFormatter dateTimeFormatter =
                org.joda.time.format.DateTimeFormat.forPattern(formatPattern);
        return dateTimeFormatter.parseDateTime(time);
    }

    public static long getMillis(String time, String formatPattern) {
        // Empty input gives 0, which cannot be told apart from the epoch instant.
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(formatPattern)) return 0;
        org.joda.time.format.DateTimeFormatter dateTimeFormatter =
                org.joda.time.format.DateTimeFormat.forPattern(formatPattern);
        return dateTimeFormatter.parseMillis(time);
    }

    /**
     * Minutes 0–15 go to :00, 16–44 to :30 and 45–59 to :00 of the next hour, so 10:20 gives 10:30
     * and 10:50 gives 11:00. Seconds and milliseconds are kept, and a non-positive startTime means
     * now.
     */
    public static long roundTimeInMillis(long startTime) {
        DateTime dateTime;
        if (startTime > 0) {
            dateTime = new DateTime(startTime);
        } else {
            dateTime = DateTime.now();
        }
        DateTime resultTime;
        int minute = dateTime.getMinuteOfHour();
        if (minute <= 15) {
            resultTime = dateTime.withMinuteOfHour(0);
        } else if (minute < 45) {
            resultTime = dateTime.withMinuteOfHour(30);
        } else {
            resultTime = dateTime.withMinuteOfHour(0).plusHours(1);
        }
        return resultTime.getMillis();
    }

    /**
     * 按给定格式解析时间字符串，返回对应的日历
     * @param timeStr
     * @param formatPattern
     */
    public static GregorianCalendar getYearMonthDay(String timeStr, String formatPattern) {
        // Each call builds its own SimpleDateFormat in the default locale; a parse failure prints
        // the trace and returns null.
        DateFormat sf = new SimpleDateFormat(formatPattern);
        Date date = null;
        try {
            date = sf.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        return gc;
    }

    /**
     * 获取日期在当月是第几个同一星期几（DAY_OF_WEEK_IN_MONTH）
     */
    public static Integer dateToWeek(String strDate) {
        // DAY_OF_WEEK_IN_MONTH comes from the day of month alone: days 1–7 give 1 and the 10th
        // gives 2, whatever the first day of the week is. Unparseable text returns 0.
        int week = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return week;
        }
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.setTime(date);
        week = cal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
        return week;
    }

    /**
     * 获取日期所在星期的开始日期（周一）
     *
     * @param date
     */
    public static Date getBeginDayOfWeek(Date date) {
        if (date == null) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar numbers Sunday 1 and Monday 2, so Sunday becomes 8 to end a Monday-based week;
        // Wednesday (4) moves -2 days and Sunday moves -6.
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        if (Calendar.SUNDAY == dayOfWeek) {
            dayOfWeek += 7;
        }
        cal.add(Calendar.DATE, Calendar.MONDAY - dayOfWeek);
        return cal.getTime();
    }

    /**
     * 获取当前星期的结束日期
     *
     * @param date
     */
    public static Date getEndDayOfWeek(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(getBeginDayOfWeek(date));
        // Calendar.DAY_OF_WEEK is the constant 7, so this adds 6 days to that Monday and lands on
        // Sunday.
        cal.add(Calendar.DAY_OF_WEEK, Calendar.DAY_OF_WEEK - 1);
        return cal.getTime();
    }

    public static String getWeekDateByWeekInMonth(int year, int month, int week) {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.set(Calendar.YEAR, year);
        // Month is 1-based here. Monday plus DAY_OF_WEEK_IN_MONTH = week picks the week-th Monday,
        // so week 2 falls between the 8th and 14th.
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK_IN_MONTH, week);
        return JodaTimeUtils.formatMillsecondsTime(cal.getTime().getTime(), "yyyy-MM-dd");
    }

    public static String getEndWeekDateByWeekInMonth(int year, int month, int week) {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // The Sunday-end date comes from Calendar resolving WEEK_OF_MONTH week + 1 with a Monday
        // week start.
        cal.set(Calendar.WEEK_OF_MONTH, week + 1);
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return JodaTimeUtils.formatMillsecondsTime(cal.getTime().getTime(), "yyyy-MM-dd");
    }


}
