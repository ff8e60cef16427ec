package oa.library.utils;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.Years;
import org.joda.time.format.DateTimeFormat;

import java.util.Calendar;
import java.util.Date;

/**
 * Date and time helpers on Joda-Time. Dates as text are "yyyy-MM-dd" unless a pattern is given.
 */
public class JodaTimeUtils {

    private static final String DAY = "yyyy-MM-dd";

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static LocalDate day(String text) {
        return DateTimeFormat.forPattern(DAY).parseLocalDate(text);
    }

    public static String formatMillsecondsTime(long millis, String pattern) {
        return new DateTime(millis).toString(pattern);
    }

    /** Milliseconds given as text; text that is not a number gives "". */
    public static String formatMillsecondsTime(String millis, String pattern) {
        if (!StringUtils.isLong(millis)) return "";
        return formatMillsecondsTime(Long.parseLong(millis.trim()), pattern);
    }

    /** Re-formats a time text, e.g. ("2024-03-05", "yyyy-MM-dd", "MM月dd日") gives "03月05日"; empty gives "". */
    public static String formatTime(String text, String fromPattern, String toPattern) {
        if (isEmpty(text)) return "";
        return DateTimeFormat.forPattern(fromPattern).parseDateTime(text).toString(toPattern);
    }

    /** Parses the text with the pattern; empty text gives null. */
    public static DateTime getDateTime(String text, String pattern) {
        if (isEmpty(text)) return null;
        return DateTimeFormat.forPattern(pattern).parseDateTime(text);
    }

    public static String getDateTime(Date date, String pattern) {
        return new DateTime(date).toString(pattern);
    }

    /** Parses the text with the pattern; empty text gives 0. */
    public static long getTimeMillis(String text, String pattern) {
        if (isEmpty(text)) return 0;
        return DateTimeFormat.forPattern(pattern).parseMillis(text);
    }

    public static DateTime getDate() {
        return DateTime.now();
    }

    public static boolean isToday(long millis) {
        return new LocalDate(millis).equals(LocalDate.now());
    }

    public static boolean isNowYear(long millis) {
        return new DateTime(millis).getYear() == DateTime.now().getYear();
    }

    public static boolean isEqualsDay(long millis1, long millis2) {
        return new LocalDate(millis1).equals(new LocalDate(millis2));
    }

    public static boolean isEqualsDay(String text1, String text2, String pattern) {
        return DateTimeFormat.forPattern(pattern).parseLocalDate(text1)
                .equals(DateTimeFormat.forPattern(pattern).parseLocalDate(text2));
    }

    /** True when the day is tomorrow or later. */
    public static boolean isAfterTomorrowDay(String text, String pattern) {
        return DateTimeFormat.forPattern(pattern).parseLocalDate(text).isAfter(LocalDate.now());
    }

    /** True when the day is after tomorrow or later. */
    public static boolean isAfterTomorrowDay2(String text, String pattern) {
        return DateTimeFormat.forPattern(pattern).parseLocalDate(text).isAfter(LocalDate.now().plusDays(1));
    }

    /** 1 when the first day is later, -1 when earlier, 0 when the same day or either is empty. */
    public static int compare_date(String date1, String date2) {
        if (isEmpty(date1) || isEmpty(date2)) return 0;
        return Integer.signum(day(date1).compareTo(day(date2)));
    }

    /** The day before ("reduce") or after ("add") the given day. */
    public static String getDay(String date, String type) {
        LocalDate d = day(date);
        return ("add".equals(type) ? d.plusDays(1) : d.minusDays(1)).toString(DAY);
    }

    /** The day the given number of days from the given one (negative goes back). */
    public static String getOldDate(DateTime date, int days) {
        return date.plusDays(days).toString(DAY);
    }

    public static String getOldDate(String date, int days) {
        return day(date).plusDays(days).toString(DAY);
    }

    /** The day the given number of days from today. */
    public static String getOldDate(int days) {
        return LocalDate.now().plusDays(days).toString(DAY);
    }

    /** Monday of the week of the given day. */
    public static String getbeginDateDate(String date) {
        return day(date).withDayOfWeek(1).toString(DAY);
    }

    /** Sunday of the week of the given day. */
    public static String getendDate(String date) {
        return day(date).withDayOfWeek(7).toString(DAY);
    }

    /** Monday of this week. */
    public static DateTime getWeekDate() {
        return LocalDate.now().withDayOfWeek(1).toDateTimeAtStartOfDay();
    }

    /** First day of the month "yyyy-MM". */
    public static String getFirstDay(String yearMonth) {
        return DateTimeFormat.forPattern("yyyy-MM").parseLocalDate(yearMonth).toString(DAY);
    }

    /** Last day of the month "yyyy-MM". */
    public static String getLastDay(String yearMonth) {
        return DateTimeFormat.forPattern("yyyy-MM").parseLocalDate(yearMonth).dayOfMonth().withMaximumValue().toString(DAY);
    }

    /** First day of this month. */
    public static DateTime getBefoDay() {
        return LocalDate.now().withDayOfMonth(1).toDateTimeAtStartOfDay();
    }

    /** Last day of this month. */
    public static DateTime getLastDay() {
        return LocalDate.now().dayOfMonth().withMaximumValue().toDateTimeAtStartOfDay();
    }

    public static int getYearOfDay(int year) {
        return new LocalDate(year, 1, 1).dayOfYear().getMaximumValue();
    }

    public static int getMonthOfDay(DateTime month) {
        return month.dayOfMonth().getMaximumValue();
    }

    /** Number of days in quarter 0-3 of the year of the given time. */
    public static int getQuarterOfDay(DateTime year, int quarter) {
        LocalDate start = new LocalDate(year.getYear(), quarter * 3 + 1, 1);
        return Days.daysBetween(start, start.plusMonths(3)).getDays();
    }

    /** Number of days from start to end, both included. */
    public static int getTwoTimeOfDay(DateTime start, DateTime end) {
        return Days.daysBetween(start.toLocalDate(), end.toLocalDate()).getDays() + 1;
    }

    /** Text such as "2024-3-5" or "2024-3" (no zero padding) in the given pattern. */
    public static String formatYMdTime(String text, String pattern) {
        String[] parts = text.trim().split("-");
        int dayOfMonth = parts.length > 2 ? Integer.parseInt(parts[2].trim()) : 1;
        return new LocalDate(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), dayOfMonth).toString(pattern);
    }

    public static Calendar daysOfCalendar(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day(date).toDate());
        return calendar;
    }

    /** Whole days from the first calendar's day to the second's. */
    public static int daysOfOne(Calendar start, Calendar end) {
        return Days.daysBetween(LocalDate.fromCalendarFields(start), LocalDate.fromCalendarFields(end)).getDays();
    }

    /** Full years from the given day to today (negative for a day over a year ahead). */
    public static int getAgeFromBirth(long birthMillis) {
        return Years.yearsBetween(new LocalDate(birthMillis), LocalDate.now()).getYears();
    }

    public static int getAgeFromBirthMillseconds(long millis) {
        return getAgeFromBirth(millis);
    }

    /** Feed time: "刚刚", "5分钟前", "3小时前", "昨天 09:30", "03-05 09:30" or "2023-03-05 09:30". */
    public static String dsplayTime(long millis) {
        long diff = System.currentTimeMillis() - millis;
        if (diff >= 0 && diff < 60 * 1000L) return "刚刚";
        if (diff >= 0 && diff < 60 * 60 * 1000L) return diff / (60 * 1000L) + "分钟前";
        if (diff >= 0 && isToday(millis)) return diff / (60 * 60 * 1000L) + "小时前";
        return dayTime(millis, "今天 HH:mm", "昨天 HH:mm", "MM-dd HH:mm", "yyyy-MM-dd HH:mm");
    }

    /** "今天 09:30", "昨天 09:30", "03月05日 09:30" or "2023年03月05日 09:30". */
    public static String assignTime(long millis) {
        return dayTime(millis, "今天 HH:mm", "昨天 HH:mm", "MM月dd日 HH:mm", "yyyy年MM月dd日 HH:mm");
    }

    /** "03-05 09:30" this year, else "2023-03-05 09:30". */
    public static String assignTime2(long millis) {
        return dayTime(millis, "MM-dd HH:mm", "MM-dd HH:mm", "MM-dd HH:mm", "yyyy-MM-dd HH:mm");
    }

    /** List time: "09:30" today, "昨天", "03-05" this year, else "2023-03-05". */
    public static String needDisplayTime(long millis) {
        return dayTime(millis, "HH:mm", "昨天", "MM-dd", DAY);
    }

    /** "今天 09:30", "昨天 09:30", else "2023-03-05 09:30". */
    public static String needDisplayDayTime(long millis) {
        return dayTime(millis, "今天 HH:mm", "昨天 HH:mm", "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm");
    }

    private static String dayTime(long millis, String today, String yesterday, String thisYear, String other) {
        DateTime time = new DateTime(millis);
        LocalDate date = time.toLocalDate();
        LocalDate now = LocalDate.now();
        String pattern = date.equals(now) ? today : date.equals(now.minusDays(1)) ? yesterday
                : date.getYear() == now.getYear() ? thisYear : other;
        return time.toString(pattern);
    }
}
