/*
 * Binds schedule items into list rows that show a section title, the item title, a meeting or
 * schedule tag, a time range and a countdown status. Each row's status comes from joining the
 * item's calendar day with its HH:mm begin and end strings into Joda DateTimes and comparing them
 * with the current time. The isOther flag is passed to the title lookup on every bind, so the
 * caller sets it through setOther before rows are drawn.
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

/**
 * 待办
 */
public class AgendaDealWithListAdapter extends BaseQuickAdapter<ScheduleSimpleModel, AutoBaseViewHolder> {
    /**
     * Passed to ScheduleDataImpl.getTitle for every row, so a change shows only on rows bound
     * afterwards.
     */
    private boolean isOther = false;

    public AgendaDealWithListAdapter() {
        super(R.layout.item_schdule_new_view);

    }

    int headDataSize=0;

    public void setHeadSize(int size){
        headDataSize=size;
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, ScheduleSimpleModel item) {
        final TextView txt_title=(TextView) helper.getView(R.id.txt_title);
        txt_title.setText("会议");
        helper.itemView.setContentDescription("会议");
        // Only the row at layout position 1 shows the section title "会议"; every other row hides
        // it, so the label appears once in the list.
        if (helper.getLayoutPosition()==1){
            txt_title.setVisibility(View.VISIBLE);
        }else {
            txt_title.setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_title, ScheduleDataImpl.getTitle(item, isOther));
        //协作日程显示“会议”
        if (ScheduleHelper.isCoopration(item.getIsCoopration())) {
            item.getAccepted();
            helper.setText(R.id.tv_tag, "会议");
            helper.setBackgroundRes(R.id.tv_tag, R.drawable.bg_metting_green);
        } else {
            helper.setText(R.id.tv_tag, "日程");
            helper.setBackgroundRes(R.id.tv_tag, R.drawable.bg_metting_blue);
        }
        helper.setText(R.id.tv_time, item.getBeginTime() + "-" + item.getEndTime());
        DateTime beginTime = null;
        DateTime endTime = null;
        Calendar calendar = item.getCalendar();
        // Both times are built only when a calendar and both time strings exist; otherwise they
        // stay null and the row drops to the last branch, which hides the countdown.
        if (calendar != null && !TextUtils.isEmpty(item.getBeginTime()) && !TextUtils.isEmpty(item.getEndTime())) {
            // The calendar day is formatted as yyyy-MM-dd and the begin time is appended, for
            // example "<day> 09:30", then parsed with the pattern yyyy-MM-dd HH:mm.
            beginTime = JodaTimeUtils.getDateTime(new DateTime(calendar).toString ("yyyy-MM-dd") + " " + item.getBeginTime (), "yyyy-MM-dd HH:mm");
            endTime = JodaTimeUtils.getDateTime(new DateTime(calendar).toString ("yyyy-MM-dd") + " " + item.getEndTime (), "yyyy-MM-dd HH:mm");
        }
        TextView textView = helper.getView(R.id.remind_time);//倒计时
        // Reference time for the branches below; a finished meeting is tested first, so an item
        // whose end has passed never reaches the in-progress or countdown branches.
        DateTime now = DateTime.now().minuteOfDay().getDateTime();
        if (endTime != null && endTime.isBefore(now)) {
            //结束时间在当前时间之前，说明会议已过期
            helper.setBackgroundRes(R.id.tv_tag, R.drawable.bg_metting_gray);
            // In this holder setGone with true keeps the view shown and false hides it, as the
            // last branch's hiding comment shows.
            helper.setGone(R.id.remind_time, true);
            textView.setTextColor(Color.parseColor("#FFC5C5C5"));
            helper.setText(R.id.remind_time, "已完成");
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (beginTime != null && endTime != null && (beginTime.isEqual(now) || beginTime.isBefore(now)) && (endTime.isEqual(now) || endTime.isAfter(now))) {
            //会议正在进行中
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.cal_title_unread));
            helper.setGone(R.id.remind_time, true);
            helper.setText(R.id.remind_time, "现在");
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_time_red, 0, 0, 0);
            textView.setTextColor(Color.parseColor("#FFF55449"));
        } else if (beginTime != null && endTime != null && beginTime.isAfter(now)) {
            //会议未开始，处于可操作状态
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.cal_title_unread));
            helper.setGone(R.id.remind_time, true);
            // Counts whole minutes from now until the start; for example, now at 09:00:30 and a
            // begin of 09:45 give 44, shown as "44分钟".
            int minute = Minutes.minutesBetween(now, beginTime).getMinutes();
            helper.setText(R.id.remind_time, minute + "分钟");
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_time_gray, 0, 0, 0);
            textView.setTextColor(Color.parseColor("#FF9DA7AC"));
        } else {
            //时间未知，隐藏倒计时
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
