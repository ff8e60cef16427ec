/*
 * Binds weekly plan items into rows that show their content and a priority dot whose background
 * follows the priority label.
 */
package com.sollenia.workbench.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.WorkPlanModel;

public class WeeklyPlanAdapter extends BaseQuickAdapter<WorkPlanModel, AutoBaseViewHolder> {
    public WeeklyPlanAdapter() {
        super(R.layout.item_weekly_plan);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, WorkPlanModel item) {
        TextView view = helper.getView(R.id.tv_point_hint);
        helper.setText(R.id.tv_content, item.getContent());
        // Only "高", "中" and "低" change the dot, to the plain, orange and green circle shapes; an
        // empty or unmatched priority keeps whatever background the layout or an earlier bind
        // left.
        if (!TextUtils.isEmpty(item.getPriority())) {
            if (item.getPriority().equals("高")) {
                view.setBackgroundResource(R.drawable.circle_shape);
            } else if (item.getPriority().equals("中")) {
                view.setBackgroundResource(R.drawable.circle_oranger_shape);
            } else if (item.getPriority().equals("低")) {
                view.setBackgroundResource(R.drawable.circle_green_shape);
            }
        }
    }

}
