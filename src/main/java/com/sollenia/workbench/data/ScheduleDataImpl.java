/*
 * Answers schedule queries against a map whose keys are day strings in yyyy-MM-dd form and whose
 * values hold that day's items. Setting the map copies it into an ascending TreeMap, so iteration
 * follows calendar order. Queries read a single day, every day from a chosen date onward, or a
 * whole given map. Each returned item is stamped with its day's Calendar, and the first item of
 * each day is flagged as first. The stamping writes into the stored item objects themselves, so a
 * later query overwrites an earlier stamp. Static helpers build an item's title from its privacy
 * and sharing flags, and a date-range label for items that span days.
 */
package com.sollenia.workbench.data;

import android.text.TextUtils;

import com.sollenia.workbench.model.ScheduleListModel;
import com.sollenia.workbench.model.ScheduleSimpleModel;
import com.sollenia.workbench.net.NetApi;
import com.sollenia.workbench.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ScheduleDataImpl {
    /**
     * Key format for map lookups. Zero-padded fields make string order match date order, which
     * sortMapByKey and findListFromDateToLast depend on.
     */
    private static final String DATE_FORMAT_KEY = "yyyy-MM-dd";
    /**
     * Null until a non-empty map is set. Setting a null or empty map leaves it null, and the
     * single-day and range queries then return empty lists.
     */
    private Map<String, ScheduleListModel> mRangeSchedules;

    public ScheduleDataImpl() {
    }

    public ScheduleDataImpl(Map<String, ScheduleListModel> rangeSchedules) {
        mRangeSchedules = sortMapByKey(rangeSchedules);
    }

    public void setRangeSchedules(Map<String, ScheduleListModel> rangeSchedules) {
        mRangeSchedules = sortMapByKey(rangeSchedules);
    }

    /**
     * Find the schedule of a certain day; if none is found, return a single "暂无" placeholder item
     *
     * @param today
     * @return
     */
    public List<ScheduleSimpleModel> findListByDateWithEmpty(
            Calendar today) {
        // Never returns an empty list. A day without items gets one placeholder with content "暂无",
        // no id, the given day and the first flag set, so the view always has a row to draw.
        List<ScheduleSimpleModel> dayMapList = findListByDate(today);
        if (dayMapList.isEmpty()) {
            ScheduleSimpleModel empty = new ScheduleSimpleModel();
            empty.setCalendar(today);
            empty.setContent("暂无");
            empty.setFirst(true);
            empty.setId(null);
            dayMapList.add(empty);
        }
        return dayMapList;
    }

    /**
     * Find the schedule of a certain day
     *
     * @param today
     * @return
     */
    public List<ScheduleSimpleModel> findListByDate(
            Calendar today) {
        List<ScheduleSimpleModel> dayMapList = new ArrayList<ScheduleSimpleModel>();
        // Any missing input gives a new empty list, not null.
        if (today == null || mRangeSchedules == null || mRangeSchedules.isEmpty()) {
            return dayMapList;
        }
        String date = DateUtil.dateToStr(today.getTime(),
                DATE_FORMAT_KEY);
        // A day absent from the map gives null here, which setCalendar turns into an empty list.
        ScheduleListModel model = mRangeSchedules.get(date);
        dayMapList = setCalendar(today, model);
        return dayMapList;
    }

    /**
     * Find the schedule from the selected date to the end
     *
     * @param selectedDate
     * @return
     */
    public List<ScheduleSimpleModel> findListFromDateToLast(Calendar selectedDate) {
        List<ScheduleSimpleModel> dayMapList = new ArrayList<ScheduleSimpleModel>();
        if (selectedDate == null || mRangeSchedules == null || mRangeSchedules.isEmpty()) {
            return dayMapList;
        }

        String selectedDateStr = DateUtil.dateToStr(selectedDate.getTime(),
                DATE_FORMAT_KEY);

        // Collect every day starting with the first entry on or after the selected date
        boolean finded = false;
        ScheduleListModel model;
        Calendar tmpCalendar;
        // Relies on the ascending key order from sortMapByKey. Collecting starts at the first key
        // on or after the selected date, so later dates are listed even when that day has none.
        for (Map.Entry<String, ScheduleListModel> entry : mRangeSchedules.entrySet()) {
            if (entry.getKey().compareTo(selectedDateStr) >= 0) {
                finded = true;
            }
            if (finded) {
                // Each later day gets its own Calendar, parsed from its key rather than taken from
                // the selected date.
                tmpCalendar = DateUtil.strToCalendar(entry.getKey(),
                        DATE_FORMAT_KEY);
                model = entry.getValue();
                dayMapList.addAll(setCalendar(tmpCalendar, model));
            }
        }
        return dayMapList;
    }

    /**
     * Get all the schedules of the given map, in date order
     *
     * @param rangeSchedules
     * @return
     */
    public List<ScheduleSimpleModel> findAllList(
            Map<String, ScheduleListModel> rangeSchedules) {
        List<ScheduleSimpleModel> dayMapList = new ArrayList<ScheduleSimpleModel>();
        // Works on the map passed in, not on mRangeSchedules. Sorting it first gives date order
        // and turns null or empty input into an early empty result.
        Map<String, ScheduleListModel> tempSchedules = sortMapByKey(rangeSchedules);

        if (tempSchedules == null || tempSchedules.isEmpty()) {
            return dayMapList;
        }

        Calendar tmpCalendar;
        ScheduleListModel model;
        for (Map.Entry<String, ScheduleListModel> entry : tempSchedules.entrySet()) {
            tmpCalendar = DateUtil.strToCalendar(entry.getKey(),
                    DATE_FORMAT_KEY);
            model = entry.getValue();
            dayMapList.addAll(setCalendar(tmpCalendar, model));
        }
        return dayMapList;
    }

    /**
     * Sort in ascending order
     *
     * @param rangeSchedules
     * @return
     */
    public Map<String, ScheduleListModel> sortMapByKey(
            Map<String, ScheduleListModel> rangeSchedules) {
        // Returns null, not an empty map, for null or empty input, which is why every caller
        // checks for null before iterating.
        if (rangeSchedules == null || rangeSchedules.isEmpty()) {
            return null;
        }
        // The comparator is plain ascending String order, the same as the TreeMap's natural order.
        // Duplicate keys cannot arise because the source is already a map.
        Map<String, ScheduleListModel> sortMap = new TreeMap<String, ScheduleListModel>(
                new Comparator<String>() {
                    @Override
                    public int compare(String key1, String key2) {
                        // Sort in ascending order
                        return key1.compareTo(key2);
                    }
                });
        sortMap.putAll(rangeSchedules);
        return sortMap;
    }

    /**
     * Set the date
     *
     * @param today
     * @param model
     * @return
     */
    private List<ScheduleSimpleModel> setCalendar(Calendar today,
                                                  ScheduleListModel model) {
        // Mutates the stored items: each one gets this Calendar, and only index 0 has first set to
        // true. Later items keep whatever first value they already had. A day with three items
        // yields them in list order, with item 0 flagged.
        List<ScheduleSimpleModel> days = new ArrayList<ScheduleSimpleModel>();
        ScheduleSimpleModel item;
        if (model != null && model.getList() != null) {
            for (int i = 0; i < model.getList().size(); i++) {
                item = model.getList().get(i);
                if (i == 0) {
                    item.setFirst(true);
                }
                item.setCalendar(today);
                days.add(item);
            }
        }
        return days;
    }

    /**
     * Find the schedules of a certain day that span several days
     *
     * @param today
     * @return
     */
    public List<ScheduleSimpleModel> findAcrossSchedule(
            Calendar today) {
        List<ScheduleSimpleModel> dayMapList = null;
        dayMapList = findListByDate(today);
        // Returns null when the day has no items at all, but an empty list when it has items and
        // none spans days, so callers must handle both results.
        if (dayMapList != null && !dayMapList.isEmpty()) {
            List<ScheduleSimpleModel> newDayMapList = new ArrayList<ScheduleSimpleModel>();
            for (ScheduleSimpleModel item : dayMapList) {
                if (ScheduleHelper.AcrossType.YES.getType().equals(
                        item.getIsAcrossDay())) {
                    item.setCalendar(today);
                    newDayMapList.add(item);
                }
            }
            return newDayMapList;
        }
        return null;
    }

    /*Set the time*/
    private Calendar getCalendarTime(Calendar calendar, String time) {
        Calendar calendarTime = Calendar.getInstance();
        // Adds 1 to Calendar.MONTH because that field counts from 0. Month index 2, day 5 and time
        // "09:30" give a string ending "-3-5 09:30", which matches the unpadded pattern below.
        // time must be in HH:mm form.
        String cTime = (calendar.get(Calendar.YEAR))
                + "-"
                + (calendar.get(Calendar.MONTH) + 1)
                + "-"
                + (calendar.get(calendar.DAY_OF_MONTH)
                + " " + time);
        Long firstLong = DateUtil.dateToLong(cTime,
                "yyyy-M-d HH:mm");
        calendarTime.setTimeInMillis(firstLong);
        return calendarTime;
    }

    /*
     * Title of a schedule item.
     * Without isAll the content is always shown. With isAll, the user's own
     * schedules show their content; others show "忙碌" when private or not
     * shared, and their content when shared.
     */
    public static String getTitle(ScheduleSimpleModel item, boolean isAll) {
        String mTitle;
        boolean isPrivate = NetApi.PrivateType.YES.getType().equals(
                item.getIsPrivate());
        // The share and own-schedule flags count only when exactly "1". A null or any other string
        // reads as false without throwing.
        boolean isShareDetail = "1".equals(item.getIsShare());
        boolean isMine = "1".equals(item.getIsMySchedule());
        if (!isAll) {
            mTitle = item.getContent();
        } else {
            if (isMine) {
                mTitle = item.getContent();
            } else {
                if (isPrivate) {
                    mTitle = "忙碌";
                } else {
                    if (isShareDetail) {
                        mTitle = item.getContent();
                    } else {
                        mTitle = "忙碌";
                    }
                }
            }
        }
        return mTitle;
    }

    public static String getAcrossTime(ScheduleSimpleModel item) {
        String mTime = null;
        String fullBeginDate = item.getFullBeginTime();
        String fullEndDate = item.getFullEndTime();

        // The date-range form needs both full timestamps in yyyy-MM-dd HH:mm:ss. If either is
        // empty, the plain begin and end times are joined instead.
        if (!TextUtils.isEmpty(fullBeginDate) && !TextUtils.isEmpty(fullEndDate)) {
            Calendar beginCalendar = DateUtil.strToCalendar(fullBeginDate, "yyyy-MM-dd HH:mm:ss");
            Calendar endCalendar = DateUtil.strToCalendar(fullEndDate, "yyyy-MM-dd HH:mm:ss");
            // The end date drops what it shares with the start. Different years print both dates
            // in full, the same year with a different month drops the end year, and the same month
            // leaves only the end day. For example, a start on the 3rd and an end on the 7th of
            // one month give the start's full date followed by " - 07日".
            if (!DateUtil.isSameYear(beginCalendar, endCalendar)) {
                mTime = DateUtil.dateToStr(beginCalendar.getTime(), "yyyy年MM月dd日") + " - " + DateUtil.dateToStr(endCalendar.getTime(), "yyyy年MM月dd日");
            } else {
                if (!DateUtil.isSameMonth(beginCalendar, endCalendar)) {
                    mTime = DateUtil.dateToStr(beginCalendar.getTime(), "yyyy年MM月dd日") + " - " + DateUtil.dateToStr(endCalendar.getTime(), "MM月dd日");
                } else {
                    mTime = DateUtil.dateToStr(beginCalendar.getTime(), "yyyy年MM月dd日") + " - " + DateUtil.dateToStr(endCalendar.getTime(), "dd日");
                }
            }
        } else {
            mTime = item.getBeginTime() + " - " + item.getEndTime();
        }
        return mTime;
    }


}
