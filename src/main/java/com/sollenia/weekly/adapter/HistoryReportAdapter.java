/*
 * Binds the list of past weekly reports. Each row shows a title built from the report's date
 * range, a status label and a timestamp. Reports whose status equals NetApi.STATUS_COMMIT read as
 * submitted, in grey, with a submit time. Every other status, including null, reads as still
 * updating, in green, with a last-update time.
 */
package com.sollenia.weekly.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.weekly.R;
import com.sollenia.weekly.net.NetApi;
import com.sollenia.weekly.po.WeeklyInfoModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.JodaTimeUtils;

public class HistoryReportAdapter extends BaseQuickAdapter<WeeklyInfoModel, AutoBaseViewHolder> {

    public HistoryReportAdapter() {
        super(R.layout.item_history_report);
    }

    /**
     * Both branches format the same updateTime field with the pattern "yyyy-MM-dd HH:mm". Only the
     * label and colour differ between submitted and in-progress reports.
     */
    @Override
    protected void convert(AutoBaseViewHolder helper, WeeklyInfoModel weeklyInfoModel) {
        helper.setText(R.id.report_title, NetApi.formatWeeklyTitle(weeklyInfoModel.getStartDate(), weeklyInfoModel.getEndDate()));

        if (NetApi.STATUS_COMMIT.equals(weeklyInfoModel.getStatus())) {
            helper.setText(R.id.report_status, "已提交");
            helper.setTextColor(R.id.report_status, Color.parseColor("#9DA7AC"));

            helper.setText(R.id.update_time, "提交时间:  " + JodaTimeUtils.formatMillsecondsTime(weeklyInfoModel.getUpdateTime(), "yyyy-MM-dd HH:mm"));
        } else {
            helper.setText(R.id.report_status, "更新中");
            helper.setTextColor(R.id.report_status, Color.parseColor("#22BB5F"));

            helper.setText(R.id.update_time, "上次更新时间:  " + JodaTimeUtils.formatMillsecondsTime(weeklyInfoModel.getUpdateTime(), "yyyy-MM-dd HH:mm"));
        }

    }



}
