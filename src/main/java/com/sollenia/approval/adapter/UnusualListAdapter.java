/*
 * Lists abnormal attendance records as rows showing the status description, the day and month of
 * the record, and a line describing what went wrong. Each row passes its click, with the row's
 * current position, to the listener set through setOnItemClickListener.
 */
package com.sollenia.approval.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.approval.R;
import com.sollenia.approval.net.NetApi;
import com.sollenia.approval.po.ExceptionListInfoModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.JodaTimeUtils;

public class UnusualListAdapter extends BaseQuickAdapter<ExceptionListInfoModel, AutoBaseViewHolder> {

    private OnItemClickListener mOnItemClickListener;

    public UnusualListAdapter() {
        super(R.layout.item_unusual_daka);
    }

    @Override
    protected void convert(final AutoBaseViewHolder helper, ExceptionListInfoModel item) {
        helper.setText(R.id.tv_type, NetApi.ClockStatus.getDesc(item.getAttnStatus()));
        // getDay is read as milliseconds; the same value supplies both the day-of-month and the
        // month fields.
        helper.setText(R.id.tv_day, JodaTimeUtils.formatMillsecondsTime(item.getDay(), "dd"));
        helper.setText(R.id.tv_month, JodaTimeUtils.formatMillsecondsTime(item.getDay(), "MM"));
        // Cleared first so that a recycled row shows nothing for statuses other than the three
        // below.
        helper.setText(R.id.tv_describe, "");
        if (item.getAttnStatus() != null) {
            // Absenteeism has no punch to show; leaving early shows the off-duty punch time and
            // lateness shows the on-duty punch time, both taken from getTime.
            if (item.getAttnStatus().equals("absenteeism"))
                helper.setText(R.id.tv_describe, "上班未打卡");
            else if (item.getAttnStatus().equals("leftEarly"))
                helper.setText(R.id.tv_describe, "下班打卡:" + item.getTime());
            else if (item.getAttnStatus().equals("late"))
                helper.setText(R.id.tv_describe, "上班打卡:" + item.getTime());
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onAdjustmentClick(UnusualListAdapter.this, helper.itemView, helper.getLayoutPosition());
                }
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onAdjustmentClick(BaseQuickAdapter adapter, View itemView, int position);
    }
}
