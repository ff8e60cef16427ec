/*
 * Lists score entries, each row showing the entry's type name, its update time formatted as
 * year-month-day hour:minute, and its score with a plus sign in front, so a score of 5 reads +5.
 */
package com.sollenia.workbench.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.model.WeeklyIntegralInfoModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.JodaTimeUtils;

public class WeeklyIntegralInfoAdapter extends BaseQuickAdapter<WeeklyIntegralInfoModel, AutoBaseViewHolder> {
    public WeeklyIntegralInfoAdapter() {
        super(R.layout.item_integral_info);
    }

    @Override
    protected void convert(AutoBaseViewHolder holder, WeeklyIntegralInfoModel item) {
        holder.setText(R.id.tv_name, item.getTypeName());
        holder.setText(R.id.tv_time, JodaTimeUtils.formatMillsecondsTime(item.getUpdatedTime(), "yyyy-MM-dd HH:mm"));
        holder.setText(R.id.tv_score, "+" + item.getScore());
    }
}
