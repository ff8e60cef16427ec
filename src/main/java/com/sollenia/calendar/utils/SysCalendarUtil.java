/*
 * Reads every event row from the system calendar content provider and turns it into a JSON array
 * string for the app to use. A static block picks the provider URI once, by platform level, and
 * getCalendar queries it. For each row, getCalendar copies the text columns, with null shown as
 * empty, and formats the millisecond start and end times as "yyyy-MM-dd HH:mm". It then adds an
 * all-day flag. In debug builds it also logs the raw columns.
 */
package com.sollenia.calendar.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.orhanobut.logger.Logger;

import oa.library.base.ProConfig;
import oa.library.utils.StringUtils;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SysCalendarUtil {

    /**
     * Set once by the static block below. Every query in getCalendar uses it.
     */
    private static String calanderEventURL = "";

    /*
    * 日历事件URL
    * */
    static {
        // Build.VERSION.SDK is a string, so it is parsed first. Level 8 and above use the
        // com.android.calendar authority; older levels use the plain calendar authority.
        if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
            calanderEventURL = "content://com.android.calendar/events";
        } else {
            calanderEventURL = "content://calendar/events";
        }
    }

    /**
     * Returns the array as a string, or null when the cursor is null, has no rows, or a
     * JSONException occurs. On every path the finally block closes the cursor.
     */
    public static String getCalendar(Context context) {
        Cursor eventCursor = null;
        try {
            //时间戳需要转换，因为返回的是ms
            eventCursor = context.getContentResolver().query(Uri.parse(calanderEventURL), null, null, null, null);
            JSONArray jsonArray = new JSONArray();
            // With no rows this block is skipped and the method returns null, not an empty "[]"
            // array.
            if (eventCursor != null && eventCursor.getCount() > 0) {
                while (eventCursor.moveToNext()) {
                    String calendar_id = eventCursor.getString(eventCursor.getColumnIndex("calendar_id"));                   //日程id
                    String title = eventCursor.getString(eventCursor.getColumnIndex("title"));                               //标题
                    String eventLocation = eventCursor.getString(eventCursor.getColumnIndex("eventLocation"));               //地点
                    String description = eventCursor.getString(eventCursor.getColumnIndex("description"));                   //描述
                    String dtstart = eventCursor.getString(eventCursor.getColumnIndex("dtstart"));                           //事件开始时间
                    String dtend = eventCursor.getString(eventCursor.getColumnIndex("dtend"));                               //事件结束时间
                    int allDay = eventCursor.getInt(eventCursor.getColumnIndex("allDay"));                                   //是否是整天
                    String organizer = eventCursor.getString(eventCursor.getColumnIndex("organizer"));                       //拥有者
                    String eventEndTimezone = eventCursor.getString(eventCursor.getColumnIndex("eventEndTimezone"));         //事务的时区
                    String duration = eventCursor.getString(eventCursor.getColumnIndex("duration"));                         //执行的时间
                    String rrule = eventCursor.getString(eventCursor.getColumnIndex("rrule"));                               //事务格式的循环规则
                    String rdate = eventCursor.getString(eventCursor.getColumnIndex("rdate"));

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("source", "android");
                    // Null columns are written as empty strings, so each object always carries
                    // these keys.
                    jsonObject.put("otherId", calendar_id == null ? "" : calendar_id);
                    jsonObject.put("content", title == null ? "" : title);
                    jsonObject.put("location", eventLocation == null ? "" : eventLocation);
                    jsonObject.put("note", description == null ? "" : description);
                    //事件开始和结束时间等

                    if (StringUtils.isLong(dtstart)) {
                        jsonObject.put("beginDateStr", new DateTime(Long.parseLong(dtstart)).toString("yyyy-MM-dd HH:mm"));
                    } else {
                        jsonObject.put("beginDateStr", "");
                    }

                    // The end time needs a numeric start. If both are numeric, dtend is used. If
                    // only the start is numeric, the end is the start plus 30 minutes, so 09:00
                    // gives 09:30. If the start is not numeric, the end is empty even when dtend
                    // is valid.
                    if (StringUtils.isLong(dtstart) && (StringUtils.isLong(dtend))) {
                        jsonObject.put("endDateStr", new DateTime(Long.parseLong(dtend)).toString("yyyy-MM-dd HH:mm"));
                    } else if (StringUtils.isLong(dtstart)) {
                        jsonObject.put("endDateStr", new DateTime(Long.parseLong(dtstart)).plusMinutes(30).toString("yyyy-MM-dd HH:mm"));
                    } else {
                        jsonObject.put("endDateStr", "");
                    }
                    // Only a stored 1 counts as all-day and gives "1". Any other value, such as 0,
                    // gives "-1".
                    if (allDay == 1) {
                        jsonObject.put("isAllDay", "1");
                    } else {
                        jsonObject.put("isAllDay", "-1");
                    }

                    jsonArray.put(jsonObject);

                    // The log also lists organizer, time zone, duration and recurrence columns,
                    // which never reach the JSON.
                    if (ProConfig.DEBUG) {
                        StringBuffer sb = new StringBuffer();
                        sb.append("日程id:").append(calendar_id).append("\n");
                        sb.append("标题:").append(title).append("\n");
                        sb.append("地点:").append(eventLocation).append("\n");
                        sb.append("描述:").append(description).append("\n");
                        sb.append("开始时间:").append(dtstart).append("\n");
                        sb.append("结束时间:").append(dtend).append("\n");
                        sb.append("是否是整天:").append(""+allDay).append("\n");
                        sb.append("拥有者:").append(organizer).append("\n");
                        sb.append("事务的时区:").append(eventEndTimezone).append("\n");
                        sb.append("执行的时间:").append(duration).append("\n");
                        sb.append(" 事务格式的循环规则:").append(rrule).append("\n");
                        sb.append("事务循环时间:").append(rdate).append("\n");
                        Logger.d(sb.toString());
                    }
                }
                // Reached only after the loop has consumed every row.
                return jsonArray.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }

        }

        return null;
    }
}
