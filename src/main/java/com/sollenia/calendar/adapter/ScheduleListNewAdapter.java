/*
 * Binds schedule rows for a BaseQuickAdapter list: the title comes from ScheduleDataImpl, a tag
 * reads 会议 for meetings or 日程 otherwise, and the begin–end time text follows. It then builds the
 * item's begin and end instants from its calendar day and HH:mm times and compares them with now.
 * That comparison marks the row as expired, in progress, upcoming with a minute count, or without
 * a status.
 */
package com.sollenia.calendar.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.calendar.R;
import com.sollenia.calendar.data.ScheduleDataImpl;
import com.sollenia.calendar.data.ScheduleHelper;
import com.sollenia.calendar.model.ScheduleSimpleModel;

import java.util.Calendar;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.JodaTimeUtils;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

public class ScheduleListNewAdapter extends BaseQuickAdapter<ScheduleSimpleModel, AutoBaseViewHolder> {

    /**
     * 是否是其它人的日历
     */
    private boolean isOther = false;

    public ScheduleListNewAdapter() {
        super(R.layout.item_schdule_view);
    }

    public boolean isOther() {
        return isOther;
    }

    public void setOther(boolean other) {
        isOther = other;
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, ScheduleSimpleModel item) {
        helper.setText(R.id.tv_title, ScheduleDataImpl.getTitle(item, isOther));
        if (ScheduleHelper.isCoopration(item.getIsCoopration())) {
            item.getAccepted();

            helper.setText(R.id.tv_tag, "会议");
            helper.setBackgroundRes(R.id.tv_tag, R.drawable.cal_tag_meet_bg);
        } else {
            helper.setText(R.id.tv_tag, "日程");
            helper.setBackgroundRes(R.id.tv_tag, R.drawable.cal_tag_schedule_bg);
        }

        helper.setText(R.id.tv_time, item.getBeginTime() + "-" + item.getEndTime());

        DateTime currentDate;
        DateTime beginDateTime = null;
        DateTime endDateTime = null;

        Calendar calendar = item.getCalendar();
        // Both instants are built only when there is a calendar and both time strings; otherwise
        // they stay null and the row falls to the last branch. The day is formatted as yyyy-MM-dd
        // and joined with the time, so a begin of 09:30 becomes that day at 09:30.
        if (calendar != null
                && !TextUtils.isEmpty(item.getBeginTime())
                && !TextUtils.isEmpty(item.getEndTime())) {
            beginDateTime = JodaTimeUtils.getDateTime(new DateTime(calendar)
                    .toString("yyyy-MM-dd") + " " + item.getBeginTime(), "yyyy-MM-dd HH:mm");
            endDateTime = JodaTimeUtils.getDateTime(new DateTime(calendar)
                    .toString("yyyy-MM-dd") + " " + item.getEndTime(), "yyyy-MM-dd HH:mm");
        }
        // Now is read on each bind, so the status is only as fresh as the last rebind.
        currentDate = DateTime.now().minuteOfDay().getDateTime();

        // An item that ends before now is treated as expired. This is checked first, so no later
        // branch sees such an item.
        if (endDateTime != null && endDateTime.isBefore(currentDate)) {
            //过期
            helper.setBackgroundRes(R.id.tv_tag, R.drawable.cal_tag_recevie_bg);
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.cal_title_read));
            helper.setGone(R.id.remind_time, false);
        } else if (beginDateTime != null
                && endDateTime != null
                && (beginDateTime.isEqual(currentDate) || beginDateTime.isBefore(currentDate))
                && (endDateTime.isEqual(currentDate) || endDateTime.isAfter(currentDate))) {
            //正在进行时间中
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.cal_title_unread));
            // The reminder view is shown again here because rows are recycled and other branches
            // hide it.
            helper.setGone(R.id.remind_time, true);
            helper.setTextColor(R.id.remind_time, ContextCompat.getColor(mContext, R.color.cal_time_today));
            helper.setText(R.id.remind_time, "现在");
        } else if (beginDateTime != null && endDateTime != null && endDateTime.isAfter(currentDate)) {
            //未开始
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.cal_title_unread));
            helper.setGone(R.id.remind_time, true);
            helper.setTextColor(R.id.remind_time, ContextCompat.getColor(mContext, R.color.cal_title_read));
            // The count runs from now to the end time. Example: with now at 10:00 and the end at
            // 10:45, this gives 45, shown as 45分钟.
            Minutes minutes = Minutes.minutesBetween(currentDate, endDateTime);
            int minute = minutes.getMinutes();
            helper.setText(R.id.remind_time, minute + "分钟");
        } else {
            // Reached when either instant is missing, and also when the begin is after now and the
            // end is exactly now. The title keeps the unread color and the reminder is hidden.
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.cal_title_unread));
            helper.setGone(R.id.remind_time, false);
        }

    }
}
