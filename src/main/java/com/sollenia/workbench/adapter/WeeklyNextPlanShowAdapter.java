/*
 * Renders the numbered list of next-period plan items in the results-show row layout. The task
 * name, type label, top line and divider are hidden, and only the last row keeps a bottom line.
 * Each row's text is prefixed with its one-based position, and the priority text and a coloured
 * dot come from the item's priority label.
 */
package com.sollenia.workbench.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.WorkPlanModel;
import oa.library.utils.ViewUtil;
import oa.library.widget.CBAlignTextView;

public class WeeklyNextPlanShowAdapter extends BaseQuickAdapter<WorkPlanModel, AutoBaseViewHolder> {

    public WeeklyNextPlanShowAdapter() {
        super(R.layout.item_work_results_show);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, WorkPlanModel item) {
        //第一条的分割线去掉
        if (helper.getLayoutPosition() == 0) {
            helper.setVisible(R.id.view_line, false);
        }
        TextView tvName = helper.getView(R.id.tv_task_name);
        TextView tvType = helper.getView(R.id.tv_task_type);
        View bootomLine = helper.getView(R.id.view_bottom_line);
        View topLine = helper.getView(R.id.view_top_line);
        ViewUtil.setGone(tvType);
        ViewUtil.setGone(topLine);
        helper.setVisible(R.id.view_line, false);
        // Both branches set the bottom line, so a recycled holder that was last bound as the final
        // row does not keep showing the line.
        if (helper.getLayoutPosition() == getItemCount() - 1) {
            helper.setVisible(R.id.view_bottom_line, true);
        } else {
            ViewUtil.setGone(bootomLine);
        }
        CBAlignTextView tvContent = helper.getView(R.id.tv_remarks);
        tvContent.reset();
        TextView tvLevel = helper.getView(R.id.tv_point_hint);
        ViewUtil.setGone(tvType);
        ViewUtil.setGone(tvName);
        // Numbering is layout position plus one, so the third row reads "3.Review budget", and an
        // empty content leaves just "3.".
        if (!TextUtils.isEmpty(item.getContent())) {
            tvContent.setText((helper.getLayoutPosition() + 1) + "." + item.getContent());
        } else {
            tvContent.setText((helper.getLayoutPosition() + 1) + ".");
        }
        helper.setText(R.id.tv_priority, item.getPriority());
        // Only the labels "高", "中" and "低" change the dot, to the plain, orange and green circle
        // shapes; an empty or other label leaves the background it already had.
        if (!TextUtils.isEmpty(item.getPriority())) {
            if (item.getPriority().equals("高")) {
                tvLevel.setBackgroundResource(R.drawable.circle_shape);
            } else if (item.getPriority().equals("中")) {
                tvLevel.setBackgroundResource(R.drawable.circle_oranger_shape);
            } else if (item.getPriority().equals("低")) {
                tvLevel.setBackgroundResource(R.drawable.circle_green_shape);
            }
        }
    }

}
