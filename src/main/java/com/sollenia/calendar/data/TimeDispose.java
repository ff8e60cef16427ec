/*
 * Validates and projects the time spans of repeating calendar events, using Joda-Time on
 * millisecond timestamps read in the JVM default time zone. timeCheck rejects a span whose end
 * precedes its start or that is longer than the period of its repeat type, and returns a message
 * for the first failed check or null. handlePeriodTime takes the stored first occurrence and a
 * selected instant, and moves the stored start and end onto the occurrence nearest that selection
 * for weekly, monthly and yearly repeats. The two methods share no state, and each call stands
 * alone.
 */
package com.sollenia.calendar.data;

import org.joda.time.DateTime;

/**
 * 时间校验
 */
public class TimeDispose {
    /**
     * 判断输入的时间是否合理
     *
     * @param beginTimeStemp 开始时间
     * @param endTimeStemp   结束时间
     * @param repeatType     重复类型
     * @return 返回不合理信息，合理时返回null
     */
    public static String timeCheck(long beginTimeStemp, long endTimeStemp, String repeatType) {
        // Both instants use the default time zone, so the calendar-date checks below depend on the
        // JVM zone setting.
        DateTime beginTime = new DateTime(beginTimeStemp);
        DateTime endTime = new DateTime(endTimeStemp);
        // The comparison is strict, so equal start and end pass.
        if (endTime.isBefore(beginTime)) {
            return "结束时间不得早于开始时间";
        }
        // repeatType is dereferenced, so a null type throws NullPointerException. A type matching
        // none of the branches, like the one-time type, falls through to success.
        if (repeatType.equals(ScheduleHelper.RepeatType.DAY.getType())) {
            //按天重复
            if (!beginTime.toLocalDate().equals(endTime.toLocalDate())) {
                // This compares calendar dates, not durations: 23:00 to 01:00 the next day is
                // rejected although it lasts two hours, while 00:00 to 23:59 of one day passes.
                return "按天重复日程时间跨度不能超过1天";
            }
        } else if (repeatType.equals(ScheduleHelper.RepeatType.WEEK.getType())) {
            //按周重复
            if (beginTime.plusWeeks(1).isBefore(endTime)) {
                // Because isBefore is strict, a span of exactly one week is accepted and one
                // second more is rejected.
                return "按周重复日程时间跨度不能超过一周";
            }
        } else if (repeatType.equals(ScheduleHelper.RepeatType.MONTH.getType())) {
            //按月重复
            if (beginTime.plusMonths(1).isBefore(endTime)) {
                // plusMonths clamps to the last day of the month, so from Jan 31 the limit is Feb
                // 28 (or 29), and a span from Jan 31 to Mar 1 is rejected.
                return "按月重复日程时间跨度不能超过一个月";
            }
        } else if (repeatType.equals(ScheduleHelper.RepeatType.YEAR.getType())) {
            //按年重复
            if (beginTime.plusYears(1).isBefore(endTime)) {
                // In the same way, Feb 29 plus one year is Feb 28, so a start on Feb 29 may run to
                // Feb 28 of the next year at the same time of day.
                return "按年重复日程时间跨度不能超过一年";
            }
        } else if (repeatType.equals(ScheduleHelper.RepeatType.ONCE.getType())) {
            //按一次性重复
        }
        // Null means the span passed every check that applies to its type.
        return null;
    }

    /**
     * 获取重复日程的时间段
     *
     * @param selectedDateTime  选择的时间戳
     * @param scheduleBeginDate 日程开始时间戳
     * @param scheduleEndDate   日程结束时间戳
     * @param repeatStatus      重复类型
     * @return 选择时间对应的日程开始和结束时间戳
     */
    public static long[] handlePeriodTime(long selectedDateTime, long scheduleBeginDate, long scheduleEndDate, String repeatStatus) {
        // The stored range is the default result. It comes back unchanged when the selection is
        // zero or negative, or the repeat type is not week, month or year. It also comes back
        // unchanged for a monthly event whose stored years differ, and for a same-month event
        // whose start day does not exist in the target month.
        long[] periodTime = new long[]{scheduleBeginDate, scheduleEndDate};
        if (selectedDateTime > 0) {
            DateTime selDateTime = new DateTime(selectedDateTime);
            DateTime beginDateTime = new DateTime(scheduleBeginDate);
            DateTime endDateTime = new DateTime(scheduleEndDate);
            // These diagnostic values go to standard output on every call with a positive
            // selection.
            System.out.println("selDateTime:" + selDateTime);
            System.out.println("beginDateTime:" + beginDateTime);
            System.out.println("endDateTime:" + endDateTime);
            System.out.println("repeatStatus:" + repeatStatus);
            //按周重复
            if (ScheduleHelper.RepeatType.WEEK.getType().equals(repeatStatus)) {
                int beginDayOfWeek = beginDateTime.getDayOfWeek();
                // setCopy moves within the selection's own Monday-to-Sunday week and keeps the
                // selection's time of day, so the comparison below is made at that time. Stepping
                // back one week gives the latest start weekday on or before the selection.
                DateTime selBeginDateTime = selDateTime.dayOfWeek().setCopy(beginDayOfWeek);
                if (selBeginDateTime.isAfter(selDateTime)) {
                    selBeginDateTime = selBeginDateTime.minusWeeks(1);
                }
                // The stored clock time is applied only after that choice. On the start weekday
                // itself the start can therefore come out later than the selection: a selection of
                // Wednesday 08:00 with a stored start of Wednesday 09:00 gives that same Wednesday
                // at 09:00.
                selBeginDateTime = selBeginDateTime.withHourOfDay(beginDateTime.getHourOfDay()).withMinuteOfHour(beginDateTime.getMinuteOfHour())
                        .withSecondOfMinute(beginDateTime.getSecondOfMinute());
                System.out.println("Week sel Begin Time:" + selBeginDateTime);


                int endDayOfWeek = endDateTime.getDayOfWeek();
                // This mirrors the start and finds the earliest end weekday on or after the
                // selection. For example, start Wednesday 09:00, end Friday 18:00 and a selection
                // of Thursday 12:00 give Wednesday 09:00 to Friday 18:00 of that week.
                DateTime selEndDateTime = selDateTime.dayOfWeek().setCopy(endDayOfWeek);
                if (selEndDateTime.isBefore(selDateTime)) {
                    selEndDateTime = selEndDateTime.plusWeeks(1);
                }
                selEndDateTime = selEndDateTime.withHourOfDay(endDateTime.getHourOfDay()).withMinuteOfHour(endDateTime.getMinuteOfHour())
                        .withSecondOfMinute(endDateTime.getSecondOfMinute());
                System.out.println("Week sel end Time:" + selEndDateTime);
                periodTime[0] = selBeginDateTime.getMillis();
                periodTime[1] = selEndDateTime.getMillis();
            }
            //按月重复
            else if (ScheduleHelper.RepeatType.MONTH.getType().equals(repeatStatus)) {
                int beginYear = beginDateTime.getYear();
                int beginMonthOfYear = beginDateTime.getMonthOfYear();
                int beginDayOfMonth = beginDateTime.getDayOfMonth();
                System.out.println("beginYear:" + beginYear + ",beginMonthOfYear:" + beginMonthOfYear + ",beginDayOfMonth:" + beginDayOfMonth);
                int endYear = endDateTime.getYear();
                int endMonthOfYear = endDateTime.getMonthOfYear();
                int endDayOfMonth = endDateTime.getDayOfMonth();
                System.out.println("endYear:" + endYear + ",endMonthOfYear:" + endMonthOfYear + ",endDayOfMonth:" + endDayOfMonth);
                // For an event inside one calendar month, the stored days are placed in the
                // selection's own month.
                if (beginYear == endYear && beginMonthOfYear == endMonthOfYear) {
                    // This is the number of days in the selection's month, from 28 to 31.
                    int selMaxDays = selDateTime.dayOfMonth().getMaximumValue();
                    System.out.println("selMaxDays:" + selMaxDays);
                    //选择月份存在日程开始的日期
                    if (selMaxDays >= beginDayOfMonth) {
                        // This is reached only when the start day exists in that month; otherwise
                        // nothing is written and the stored range stays.
                        DateTime selBeginDay = selDateTime.dayOfMonth().setCopy(beginDayOfMonth).withHourOfDay(beginDateTime.getHourOfDay())
                                .withMinuteOfHour(beginDateTime.getMinuteOfHour()).withSecondOfMinute(beginDateTime.getSecondOfMinute());
                        DateTime selEndDay;
                        // An end day past the end of the month is cut to the last day at 23:59:59.
                        // For example, a stored 30th 10:00 to 31st 12:00 selected in April gives
                        // April 30 10:00 to April 30 23:59:59.
                        if (selMaxDays < endDayOfMonth) {
                            selEndDay = selDateTime.dayOfMonth().withMaximumValue().withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59);
                        } else {
                            selEndDay = selDateTime.dayOfMonth().setCopy(endDayOfMonth).withHourOfDay(endDateTime.getHourOfDay())
                                    .withMinuteOfHour(endDateTime.getMinuteOfHour()).withSecondOfMinute(endDateTime.getSecondOfMinute());
                        }
                        System.out.println("selBeginYearTime:" + selBeginDay);
                        System.out.println("selEndYearTime:" + selEndDay);
                        periodTime[0] = selBeginDay.getMillis();
                        periodTime[1] = selEndDay.getMillis();
                    }
                } else if (beginYear == endYear && beginMonthOfYear != endMonthOfYear) {
                    //按月重复：同一年的日程
                    //选择的月日是否包含开始时间的月，false：即超过了开始时间的月份的最大天数
                    int selMaxDays = selDateTime.dayOfMonth().getMaximumValue();
                    DateTime beginDayOfMonthInSelMonth;
                    // If the start day is missing from the selection's month, the previous month's
                    // instance of that day is tried, since that occurrence lies before the
                    // selection in any case. If that month is short too, the first day of the
                    // selection's month at midnight is used.
                    if (selMaxDays < beginDayOfMonth) {
                        //选择月份的该月最后一天小于日程开始时间的某一天
                        int preSelMaxDays = selDateTime.plusMonths(-1).dayOfMonth().getMaximumValue();
                        if (preSelMaxDays < beginDayOfMonth) {
                            //选择月份的前一个月份，也是小于日程开始时间的某一天
                            beginDayOfMonthInSelMonth = selDateTime.dayOfMonth().withMinimumValue().withTimeAtStartOfDay();
                        } else {
                            beginDayOfMonthInSelMonth = selDateTime.plusMonths(-1).dayOfMonth().setCopy(beginDayOfMonth);
                        }
                    } else {
                        //该月包含该日程开始时间的日期
                        beginDayOfMonthInSelMonth = selDateTime.dayOfMonth().setCopy(beginDayOfMonth);
                    }
                    System.out.println("beginDayOfMonthInSelMonth:" + beginDayOfMonthInSelMonth);
                    // This is compared before the stored time is applied, using the selection's
                    // clock time. A start later than the selection moves back one month, and
                    // plusMonths clamps it to that month's last day if needed. For example, start
                    // Jan 25 10:00, end Feb 3 12:00 and a selection of Mar 2 give Feb 25 10:00.
                    if (beginDayOfMonthInSelMonth.isAfter(selDateTime)) {
                        beginDayOfMonthInSelMonth = beginDayOfMonthInSelMonth.plusMonths(-1);
                    }
                    beginDayOfMonthInSelMonth = beginDayOfMonthInSelMonth.withHourOfDay(beginDateTime.getHourOfDay())
                            .withMinuteOfHour(beginDateTime.getMinuteOfHour()).withSecondOfMinute(beginDateTime.getSecondOfMinute());
                    System.out.println("beginDayOfMonthInSelMonth:" + beginDayOfMonthInSelMonth);
                    System.out.println("selDayOfMonth:" + selMaxDays);

                    //选择的月日是否包含结束时间的月，false：即超过了结束时间的月份的最大天数
                    DateTime endDayOfMonthInSelMonth;
                    // The end day is clamped to the last day of the selection's month when that
                    // day does not exist there; the stored clock time is applied afterwards.
                    if (selMaxDays < endDayOfMonth) {
                        endDayOfMonthInSelMonth = selDateTime.dayOfMonth().withMaximumValue();
                    } else {
                        endDayOfMonthInSelMonth = selDateTime.dayOfMonth().setCopy(endDayOfMonth);
                    }
                    System.out.println("mselDateTime:" + selDateTime);
                    System.out.println("endDayOfMonthInSelMonth:" + endDayOfMonthInSelMonth);
                    // An end earlier than the selection moves forward one month, giving the first
                    // end on or after it. In the example, Mar 3 stays, so the range is Feb 25
                    // 10:00 to Mar 3 12:00; a selection of Mar 28 gives Mar 25 10:00 to Apr 3
                    // 12:00 instead.
                    if (endDayOfMonthInSelMonth.isBefore(selDateTime)) {
                        endDayOfMonthInSelMonth = endDayOfMonthInSelMonth.plusMonths(1);
                    }
                    endDayOfMonthInSelMonth = endDayOfMonthInSelMonth.withHourOfDay(endDateTime.getHourOfDay()).withMinuteOfHour(endDateTime.getMinuteOfHour())
                            .withSecondOfMinute(endDateTime.getSecondOfMinute());
                    System.out.println("endDayOfMonthInSelMonth:" + endDayOfMonthInSelMonth);
                    periodTime[0] = beginDayOfMonthInSelMonth.getMillis();
                    periodTime[1] = endDayOfMonthInSelMonth.getMillis();
                }
            }
            //按年重复
            else if (ScheduleHelper.RepeatType.YEAR.getType().equals(repeatStatus)) {
                int beginYear = beginDateTime.getYear();
                int beginMonthOfYear = beginDateTime.getMonthOfYear();
                int beginDayOfMonth = beginDateTime.getDayOfMonth();
                System.out.println("beginYear:" + beginYear + ",beginMonthOfYear:" + beginMonthOfYear + ",beginDayOfMonth:" + beginDayOfMonth);
                int endYear = endDateTime.getYear();
                int endMonthOfYear = endDateTime.getMonthOfYear();
                int endDayOfMonth = endDateTime.getDayOfMonth();
                System.out.println("endYer:" + endYear + ",endMonthOfYear:" + endMonthOfYear + ",endDayOfMonth:" + endDayOfMonth);
                // Unlike the monthly same-month case, the days are placed in the stored month of
                // the selection's year, as in the cross-month case below.
                if (beginYear == endYear && beginMonthOfYear == endMonthOfYear) {
                    // This moves the selection to the stored month within the selection's year,
                    // and Joda clamps the selection's day if that month is shorter.
                    DateTime selMonthDateTime = selDateTime.monthOfYear().setCopy(beginMonthOfYear);
                    // For a stored Feb 29 event this is 28 in a common year, so the check below
                    // leaves the stored range in place.
                    int selMaxDays = selMonthDateTime.dayOfMonth().getMaximumValue();
                    System.out.println("selMaxDays:" + selMaxDays);
                    //选择月份存在日程开始的日期
                    if (selMaxDays >= beginDayOfMonth) {
                        DateTime selBeginDay = selMonthDateTime.dayOfMonth().setCopy(beginDayOfMonth).withHourOfDay(beginDateTime.getHourOfDay())
                                .withMinuteOfHour(beginDateTime.getMinuteOfHour()).withSecondOfMinute(beginDateTime.getSecondOfMinute());
                        DateTime selEndDay;
                        // As in the monthly case, an end day missing from the month becomes the
                        // last day at 23:59:59.
                        if (selMaxDays < endDayOfMonth) {
                            selEndDay = selMonthDateTime.dayOfMonth().withMaximumValue().withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59);
                        } else {
                            selEndDay = selMonthDateTime.dayOfMonth().setCopy(endDayOfMonth).withHourOfDay(endDateTime.getHourOfDay())
                                    .withMinuteOfHour(endDateTime.getMinuteOfHour()).withSecondOfMinute(endDateTime.getSecondOfMinute());
                        }
                        System.out.println("selBeginYearTime:" + selBeginDay);
                        System.out.println("selEndYearTime:" + selEndDay);
                        periodTime[0] = selBeginDay.getMillis();
                        periodTime[1] = selEndDay.getMillis();
                    }
                } else if (beginYear == endYear && beginMonthOfYear != endMonthOfYear) {
                    //同一年内跨月的日程
                    DateTime selBeginDay;
                    // isLeap on the day-of-month property is true only for Feb 29, and the
                    // maximum-value test holds for the same day. Such a start moves to March 1 at
                    // 00:00 of the selection's year, even when that year is a leap year, and its
                    // stored clock time is dropped.
                    if (beginDateTime.dayOfMonth().isLeap() && beginDayOfMonth == beginDateTime.dayOfMonth().getMaximumValue()) {
                        //如果开始日是2月29日,取选择年份的3月1日
                        selBeginDay = selDateTime.monthOfYear().setCopy(beginMonthOfYear).plusMonths(1).dayOfMonth().withMinimumValue().withTimeAtStartOfDay();
                    } else {
                        // Otherwise the stored month, day and clock time are placed in the
                        // selection's year; the selection's own month and day play no part.
                        selBeginDay = selDateTime.monthOfYear().setCopy(beginMonthOfYear).dayOfMonth().setCopy(beginDayOfMonth)
                                .withHourOfDay(beginDateTime.getHourOfDay()).withMinuteOfHour(beginDateTime.getMinuteOfHour()).withSecondOfMinute(beginDateTime.getSecondOfMinute());
                    }
                    DateTime selEndDay;
                    // A Feb 29 end becomes the last day of February in the selection's year at
                    // 23:59:59, which is Feb 28 or Feb 29.
                    if (endDateTime.dayOfMonth().isLeap() && endDayOfMonth == endDateTime.dayOfMonth().getMaximumValue()) {
                        //如果结束日是2月29日,取选择年份该月最后一天的23:59:59
                        selEndDay = selDateTime.monthOfYear().setCopy(endMonthOfYear).dayOfMonth().withMaximumValue().withHourOfDay(23)
                                .withMinuteOfHour(59).withSecondOfMinute(59);
                    } else {
                        selEndDay = selDateTime.monthOfYear().setCopy(endMonthOfYear).dayOfMonth().setCopy(endDayOfMonth)
                                .withHourOfDay(endDateTime.getHourOfDay()).withMinuteOfHour(endDateTime.getMinuteOfHour()).withSecondOfMinute(endDateTime.getSecondOfMinute());
                    }
                    System.out.println("selBeginYearTime:" + selBeginDay);
                    System.out.println("selEndYearTime:" + selEndDay);
                    // No comparison with the selection is made here, so the range may lie before
                    // or after it within the year.
                    periodTime[0] = selBeginDay.getMillis();
                    periodTime[1] = selEndDay.getMillis();
                } else {
                    //日程跨年
                    DateTime selBeginDay;
                    // This is reached whenever the stored years differ, and both ends are first
                    // built in the selection's year as above.
                    if (beginDateTime.dayOfMonth().isLeap() && beginDayOfMonth == beginDateTime.dayOfMonth().getMaximumValue()) {
                        //如果开始日是2月29日,取选择年份的3月1日
                        selBeginDay = selDateTime.monthOfYear().setCopy(beginMonthOfYear).plusMonths(1).dayOfMonth().withMinimumValue().withTimeAtStartOfDay();
                    } else {
                        selBeginDay = selDateTime.monthOfYear().setCopy(beginMonthOfYear).dayOfMonth().setCopy(beginDayOfMonth)
                                .withHourOfDay(beginDateTime.getHourOfDay()).withMinuteOfHour(beginDateTime.getMinuteOfHour()).withSecondOfMinute(beginDateTime.getSecondOfMinute());
                    }
                    DateTime selEndDay;
                    if (endDateTime.dayOfMonth().isLeap() && endDayOfMonth == endDateTime.dayOfMonth().getMaximumValue()) {
                        //如果结束日是2月29日,取选择年份该月最后一天的23:59:59
                        selEndDay = selDateTime.monthOfYear().setCopy(endMonthOfYear).dayOfMonth().withMaximumValue().withHourOfDay(23)
                                .withMinuteOfHour(59).withSecondOfMinute(59);
                    } else {
                        selEndDay = selDateTime.monthOfYear().setCopy(endMonthOfYear).dayOfMonth().setCopy(endDayOfMonth)
                                .withHourOfDay(endDateTime.getHourOfDay()).withMinuteOfHour(endDateTime.getMinuteOfHour()).withSecondOfMinute(endDateTime.getSecondOfMinute());
                    }
                    // The start is then moved back one year so that it comes before the end, which
                    // stays in the selection's year. For example, a stored Dec 20 2020 to Jan 5
                    // 2021 with a selection in June 2023 gives Dec 20 2022 to Jan 5 2023.
                    selBeginDay = selBeginDay.minusYears(1);
                    System.out.println("selBeginYearTime:" + selBeginDay);
                    System.out.println("selEndYearTime:" + selEndDay);
                    periodTime[0] = selBeginDay.getMillis();
                    periodTime[1] = selEndDay.getMillis();
                }
            }
        }
        // A new array is built on each call, so a caller can change it without touching any shared
        // state.
        return periodTime;
    }
}
