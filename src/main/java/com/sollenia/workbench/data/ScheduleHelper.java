/*
 * Holds the code tables for schedule fields, with lookups that turn codes into labels or wheel
 * positions. Each enum pairs a code sent with a schedule with a Chinese label. Beside them sits
 * one static map of day tags: saveCalendarTag empties the map and refills it from a list of
 * DateTagModel, and getHolidays turns the current map into a JSONObject keyed by day. Every caller
 * shares that map, so each refill replaces whatever an earlier call stored.
 */
package com.sollenia.workbench.data;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sollenia.workbench.model.DateTagModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oa.library.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ScheduleHelper {
    /**
     * Maps a day key to its tag. Only saveHolidays fills it and only clearHolidays empties it.
     */
    private final static Map<String, Holiday> HOLIDAY = new HashMap<>();

    private ScheduleHelper() {
    }

    public enum ShareType {
        /**
         * TO carries code 0 and FROM carries code 1; getType returns that code.
         */
        TO(0), FROM(1);

        private int type;

        ShareType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Codes jump from "3" to "5", so a code is not its position in this list; getType(int) and
     * getIndex translate between the two.
     */
    public enum RepeatType {
        ONCE("1", "不重复", "不重复"),
        DAY("2", "每天", "每天"),
        WEEK("3", "每周", "每周"),
        MONTH("5", "每月", "每月"),
        YEAR("6", "每年", "每年");

        private String type;
        private String value;
        private String desc;

        RepeatType(String type, String value, String desc) {
            this.type = type;
            this.value = value;
            this.desc = desc;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * Looks up the label for a code. Null, empty and unknown codes all fall back to the ONCE
         * label.
         */
        public static String getRepeatDesc(String type) {
            if (TextUtils.isEmpty(type)) {
                return ONCE.getDesc();
            }
            RepeatType[] types = values();
            for (RepeatType t : types) {
                if (t.getType().equals(type)) {
                    return t.getDesc();
                }
            }
            return ONCE.getDesc();
        }

        /**
         * Turns a wheel position into its code: position 3 is MONTH, so it returns "5". Any
         * position outside 0 to 4 gives ONCE's code "1".
         */
        public static String getType(int index) {
            if (index == ScheduleHelper.RepeatType.ONCE.ordinal()) {
                return ScheduleHelper.RepeatType.ONCE.getType();
            }
            if (index == ScheduleHelper.RepeatType.DAY.ordinal()) {
                return ScheduleHelper.RepeatType.DAY.getType();
            }
            if (index == ScheduleHelper.RepeatType.WEEK.ordinal()) {
                return ScheduleHelper.RepeatType.WEEK.getType();
            }
            if (index == ScheduleHelper.RepeatType.MONTH.ordinal()) {
                return ScheduleHelper.RepeatType.MONTH.getType();
            }
            if (index == ScheduleHelper.RepeatType.YEAR.ordinal()) {
                return ScheduleHelper.RepeatType.YEAR.getType();
            }
            return ScheduleHelper.RepeatType.ONCE.getType();
        }

        /**
         * Inverse of getType(int): code "6" gives YEAR's position 4. Null or an unknown code gives
         * ONCE's position 0.
         */
        public static int getIndex(String type) {
            if (ScheduleHelper.RepeatType.ONCE.getType().equals(type)) {
                return ScheduleHelper.RepeatType.ONCE.ordinal();
            }
            if (ScheduleHelper.RepeatType.DAY.getType().equals(type)) {
                return ScheduleHelper.RepeatType.DAY.ordinal();
            }
            if (ScheduleHelper.RepeatType.WEEK.getType().equals(type)) {
                return ScheduleHelper.RepeatType.WEEK.ordinal();
            }
            if (ScheduleHelper.RepeatType.MONTH.getType().equals(type)) {
                return ScheduleHelper.RepeatType.MONTH.ordinal();
            }
            if (ScheduleHelper.RepeatType.YEAR.getType().equals(type)) {
                return ScheduleHelper.RepeatType.YEAR.ordinal();
            }
            return ScheduleHelper.RepeatType.ONCE.ordinal();
        }

        /**
         * Labels come in declaration order, so index i in this list is the position that
         * getType(int) expects.
         */
        public static ArrayList<String> getRepeatValues() {
            ArrayList<String> list;
            ScheduleHelper.RepeatType[] types = values();
            list = new ArrayList<>(types.length);
            for (int i = 0; i < types.length; i++) {
                list.add(types[i].getValue());
            }
            return list;
        }
    }

    public enum RemindType {
        ON_TIME("1", "正点"),
        FIVE_MINUTES("2", "提前5分钟"),
        TEN_MINUTES("3", "提前10分钟"),
        THIRTY_MINUTES("4", "提前30分钟"),
        ONE_HOUR("5", "提前1小时"),
        ONE_DAY("6", "提前1天"),
        FIVE_DAY("7", "提前3天"),
        NOT("8", "不提醒");

        private String type;
        private String desc;

        RemindType(String type, String desc) {
            this.type = type;
            this.desc = desc;
        }

        public String getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * Null, empty and unknown codes fall back to the TEN_MINUTES label, not to ON_TIME or NOT.
         */
        public static String getRemindDesc(String type) {
            if (TextUtils.isEmpty(type)) {
                return TEN_MINUTES.getDesc();
            }
            RemindType[] types = values();
            for (RemindType t : types) {
                if (t.getType().equals(type)) {
                    return t.getDesc();
                }
            }
            return TEN_MINUTES.getDesc();
        }
    }

    public enum PrivateType {
        YES("1"), NO("2");

        private String type;

        PrivateType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    public enum AcrossType {
        YES("1"), NO("2");

        private String type;

        AcrossType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    public enum MeetingStatus {
        NOT_RECEIVE("0", "未处理"), AGREE("1", "已接受"), REFUSE("-1", "已拒绝");

        private String status;
        private String desc;

        MeetingStatus(String status, String desc) {
            this.status = status;
            this.desc = desc;
        }

        public String getStatus() {
            return status;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * Unlike the other lookups this one has no default: any status other than "0", "1" or "-1"
         * gives null, and so does null itself.
         */
        public static String getDesc(String status) {
            if (NOT_RECEIVE.getStatus().equals(status)) {
                return NOT_RECEIVE.getDesc();
            }
            if (AGREE.getStatus().equals(status)) {
                return AGREE.getDesc();
            }
            if (REFUSE.getStatus().equals(status)) {
                return REFUSE.getDesc();
            }
            return null;
        }
    }

    /**
     * Day tag codes: "1" marks a rest day labelled 休, and "0" marks a work day labelled 班.
     */
    public enum RestfulDayType {
        RESTFUL("1", "休"), WORK("0", "班");
        private String type;
        private String desc;

        RestfulDayType(String type, String desc) {
            this.type = type;
            this.desc = desc;
        }

        public String getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * True only for the exact string "1"; null gives false.
     */
    public static boolean isCoopration(String type) {
        return "1".equals(type);
    }

    /**
     * Builds one entry per stored day. The day key maps to an object whose "type" is the label;
     * when the holiday has a list, a "list" field holds it as a JSONArray. A JSON error stops the
     * loop, and the object built so far is still returned.
     */
    public static JSONObject getHolidays() {
        JSONObject json = new JSONObject();
        try {
            JSONObject jsonObject = null;
            for (String key : HOLIDAY.keySet()) {
                Holiday holiday = HOLIDAY.get(key);
                if (holiday != null) {
                    jsonObject = new JSONObject();
                    jsonObject.put("type", holiday.desc);
                    if (holiday.list != null) {
                        JSONArray array = new JSONArray(holiday.list);
                        jsonObject.put("list", array);
                    }
                }
                json.put(key, jsonObject);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return json;
    }

    public static void clearHolidays() {
        HOLIDAY.clear();
    }

    /**
     * One day's tag. desc is the 休 or 班 label, or null. list is the optional list that getHolidays
     * writes under "list".
     */
    public static class Holiday {
        public String desc;
        public List<String> list;

        public Holiday(String desc, List<String> list) {
            this.desc = desc;
            this.list = list;
        }
    }

    /**
     * A null or empty key is ignored. A key that is already stored is overwritten, so the last tag
     * for a day wins.
     */
    public static void saveHolidays(String key, String desc, List<String> list) {
        if (key == null || key.isEmpty()) {
            return;
        }
        HOLIDAY.put(key, new Holiday(desc, list));
    }


    /**
     * The map is cleared first, so a null or empty list leaves no tags at all.
     */
    public static void saveCalendarTag(List<DateTagModel> mTagModelList) {
        ScheduleHelper.clearHolidays();
        if (mTagModelList == null || mTagModelList.isEmpty()) {
            return;
        }
        for (DateTagModel item : mTagModelList) {
            if (item == null) {
                continue;
            }
            // A rest-day code other than "1" or "0" leaves desc null.
            String type = item.getRestfulDay();
            String desc = null;
            if (ScheduleHelper.RestfulDayType.RESTFUL.getType().equals(type)) {
                desc = ScheduleHelper.RestfulDayType.RESTFUL.getDesc();
            } else if (ScheduleHelper.RestfulDayType.WORK.getType().equals(type)) {
                desc = ScheduleHelper.RestfulDayType.WORK.getDesc();
            }
            // list stays null unless the number parses as an integer above zero. Then it is a new,
            // empty ArrayList with that initial capacity: number "3" gives an empty list of
            // capacity 3, which getHolidays writes as an empty array.
            List<String> list = null;
            if (StringUtils.isInteger(item.getNumber()) && Integer.parseInt(item.getNumber()) > 0) {
                list = new ArrayList<>(Integer.parseInt(item.getNumber()));
            }
            // The day string becomes the map key, so saveHolidays drops any item whose day is null
            // or empty.
            ScheduleHelper.saveHolidays(item.getDay(), desc, list);
        }
    }
}
