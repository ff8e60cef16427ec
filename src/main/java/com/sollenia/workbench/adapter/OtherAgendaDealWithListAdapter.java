/*
 * Binds schedule entries into rows that show a title, a kind tag, the time range and a reminder
 * label. The tag reads "会议" when ScheduleHelper reports cooperation and "日程" otherwise. The start
 * and end on the entry's calendar day are compared with the current time to show the row as
 * finished, in progress, or starting in some number of minutes. The isOther flag is passed to
 * ScheduleDataImpl.getTitle and so changes how titles are built.
 */
package com.sollenia.workbench.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.data.ScheduleDataImpl;
import com.sollenia.workbench.data.ScheduleHelper;
import com.sollenia.workbench.model.ScheduleSimpleModel;

import java.util.Calendar;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.JodaTimeUtils;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

public class OtherAgendaDealWithListAdapter extends BaseQuickAdapter<ScheduleSimpleModel, AutoBaseViewHolder> {

    /**
     * Read on every bind, so a change shows only in rows bound after it.
     */
    private boolean isOther = false;

    public OtherAgendaDealWithListAdapter() {
        super(R.layout.item_schdule_new_view);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, ScheduleSimpleModel item) {
        TextView textView = (TextView) helper.getView(R.id.txt_title);
        textView.setText("会议");
        helper.itemView.setContentDescription("会议");
        // The section heading is shown on the row at layout position 1 only; every other row hides
        // it.
        if (helper.getLayoutPosition() == 1) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_title, ScheduleDataImpl.getTitle(item, isOther));
        //区分日程和协作
        if (ScheduleHelper.isCoopration(item.getIsCoopration())) {
            item.getAccepted();
            helper.setText(R.id.tv_tag, "会议");
            helper.setBackgroundRes(R.id.tv_tag, R.drawable.bg_metting_green);
        } else {
            helper.setText(R.id.tv_tag, "日程");
            helper.setBackgroundRes(R.id.tv_tag, R.drawable.bg_metting_blue);
        }
        // Raw strings joined with a dash, e.g. "09:00" and "10:00" give "09:00-10:00".
        helper.setText(R.id.tv_time, item.getBeginTime() + "-" + item.getEndTime());
        //设置起始时间
        Calendar calendar = item.getCalendar();
        DateTime endD_t = null;
        DateTime stardD_t = null;
        // Both times are built only when the calendar and both time strings exist. Each is the
        // calendar's day as yyyy-MM-dd plus the time string, parsed with "yyyy-MM-dd HH:mm".
        if (calendar != null && (!TextUtils.isEmpty(item.getBeginTime()) && !TextUtils.isEmpty(item.getEndTime()))) {
            stardD_t = JodaTimeUtils.getDateTime(new DateTime(calendar)
                    .toString("yyyy-MM-dd") + " " + item.getBeginTime(), "yyyy-MM-dd HH:mm");
            endD_t = JodaTimeUtils.getDateTime(new DateTime(calendar)
                    .toString("yyyy-MM-dd") + " " + item.getEndTime(), "yyyy-MM-dd HH:mm");
        }
        TextView remindTime = (TextView) helper.getView(R.id.remind_time);
        DateTime now = DateTime.now().minuteOfDay().getDateTime();
        // The ended check comes first, so a finished entry is grey and "已完成" whatever its start
        // time.
        if (endD_t != null && endD_t.isBefore(now)) {
            //已经结束
            helper.setBackgroundRes(R.id.tv_tag, R.drawable.bg_metting_gray);
            // The three timed branches pass true to setGone for remind_time, and the final branch
            // passes false.
            helper.setGone(R.id.remind_time, true);
            remindTime.setTextColor(Color.parseColor("#FFC5C5C5"));
            remindTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            helper.setText(R.id.remind_time, "已完成");
        } else if (stardD_t != null && endD_t != null && (stardD_t.isEqual(now) || stardD_t.isBefore(now))
                && (endD_t.isEqual(now) || endD_t.isAfter(now))) {
            // 正在进行中
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.cal_title_unread));
            // In progress means start <= now <= end.
            helper.setGone(R.id.remind_time, true);
            helper.setText(R.id.remind_time, "现在");
            remindTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_time_red, 0, 0, 0);
            remindTime.setTextColor(Color.parseColor("#FFF55449"));
        } else if (stardD_t != null && endD_t != null && stardD_t.isAfter(now)) {
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.cal_title_unread));
            helper.setGone(R.id.remind_time, true);
            // Joda counts whole minutes only, e.g. a start at 10:00 with now at 09:35 gives
            // "25分钟".
            int minutes = Minutes.minutesBetween(now, stardD_t).getMinutes();
            helper.setText(R.id.remind_time, minutes + "分钟");
            remindTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_time_gray, 0, 0, 0);
            remindTime.setTextColor(Color.parseColor("#FF9DA7AC"));
        } else {
            // Reached only when either time is missing, because with both present one of the
            // earlier branches always matches.
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.cal_title_unread));
            helper.setGone(R.id.remind_time, false);
        }
    }

    public boolean isOther() {
        return isOther;
    }

    public void setOther(boolean other) {
        isOther = other;
    }
}
