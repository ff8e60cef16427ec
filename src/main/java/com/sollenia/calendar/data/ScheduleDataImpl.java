/*
 * Keeps schedules keyed by day strings in the "yyyy-MM-dd" form and turns them into display lists:
 * one day, everything from a day onward, a whole map, cross-day items, and WeekViewEvent lists for
 * a day or a month. Stored maps are copied into a TreeMap, so walking them goes in ascending date
 * order. setCalendar stamps each model with the Calendar of its day and flags the first model of
 * each day. The models are the same objects that sit in the map, so those flags and calendars stay
 * on them across calls. Until setRangeSchedules or the map constructor gets a non-empty map, the
 * find and convert methods that read the stored map return empty results.
 */
package com.sollenia.calendar.data;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.sollenia.calendar.R;
import com.sollenia.calendar.model.ScheduleListModel;
import com.sollenia.calendar.model.ScheduleSimpleModel;
import com.sollenia.calendar.utils.DateUtil;
import com.sollenia.calendar.view.weekview.WeekViewEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import oa.library.base.BaseApplication;
import oa.library.utils.StringUtils;

public class ScheduleDataImpl {

    /**
     * Zero-padded fields make plain string order match date order, which the sorted map and
     * findListFromDateToLast depend on.
     */
    private static final String DATE_FORMAT_KEY = "yyyy-MM-dd";

    /**
     * Null when no map or an empty map was given, because sortMapByKey returns null for those;
     * every reader checks for null first.
     */
    private Map<String, ScheduleListModel> mRangeSchedules;

    /**
     * Leaves the schedule map null, so lookups return empty lists until setRangeSchedules is
     * called.
     */
    public ScheduleDataImpl() {

    }

    public ScheduleDataImpl(Map<String, ScheduleListModel> schedules) {
        // Sorting here means every later walk of the map goes in date order.
        mRangeSchedules = sortMapByKey(schedules);
    }

    public void setRangeSchedules(Map<String, ScheduleListModel> schedules) {
        // Replaces the stored map with a sorted copy, and also clears it to null when the argument
        // is null or empty.
        mRangeSchedules = sortMapByKey(schedules);
    }

    //点击日历显示某天的日程
    public List<ScheduleSimpleModel> findListByDateWithEmpty(Calendar calendar) {
        // findListByDate returns a new ArrayList on every path, so adding the placeholder never
        // touches shared state.
        List<ScheduleSimpleModel> list = findListByDate(calendar);
        if(list.isEmpty()){
            // Placeholder row for a day with no schedules: it carries the clicked day, a fixed
            // text, the first-row flag and a null id.
            ScheduleSimpleModel emptyModel = new ScheduleSimpleModel();
            emptyModel.setCalendar(calendar);
            emptyModel.setContent("暂无");
            emptyModel.setFirst(true);
            emptyModel.setId(null);
            list.add(emptyModel);
        }

        return list;
    }

    //点击日历显示某天的日程
    public List<ScheduleSimpleModel> findListByDate(Calendar calendar) {
        List<ScheduleSimpleModel> list = new ArrayList<>();

        if (calendar != null && mRangeSchedules != null && !mRangeSchedules.isEmpty()) {
            // Only year, month and day go into the key, so the time of day in the Calendar is
            // ignored.
            String key = DateUtil.dateToStr(calendar.getTime(), DATE_FORMAT_KEY);

            ScheduleListModel scheduleList = mRangeSchedules.get(key);
            // A day missing from the map gives a null ScheduleListModel, which setCalendar turns
            // into an empty list.
            return setCalendar(calendar, scheduleList);
        }

        return list;
    }

    //点击日历显示日期之后的所有日程
    public List<ScheduleSimpleModel> findListFromDateToLast(Calendar calendar) {
        List<ScheduleSimpleModel> list = new ArrayList<>();

        if (calendar != null && mRangeSchedules != null && !mRangeSchedules.isEmpty()) {
            String key = DateUtil.dateToStr(calendar.getTime(), DATE_FORMAT_KEY);
            // The flag switches on at the first key on or after the chosen date, so later days
            // are listed even when the chosen day has no schedules.
            boolean isAfter = false;

            for (Map.Entry<String, ScheduleListModel> entry : mRangeSchedules.entrySet()) {
                // String comparison works because the fields are zero-padded; for example month
                // "09" sorts before "10" since '0' < '1'.
                if (entry.getKey().compareTo(key) >= 0) {
                    isAfter = true;
                }

                if (isAfter) {
                    // Each key is parsed back into its own Calendar, so later days' models get
                    // their own date and not the chosen one.
                    Calendar newCalendar = DateUtil.strToCalendar(entry.getKey(), DATE_FORMAT_KEY);
                    list.addAll(setCalendar(newCalendar, entry.getValue()));
                }
            }
        }

        return list;
    }

    /**
     * 页面显示所有的日程数据
     */
    public List<ScheduleSimpleModel> findAllList(Map<String, ScheduleListModel> schedules) {
        List<ScheduleSimpleModel> list = new ArrayList<>();
        // Sorts the argument only. The stored mRangeSchedules is neither read nor changed here.
        Map<String, ScheduleListModel> sortedSchedules = sortMapByKey(schedules);
        if (sortedSchedules != null && !sortedSchedules.isEmpty()) {
            for (Map.Entry<String, ScheduleListModel> entry : sortedSchedules.entrySet()) {
                Calendar newCalendar = DateUtil.strToCalendar(entry.getKey(), DATE_FORMAT_KEY);
                list.addAll(setCalendar(newCalendar, entry.getValue()));
            }
        }
        return list;
    }

    /**
     * 使用 Map按key进行排序
     */
    public Map<String, ScheduleListModel> sortMapByKey(Map<String, ScheduleListModel> map) {
        // Returns null rather than an empty map, so every caller has to check for null.
        if (map == null || map.isEmpty()) {
            return null;
        }

        // The comparator gives plain ascending String order, the same as the natural ordering.
        Map<String, ScheduleListModel> sortedMap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {// 升序排序
                return obj1.compareTo(obj2);
            }
        });

        sortedMap.putAll(map);

        return sortedMap;
    }

    /**
     * Returns a new list holding the same model objects, each stamped with the given calendar; a
     * null list model or null inner list gives an empty result.
     */
    private List<ScheduleSimpleModel> setCalendar(Calendar calendar, ScheduleListModel scheduleList) {
        List<ScheduleSimpleModel> list = new ArrayList<>();
        if (scheduleList != null && scheduleList.getList() != null) {
            for (int i = 0; i < scheduleList.getList().size(); i++) {
                ScheduleSimpleModel model = scheduleList.getList().get(i);
                // Only index 0 is set to true. The flag is never cleared, so a model flagged in an
                // earlier call keeps it.
                if( i == 0){
                    model.setFirst(true);
                }
                model.setCalendar(calendar);
                list.add(model);
            }
        }
        return list;
    }

    //查询跨天日程信息,通过查询某天的全部日程信息集合，然后 从此集合中进行筛选判断筛选出跨天日程信息集合
    public List<ScheduleSimpleModel> findAcrossSchedule(Calendar calendar) {
        // Returns null when the day has no schedules, but an empty list when it has schedules and
        // none of them cross days, so callers must handle both.
        List<ScheduleSimpleModel> scheduleModelList = findListByDate(calendar);
        if (scheduleModelList != null && !scheduleModelList.isEmpty()) {

            List<ScheduleSimpleModel> acrossList = new ArrayList<>();
            for (ScheduleSimpleModel scheduleModel : scheduleModelList) {
                // A model counts as cross-day only when its field equals AcrossType.YES's code
                // "1"; a null field just fails the equals check.
                if (ScheduleHelper.AcrossType.YES.getType().equals(scheduleModel.getIsAcrossDay())) {//如果是跨天日程
                    scheduleModel.setCalendar(calendar);
                    acrossList.add(scheduleModel);
                }
            }

            return acrossList;
        }

        return null;
    }

    /**
     * Builds week-view events for one day. The context is used only to read colour resources.
     */
    public List<WeekViewEvent> convertData(Context context, boolean showContent, Calendar calendar) {
        List<WeekViewEvent> list = new ArrayList<>();
        if (calendar != null && mRangeSchedules != null && !mRangeSchedules.isEmpty()) {
            String key = DateUtil.dateToStr(calendar.getTime(), DATE_FORMAT_KEY);
            ScheduleListModel scheduleList = mRangeSchedules.get(key);
            if (scheduleList == null || scheduleList.getList() == null) {
                return list;
            }

            List<ScheduleSimpleModel> models = scheduleList.getList();
            Resources resources = context.getResources();
            for (ScheduleSimpleModel model : models) {
                // Stamps the calendar directly instead of going through setCalendar, so the
                // first-row flag is not set on this path.
                model.setCalendar(calendar);
                WeekViewEvent event = new WeekViewEvent();
                event.setId(model.getId());

                Calendar dateNow = model.getCalendar();
                event.setName(getTitle(model, showContent));

                // Start and end combine the day's date with the model's "HH:mm" strings through
                // getCalendarTime.
                Calendar startCalendar = getCalendarTime(dateNow,model.getBeginTime());
                event.setStartTime(startCalendar);

                Calendar endCalendar = getCalendarTime(dateNow,model.getEndTime());

                //最小时间区间最小15分钟。故将开始时间+15分钟，与结束时间进行比较
                Calendar tempEndCalendar = (Calendar) startCalendar.clone();
                tempEndCalendar.add(Calendar.MINUTE, 15);

                // compareTo gives 1 only when the padded end is strictly later. For example, a
                // start of 09:00 with an end of 09:05 ends at 09:15, while an end of 10:00 is
                // kept; an end of exactly 09:15 keeps endCalendar.
                if(tempEndCalendar.compareTo(endCalendar) >= 1){//如果开始时间+15  > 结束时间，那么就默认使用开始时间+15分钟
                    event.setEndTime(tempEndCalendar);
                }else{
                    event.setEndTime(endCalendar);
                }

                // Cooperative items are coloured by acceptance status. Any status other than agree
                // or refuse, including null, gets the not-received style.
                if (ScheduleHelper.isCoopration(model.getIsCoopration())) {
                    String isAccept = model.getAccepted();
                    if (ScheduleHelper.MeetingStatus.AGREE.getStatus().equals(isAccept)) {
                        event.setEventBarColor(resources.getColor(R.color.meeting_event_bar_color_agree));
                        event.setEventColor(resources.getColor(R.color.meeting_event_color_agree));
                        event.setColor(resources.getColor(R.color.meeting_event_text_color_agree));
                    } else if (ScheduleHelper.MeetingStatus.REFUSE.getStatus().equals(isAccept)) {
                        event.setEventBarColor(resources.getColor(R.color.meeting_event_bar_color_refuse));
                        event.setEventColor(resources.getColor(R.color.meeting_event_color_refuse));
                        event.setColor(resources.getColor(R.color.meeting_event_text_color_refuse));
                    } else {
                        event.setEventBarColor(resources.getColor(R.color.meeting_event_bar_color_not_receive));
                        event.setEventColor(resources.getColor(R.color.meeting_event_color_not_receive));
                        event.setColor(resources.getColor(R.color.meeting_event_text_color_not_receive));
                        // The not-received style has no colour bar and uses its text colour as an
                        // outline instead.
                        event.setShowBar(false);
                        event.setStrokeColor(resources.getColor(R.color.meeting_event_text_color_not_receive));
                    }
                } else {
                    // Non-cooperative schedules always use the fixed schedule colours, whatever
                    // their status.
                    event.setColor(resources.getColor(R.color.richeng_event_text_color));
                    event.setEventColor(resources.getColor(R.color.richeng_event_color));
                    event.setEventBarColor(resources.getColor(R.color.richeng_event_bar_color));
                }

                // Attaches the source model to the event, so whoever handles the event can reach
                // the full schedule data.
                event.setObj(model);
                list.add(event);
            }
        }

        return list;
    }

    /**
     * Builds events for every stored day in the given year and month; month is 1-based (1 to 12)
     * to match the +1 below.
     */
    public List<WeekViewEvent> convertDataMonth(Context context, boolean showContent, int year,int month) {
        List<WeekViewEvent> list = new ArrayList<>();

        if (mRangeSchedules == null || mRangeSchedules.isEmpty() ) {
            return list;
        }

        List<ScheduleSimpleModel> data = new ArrayList<>();
        for (Map.Entry<String, ScheduleListModel> entry : mRangeSchedules.entrySet()) {
            // Empty keys are skipped before parsing, so no Calendar is built from an empty string.
            if(TextUtils.isEmpty(entry.getKey())){
                continue;
            }

            Calendar calendar = DateUtil.strToCalendar(entry.getKey(),DATE_FORMAT_KEY);
            int calendarYear = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so 1 is added before comparing with the 1-based month
            // argument.
            int calendarMonth = calendar.get(Calendar.MONTH) + 1;
            if(calendarYear == year && calendarMonth == month){
                // Goes through setCalendar, so unlike convertData the first model of each day gets
                // the first-row flag.
                data.addAll(setCalendar(calendar, entry.getValue()));
            }
        }

        if(data.isEmpty()){
            return list;
        }

        Resources resources = context.getResources();
        for (ScheduleSimpleModel model : data) {
            WeekViewEvent event = new WeekViewEvent();
            event.setId(model.getId());
            Calendar dateNow = model.getCalendar();
            event.setName(getTitle(model, showContent));

            Calendar startCalendar = getCalendarTime(dateNow,model.getBeginTime());
            event.setStartTime(startCalendar);

            Calendar endCalendar = getCalendarTime(dateNow,model.getEndTime());

            //最小时间区间最小15分钟。故将开始时间+15分钟，与结束时间进行比较
            Calendar tempEndCalendar = (Calendar) startCalendar.clone();
            tempEndCalendar.add(Calendar.MINUTE, 15);

            if(tempEndCalendar.compareTo(endCalendar) >= 1){//如果开始时间+15  > 结束时间，那么就默认使用开始时间+15分钟
                event.setEndTime(tempEndCalendar);
            }else{
                event.setEndTime(endCalendar);
            }

            // The logged-in user id is read for every model and compared with the creator id.
            String loginUserId = BaseApplication.getInstance().getNowUserId();
            boolean isCurrentUserCreate = StringUtils.isEquals(model.getCreatorId(),loginUserId);

            if (ScheduleHelper.isCoopration(model.getIsCoopration())) {
                String isAccept = model.getAccepted();
                // Unlike convertData, a cooperative item created by the current user always gets
                // the agree colours, whatever its acceptance status.
                if (ScheduleHelper.MeetingStatus.AGREE.getStatus().equals(isAccept) || isCurrentUserCreate ) {
                    event.setEventBarColor(resources.getColor(R.color.meeting_event_bar_color_agree));
                    event.setEventColor(resources.getColor(R.color.meeting_event_color_agree));
                    event.setColor(resources.getColor(R.color.meeting_event_text_color_agree));
                } else if (ScheduleHelper.MeetingStatus.REFUSE.getStatus().equals(isAccept)) {
                    event.setEventBarColor(resources.getColor(R.color.meeting_event_bar_color_refuse));
                    event.setEventColor(resources.getColor(R.color.meeting_event_color_refuse));
                    event.setColor(resources.getColor(R.color.meeting_event_text_color_refuse));
                } else {
                    event.setEventBarColor(resources.getColor(R.color.meeting_event_bar_color_not_receive));
                    event.setEventColor(resources.getColor(R.color.meeting_event_color_not_receive));
                    event.setColor(resources.getColor(R.color.meeting_event_text_color_not_receive));
                    event.setShowBar(false);
                    event.setStrokeColor(resources.getColor(R.color.meeting_event_text_color_not_receive));
                }
            } else {
                event.setColor(resources.getColor(R.color.richeng_event_text_color));
                event.setEventColor(resources.getColor(R.color.richeng_event_color));
                event.setEventBarColor(resources.getColor(R.color.richeng_event_bar_color));
            }

            event.setObj(model);
            list.add(event);
        }

        return list;
    }

    /**
     * Joins the day's unpadded year, month and day with timeStr, then parses them with "yyyy-M-d
     * HH:mm". For example, the 5th of March with "09:30" becomes "<year>-3-5 09:30". timeStr must
     * be in "HH:mm" form for the parse to match.
     */
    private Calendar getCalendarTime(Calendar dateNow,String timeStr){
        Calendar calendar = Calendar.getInstance();

        String date1String = dateNow.get(Calendar.YEAR)+"-"+(dateNow.get(Calendar.MONTH)+1)+"-"+dateNow.get(Calendar.DAY_OF_MONTH)+" "+timeStr;
        calendar.setTimeInMillis(DateUtil.dateToLong(date1String, "yyyy-M-d HH:mm"));

        return calendar;
    }

    /**
     * Checks run in order: with showContent false the content is always shown; own schedules show
     * content; private ones show a fixed busy label; shared ones show content; anything else shows
     * the busy label.
     */
    public static String getTitle(ScheduleSimpleModel model, boolean showContent) {
        boolean isPrivate = ScheduleHelper.PrivateType.YES.getType().equals(model.getIsPrivate());
        // Share and own-schedule flags count only when they equal the literal "1"; any other
        // value, null included, counts as false.
        boolean isShare = "1".equals(model.getIsShare());
        boolean isMySchedule = "1".equals(model.getIsMySchedule());

        if (!showContent) {
            return model.getContent();
        }

        if (isMySchedule) {//如果自己的日程
            return model.getContent();
        }

        if (isPrivate) {//如果是私密日程
            return "忙碌";
        }

        if (isShare) {//如果是分享日程
            return model.getContent();
        }

        return "忙碌";
    }

    /**
     * 获取跨天的时间显示
     */
    public static String getAcrossTime(ScheduleSimpleModel model) {
        // Without both full timestamps it falls back to "begin - end". Otherwise the end date is
        // shortened by what it shares with the start: the full date when the years differ, month
        // and day when only the months differ, and the day alone within the same month.
        String fullBeginTime = model.getFullBeginTime();
        String fullEndTime = model.getFullEndTime();
        if (TextUtils.isEmpty(fullBeginTime) || TextUtils.isEmpty(fullEndTime)) {
            return model.getBeginTime() + " - " + model.getEndTime();
        }

        Calendar beginCal = DateUtil.strToCalendar(fullBeginTime, "yyyy-MM-dd HH:mm:ss");
        Calendar endCal = DateUtil.strToCalendar(fullEndTime, "yyyy-MM-dd HH:mm:ss");
        if (!DateUtil.isSameYear(beginCal, endCal)) {
            return DateUtil.dateToStr(beginCal.getTime(), "yyyy年MM月dd日") + " - " + DateUtil.dateToStr(endCal.getTime(), "yyyy年MM月dd日");
        } else if (!DateUtil.isSameMonth(beginCal, endCal)) {
            return DateUtil.dateToStr(beginCal.getTime(), "yyyy年MM月dd日") + " - " + DateUtil.dateToStr(endCal.getTime(), "MM月dd日");
        } else {
            return DateUtil.dateToStr(beginCal.getTime(), "yyyy年MM月dd日") + " - " + DateUtil.dateToStr(endCal.getTime(), "dd日");
        }

    }

}
