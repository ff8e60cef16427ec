/*
 * Binds each punch record of a monthly attendance calendar to one row, showing its scheduled time,
 * an on-duty or off-duty label, the punch time or a not-punched notice, and an attendance status.
 * Only rows whose record carries an attendance status show the status and adjustment views and
 * become clickable. A click is passed to the listener set through setOnItemClickListener, together
 * with the row's current position.
 */
package com.sollenia.approval.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.approval.R;
import com.sollenia.approval.net.NetApi;
import com.sollenia.approval.po.MonthlyCalendarModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.ViewUtil;

public class AttendanceListAdapter extends
        BaseQuickAdapter<MonthlyCalendarModel.PunchDraftModel, AutoBaseViewHolder> {

    /**
     * Null until setOnItemClickListener is called; clicks are ignored while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public AttendanceListAdapter() {
        super(R.layout.item_attendance_list);
    }

    @Override
    protected void convert(final AutoBaseViewHolder helper, MonthlyCalendarModel.PunchDraftModel item) {
        helper.setText(R.id.tv_time, item.getTime());
        // Rows are recycled, so the listener from an earlier bind is cleared first; only rows with
        // an attendance status set a new one below.
        helper.itemView.setOnClickListener(null);
        TextView tvApplicationAdjustment = helper.getView(R.id.tv_application_adjustment);
        TextView tvPunchTime = helper.getView(R.id.tv_punch_time);
        TextView tvRecordStatus = helper.getView(R.id.tv_record_status);
        // For an empty type, or one other than start or end, the slot label is left as it is.
        if (!TextUtils.isEmpty(item.getType())) {
            if (item.getType().equals("start")) {
                helper.setText(R.id.tv_time_slot, "上班");
            } else if (item.getType().equals("end")) {
                helper.setText(R.id.tv_time_slot,"下班");
            }
        }
        // With neither a punch time nor a status the punch was missed: the not-punched text is
        // shown in color_text_5 and both status views are hidden.
        if (item.getPunshTime() == null && item.getAttnStatus() == null) {
            helper.setText(R.id.tv_punch_time, "未打卡");
            tvPunchTime.setTextColor(mContext.getResources().getColor(R.color.color_text_5));

            ViewUtil.setGone(tvRecordStatus);
            ViewUtil.setGone(tvApplicationAdjustment);
        } else {
            if (item.getPunshTime() != null) {
                helper.setText(R.id.tv_punch_time, "打卡时间  " + item.getPunshTime());
                tvPunchTime.setTextColor(mContext.getResources().getColor(R.color.color_text_4));
            } else {
                helper.setText(R.id.tv_punch_time, "未打卡");
                tvPunchTime.setTextColor(mContext.getResources().getColor(R.color.color_text_5));
            }

            // A status marks an irregular record: its description comes from NetApi.ClockStatus,
            // and tapping the whole row requests an adjustment.
            if (item.getAttnStatus() != null) {
                setVisible(tvRecordStatus);
                helper.setText(R.id.tv_record_status, NetApi.ClockStatus.getDesc(item.getAttnStatus()));
                setVisible(tvApplicationAdjustment);

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            // getLayoutPosition is read at click time, so the position stays
                            // correct if rows move after binding.
                            mOnItemClickListener.onAdjustmentClick(AttendanceListAdapter.this, helper.itemView, helper.getLayoutPosition());
                        }
                    }
                });
            } else {//这里是正常的打卡
                ViewUtil.setGone(tvRecordStatus);
                ViewUtil.setGone(tvApplicationAdjustment);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onAdjustmentClick(BaseQuickAdapter adapter, View itemView, int position);
    }

    /**
     * Makes the view visible and resets both dimensions to WRAP_CONTENT, so it takes its content
     * size whatever size an earlier bind left on the recycled view.
     */
    public static void setVisible(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        view.setVisibility(View.VISIBLE);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);
    }
}
