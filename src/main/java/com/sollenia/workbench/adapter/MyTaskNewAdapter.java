/*
 * Binds an employee's tasks as a timeline with a type label, expected finish date, content,
 * progress and an action hint. The hint depends on progress and on whether an employee id was
 * given at construction. Rows also show a delay badge and pass whole-row clicks to the listener
 * set through setItemClickListener. With no listener set, clicks do nothing.
 */
package com.sollenia.workbench.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.model.TaskListModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ViewUtil;
import oa.library.widget.NumberUtil;

public class MyTaskNewAdapter extends BaseQuickAdapter<TaskListModel.TaskItemModel, AutoBaseViewHolder> {
    String empId;
    private OnItemClickListener onItemClickListener;

    public MyTaskNewAdapter(String empId) {
        super(R.layout.fg_all_task_list);
        // The id is fixed for the adapter's life and only decides the hint text.
        this.empId = empId;
    }

    @Override
    protected void convert(final AutoBaseViewHolder helper, final TaskListModel.TaskItemModel taskListModel) {

        // The bottom connectors are hidden on the row at count minus 2, not on the last row. With
        // 6 items, position 4 hides them.
        helper.setVisible(R.id.view_bottom, helper.getLayoutPosition() != getItemCount() - 2);
        helper.setVisible(R.id.bottom_line, helper.getLayoutPosition() != getItemCount() - 2);
        // The first row has no line above it.
        if (helper.getLayoutPosition() == 0) {
            helper.setVisible(R.id.top_line, false);
        } else {
            helper.setVisible(R.id.top_line, true);
        }
        TextView targetTypeView = helper.getView(R.id.target_type);
        // Only the exact type "common" is labelled as an ordinary task in grey. Any other value,
        // including empty, is labelled as a target task in green.
        if (!TextUtils.isEmpty(taskListModel.getTaskType())
                && taskListModel.getTaskType().equals("common")) {

            targetTypeView.setText("普通任务");
            targetTypeView.setTextColor(mContext.getResources().getColor(R.color.color_95989c));
        } else {
            targetTypeView.setText("目标任务");
            targetTypeView.setTextColor(mContext.getResources().getColor(R.color.color_24b684));
        }
        // The expected finish timestamp is in milliseconds and is shown as a full date.
        helper.setText(R.id.expected_completion_time, "预计完成时间:" +
                JodaTimeUtils.formatMillsecondsTime(taskListModel.getExpectedFinishTime(), "yyyy年MM月dd日"));

        helper.setText(R.id.tv_contet, taskListModel.getContent());

        // Progress passes through stripTrailingZeros before the percent sign is added.
        helper.setText(R.id.tv_finish_progress, "已完成" + NumberUtil.stripTrailingZeros(taskListModel.getProgress()) + "%");
        // Below 100 the hint reads "查看详情" when an employee id was given and "更新任务" when it is
        // empty. At 100 or more it always reads "查看详情".
        if (taskListModel.getProgress() < 100) {
            if (!TextUtils.isEmpty(empId)) {
                helper.setText(R.id.tv_hint, "查看详情");
            } else {
                helper.setText(R.id.tv_hint, "更新任务");
            }
        } else {
            helper.setText(R.id.tv_hint, "查看详情");
        }

        TextView tv_delay_days = helper.getView(R.id.tv_delay_days);
        // The badge is hidden for a null delay or the exact string "0". For example, "2" shows
        // "已延期2天".
        if (taskListModel.getDelayDays() != null && !taskListModel.getDelayDays().equals("0")) {
            ViewUtil.setWarpVisible(tv_delay_days);
            tv_delay_days.setText("已延期"+taskListModel.getDelayDays()+"天");
        } else {
            ViewUtil.setGone(tv_delay_days);
        }
        // Rebinding replaces the handler, so clicks report the row's current model, and the
        // listener is read when the click happens.
        helper.itemView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemViewClick(taskListModel);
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
