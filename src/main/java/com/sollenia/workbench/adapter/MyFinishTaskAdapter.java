/*
 * Renders finished history tasks as a vertical timeline. Connector lines are hidden above the
 * first row and below the last row. A row with a nonzero end time is shown as terminated, with its
 * end date in orange. Any other row is shown as completed, with its finish date and time in blue.
 * A delay badge and whole-row clicks behave as in the other task lists.
 */
package com.sollenia.workbench.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.model.TaskListModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ViewUtil;

/**
 * 历史任务列表适配
 */

public class MyFinishTaskAdapter extends BaseQuickAdapter<TaskListModel.TaskItemModel, AutoBaseViewHolder> {
    public static final int DIFFERENCE_VIEW = 1;
    public static final int IDENTICAL_VIEW = 2;
    private OnItemClickListener onItemClickListener;


    public MyFinishTaskAdapter() {
        super(R.layout.history_task_list);
    }


    @Override
    protected void convert(final AutoBaseViewHolder helper, final TaskListModel.TaskItemModel itemModel) {

        // The bottom line and spacer are hidden only on the last row; with 5 items, position 4
        // hides them.
        helper.setVisible(R.id.bottom_line,helper.getLayoutPosition() != getItemCount() - 1);
        helper.setVisible(R.id.view_bottom,helper.getLayoutPosition() != getItemCount() - 1);
        // Hiding the top line on row 0 means the timeline starts at the first entry.
        if (helper.getLayoutPosition() == 0) {
            helper.setVisible(R.id.top_line, false);
        } else {
            helper.setVisible(R.id.top_line, true);
        }
        helper.setText(R.id.tv_creat_time, "创建时间: " +
                JodaTimeUtils.formatMillsecondsTime(itemModel.getCreatedTime(), "yyyy/MM/dd HH:mm"));
        TextView tv_finish_progress = helper.getView(R.id.tv_finish_progress);
        // A nonzero end time wins over any finish time, so a terminated task always shows "已终止".
        if (itemModel.getEndTime() != 0L) {
            helper.setText(R.id.tv_finish_progress, "已终止");
            tv_finish_progress.setTextColor(mContext.getResources().getColor(R.color.orange_color));
            // Termination shows only the date, while completion below also shows hours and
            // minutes.
            helper.setText(R.id.finish_time, "终止时间:" +
                    JodaTimeUtils.formatMillsecondsTime(itemModel.getEndTime(), "yyyy年MM月dd"));
            helper.setText(R.id.tv_contet, itemModel.getContent());
        } else {
            helper.setText(R.id.tv_finish_progress, "已完成");
            tv_finish_progress.setTextColor(mContext.getResources().getColor(R.color.color_098cfc));
            helper.setText(R.id.finish_time, "完成时间:" +
                    JodaTimeUtils.formatMillsecondsTime(itemModel.getFinishTime(), "yyyy年MM月dd HH:mm"));
            helper.setText(R.id.tv_contet, itemModel.getContent());
        }
        TextView tv_delay_days = helper.getView(R.id.tv_delay_days);
        // Hidden when the delay is null or exactly "0"; any other string is shown as days of
        // delay.
        if (itemModel.getDelayDays() != null && !itemModel.getDelayDays().equals("0")) {
            ViewUtil.setWarpVisible(tv_delay_days);
            tv_delay_days.setText("已延期"+itemModel.getDelayDays()+"天");
        } else {
            ViewUtil.setGone(tv_delay_days);
        }


        // The handler is replaced on each bind, so a recycled row reports the model it currently
        // shows. The listener is looked up at click time.
        helper.itemView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemViewClick(itemModel);
                }
            }
        });


    }


    public interface OnItemClickListener {
        void onItemViewClick(TaskListModel.TaskItemModel taskItemModel);
    }
    public void setItemClickListener(OnItemClickListener mOnItemClickListener) {
        onItemClickListener = mOnItemClickListener;
    }
}
