/*
 * Holds the string codes used by schedule data, as enums with lookups that turn codes into labels
 * or indexes, plus a process-wide static map of holiday tags. saveCalendarTag clears that map and
 * fills it again from DateTagModel items through saveHolidays, and getHolidays reads it back as a
 * JSONObject keyed by day. Every lookup falls back to a default or to null on unknown input
 * instead of throwing.
 */
package com.sollenia.calendar.data;

import android.text.TextUtils;

import com.sollenia.calendar.model.DateTagModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oa.library.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ScheduleHelper {

    private ScheduleHelper() {
    }

    /**
     * Only the exact string "1" counts as cooperative; null or any other value gives false.
     */
    public static boolean isCoopration(String isCoopration) {
        return "1".equals(isCoopration);
    }

    /**
     * 参与会议的操作类型
     */
    public enum MeetingStatus {
        NOT_RECEIVE("0","未处理"),
        AGREE("1","已接受"),
        REFUSE("-1","已拒绝");

        private String status;
        private String desc;

        MeetingStatus(String status,String desc){
            this.status = status;
            this.desc = desc;
        }

        public String getStatus(){
            return status;
        }

        public String getDesc(){
            return desc;
        }

        /**
         * Maps a status code to its label; a null or unknown code returns null.
         */
        public static String getDesc(String status){

            if(NOT_RECEIVE.getStatus().equals(status)){
                return NOT_RECEIVE.getDesc();
            }

            if(AGREE.getStatus().equals(status)){
                return AGREE.getDesc();
            }

            if(REFUSE.getStatus().equals(status)){
                return REFUSE.getDesc();
            }

            return null;
        }
    }

    /**
     * Codes are the strings "1" and "2"; ScheduleDataImpl compares a model's private field against
     * YES's code.
     */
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

    /**
     * 循环日程类型
     */
    public enum RepeatType {
        /**
         * The string codes skip "4", so a code and its ordinal differ from MONTH onward; getType
         * and getIndex convert between the two.
         */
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

        public String getValue(){
            return value;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * An empty or unknown code falls back to ONCE's label.
         */
        public static String getRepeatDesc(String type) {
            if(TextUtils.isEmpty(type)){
                return ONCE.getDesc();
            }

            for (RepeatType item : RepeatType.values()) {
                if (item.getType().equals(type)) {
                    return item.getDesc();
                }
            }
            return ONCE.getDesc();
        }

        /**
         * Turns an ordinal into a code. For example, 3 gives MONTH's "5", and any value outside 0
         * to 4 gives ONCE's "1".
         */
        public static String getType(int rep_date) {
            if (rep_date == ONCE.ordinal()) {
                return ONCE.getType();
            } else if (rep_date == DAY.ordinal()) {
                return DAY.getType();
            } else if (rep_date == WEEK.ordinal()) {
                return WEEK.getType();
            } else if (rep_date == MONTH.ordinal()) {
                return MONTH.getType();
            } else if (rep_date == YEAR.ordinal()) {
                return YEAR.getType();
            } else {
                return ONCE.getType();
            }
        }

        /**
         * Turns a code back into an ordinal. For example, "5" gives 3, and null or an unknown code
         * gives 0.
         */
        public static int getIndex(String repeatType) {
            if (ONCE.getType().equals(repeatType)) {
                return ONCE.ordinal();
            } else if (DAY.getType().equals(repeatType)) {
                return DAY.ordinal();
            } else if (WEEK.getType().equals(repeatType)) {
                return WEEK.ordinal();
            } else if (MONTH.getType().equals(repeatType)) {
                return MONTH.ordinal();
            } else if (YEAR.getType().equals(repeatType)) {
                return YEAR.ordinal();
            } else {
                return ONCE.ordinal();
            }
        }

        /**
         * Values are added in declaration order, so a position in this list equals the ordinal
         * that getType accepts.
         */
        public static ArrayList<String> getRepeatValues(){
            RepeatType[] items = RepeatType.values();
            ArrayList<String> list = new ArrayList<>(items.length);

            for (int i = 0; i<items.length; i++){
                list.add(items[i].getValue());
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
        NOT("8","不提醒");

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
         * An empty or unknown code falls back to TEN_MINUTES's label, not to NOT.
         */
        public static String getRemindDesc(String type) {
            if(TextUtils.isEmpty(type)){
                return TEN_MINUTES.getDesc();
            }

            for (RemindType item : RemindType.values()) {
                if (item.getType().equals(type)) {
                    return item.getDesc();
                }
            }

            return TEN_MINUTES.getDesc();
        }

    }

    /**
     * 日程与讨论项中，跟人有关项的操作类型
     */
    public enum ShareType {
        /**
         * Each type value equals its ordinal: TO is 0 and FROM is 1.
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
     * One day's tag: desc becomes the JSON "type" value and list becomes the "list" array.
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
     * Keyed by the day string from DateTagModel.getDay. It is static, so its contents are shared
     * by all callers until cleared.
     */
    private final static Map<String, Holiday> HOLIDAY = new HashMap<>();

    /**
     * Produces {day: {"type": desc, "list": [...]}}. An exception is printed and whatever was
     * built so far is returned.
     */
    public static JSONObject getHolidays() {
        JSONObject object = new JSONObject();
        try {
            JSONObject holidayObject = null;
            for (String key : HOLIDAY.keySet()) {
                Holiday holiday = HOLIDAY.get(key);
                if (holiday != null) {
                    holidayObject = new JSONObject();
                    // org.json drops the key when the value is null, so a day with no desc has no
                    // "type" entry.
                    holidayObject.put("type", holiday.desc);
                    if (holiday.list != null) {
                        holidayObject.put("list", new JSONArray(holiday.list));
                    }
                }
                object.put(key, holidayObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    public static void clearHolidays(){
        HOLIDAY.clear();
    }

    public static void saveHolidays(String key, String desc, List<String> list) {
        // Null or empty keys are ignored, and a repeated key replaces the earlier entry.
        if( key != null && !key.isEmpty()){
            HOLIDAY.put(key, new Holiday(desc, list));
        }
    }

    /**
     * 保存节假日标识
     * @param list  服务端返回结果
     */
    public static void saveCalendarTag(List<DateTagModel> list) {
        // Clearing comes first, so a null or empty list leaves no tags, and days missing from the
        // new result lose their old tags.
        clearHolidays();//移除之前保存的节假日标记
        if ( list!=null && !list.isEmpty()) {
            for (DateTagModel item : list) {
                if (item == null) {
                    continue;
                }

                String resultRestfulDay = item.getRestfulDay();

                String desc = null;
                // Code "1" gets the rest label and "0" the work label; any other code leaves desc
                // null.
                if (RestfulDayType.RESTFUL.getType().equals(resultRestfulDay)) { //是休息日
                    desc = RestfulDayType.RESTFUL.getDesc();
                } else if (RestfulDayType.WORK.getType().equals(resultRestfulDay)) { //是正常工作日
                    desc = RestfulDayType.WORK.getDesc();
                }

                List<String> subjects = null;
                // isInteger guards the parse. The ArrayList is only sized by the number and holds
                // no elements, so getHolidays writes an empty array for it; a non-positive number
                // leaves it null and the "list" key is left out.
                if (StringUtils.isInteger(item.getNumber()) && Integer.parseInt(item.getNumber()) > 0) {
                    subjects = new ArrayList<>(Integer.parseInt(item.getNumber()));
                }

                saveHolidays(item.getDay(),desc,subjects);
            }
        }
    }

    /**
     * 休假类型
     */
    public enum RestfulDayType {
        RESTFUL("1", "休"),
        WORK("0", "班");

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

}
