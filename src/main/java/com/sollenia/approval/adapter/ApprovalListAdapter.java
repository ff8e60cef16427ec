/*
 * Binds each approval record from a monthly calendar model to one item_approval_list row. Each row
 * shows the record's scene, its type and a time line built from its dates and half-day markers.
 */
package com.sollenia.approval.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.approval.R;
import com.sollenia.approval.po.MonthlyCalendarModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.JodaTimeUtils;

public class ApprovalListAdapter extends BaseQuickAdapter<MonthlyCalendarModel.ApprovalModel, AutoBaseViewHolder> {

    public ApprovalListAdapter() {
        super(R.layout.item_approval_list);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, MonthlyCalendarModel.ApprovalModel model) {
        helper.setText(R.id.tv_scene, model.getScene());
        helper.setText(R.id.tv_type, model.getType());

        // "am" maps to the morning label and "pm" to the afternoon label; any other value leaves
        // the label empty.
        String start = "";
        if (model.getStartNoon().equals("am")) {
            start = "上午";
        } else if (model.getStartNoon().equals("pm")) {
            start = "下午";
        }

        String end = "";
        if (model.getEndNoon().equals("am")) {
            end = "上午";
        } else if (model.getEndNoon().equals("pm")) {
            end = "下午";
        }

        // Make-up punch records show a single punch line. Every other record shows the start date
        // and label, " 至 ", the end date and label, then the day count in brackets, with each date
        // formatted as yyyy-MM-dd from milliseconds.
        if (model.getScene().equals("补打卡")) {
            helper.setText(R.id.tv_time, "打卡时间：" + model.getEndNoon());
        } else {
            helper.setText(R.id.tv_time, JodaTimeUtils.formatMillsecondsTime(model.getStartDate(), "yyyy-MM-dd") + start + "  至  " + JodaTimeUtils.formatMillsecondsTime(model.getEndDate(), "yyyy-MM-dd") + end + "(" + model.getDays() + "天)");
        }
    }
}
