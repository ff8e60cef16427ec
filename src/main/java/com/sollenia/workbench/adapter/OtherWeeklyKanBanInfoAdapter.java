/*
 * Lists work-plan items as a numbered list, using the task name when a taskId exists and the
 * free-text content otherwise. The type is fixed at construction; only "now" shows a coloured
 * priority dot.
 */
package com.sollenia.workbench.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.WorkPlanModel;

/**
 * 个人周看板看板的明细
 */

public class OtherWeeklyKanBanInfoAdapter extends BaseQuickAdapter<WorkPlanModel, AutoBaseViewHolder> {
    String type;

    public OtherWeeklyKanBanInfoAdapter(String type) {
        super(R.layout.item_other_weekly_kanban_info);
        // type must be non-null, since convert calls type.equals on it.
        this.type = type;
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, WorkPlanModel item) {
        int position = helper.getLayoutPosition();
        TextView imageView = helper.getView(R.id.tv_color_type);

        //按照顺序排列
        if(!TextUtils.isEmpty(item.getTaskId())){
            // The number is the layout position plus one, so the row at position 0 reads "1.".
            helper.setText(R.id.tv_name, (++position) + "." + item.getTaskName());
        }else{
            helper.setText(R.id.tv_name, (++position) + "." + item.getContent());
        }
        //  添加优先级
        if (type.equals("now")) {
            imageView.setVisibility(View.VISIBLE);
            // An empty priority or 高 gives circle_shape, 中 gives orange and 低 gives green. Any
            // other value sets no background, so a recycled view keeps its earlier one.
            if (TextUtils.isEmpty(item.getPriority())) {
                imageView.setBackgroundResource(R.drawable.circle_shape);
            } else {
                if (item.getPriority().equals("高")) {
                    imageView.setBackgroundResource(R.drawable.circle_shape);
                } else if (item.getPriority().equals("中")) {
                    imageView.setBackgroundResource(R.drawable.oranger_circle_shape);
                } else if (item.getPriority().equals("低")) {
                    imageView.setBackgroundResource(R.drawable.green_circle_shape);
                }
            }
        } else {
            imageView.setVisibility(View.GONE);
        }

    }
}
