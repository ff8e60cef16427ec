/*
 * Binds work plan items into the kanban info row. The first three rows get the blue, plain and
 * green circle markers by position. Each name comes from the linked task or from the plan's own
 * content. A bracketed priority is shown only when the adapter was built with type "now".
 */
package com.sollenia.workbench.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.WorkPlanModel;

public class WeeklyKanBanTopInfoAdapter extends BaseQuickAdapter<WorkPlanModel, AutoBaseViewHolder> {
    String type;

    public WeeklyKanBanTopInfoAdapter(String type) {
        super(R.layout.item_weekly_kanban_info);
        this.type = type;
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, WorkPlanModel item) {
        int position = helper.getLayoutPosition();
        TextView view = helper.getView(R.id.tv_color_type);
        if (position == 0) {
            view.setBackgroundResource(R.drawable.blue_circle_shape);
        } else if (position == 1) {
            view.setBackgroundResource(R.drawable.circle_shape);
        } else if (position == 2) {
            view.setBackgroundResource(R.drawable.green_circle_shape);
        }

        // A non-empty task id means the item is tied to a task, so the task name is shown;
        // otherwise the plan's free content text is used.
        if (!TextUtils.isEmpty(item.getTaskId())) {
            helper.setText(R.id.tv_name, item.getTaskName());
        } else {
            helper.setText(R.id.tv_name, item.getContent());
        }

        if (type.equals("now")) {
            if (!TextUtils.isEmpty(item.getPriority())) {
                helper.setText(R.id.tv_state, "(" + item.getPriority() + ")");
            } else {
                helper.setText(R.id.tv_state, "");
            }
        }

    }

}
