/*
 * Renders growth records as a vertical timeline: each row shows the record date and the action
 * text, joined to the next row by a bottom connector line.
 */
package com.sollenia.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.user.R;
import com.sollenia.user.po.GrowthTrajectoryModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.JodaTimeUtils;

public class GrowthTrajectoryAdapter extends BaseQuickAdapter<GrowthTrajectoryModel, AutoBaseViewHolder> {

    public GrowthTrajectoryAdapter() {
        super(R.layout.item_growth_trajectory);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, GrowthTrajectoryModel item) {
        // The last row drops the connector so the timeline ends there; other rows turn it back on
        // because views are reused.
        if (helper.getLayoutPosition() == getItemCount() - 1) {
            //最后一项不需要展示线
            helper.setVisible(R.id.view_line_bottom, false);
        }else{

            helper.setVisible(R.id.view_line_bottom, true);
        }
        helper.setText(R.id.tv_time, JodaTimeUtils.formatMillsecondsTime(item.getRecordTime(), "yyyy-MM-dd"));
        helper.setText(R.id.tv_content, item.getOperAction());
    }
}
