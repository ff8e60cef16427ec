/*
 * Binds assigned tasks: content, expected finish date, the first executor's avatar, name and
 * progress, and a delay badge. A click anywhere on a row goes to the listener given to
 * setItemClickListener. With no listener set, the click does nothing.
 */
package com.sollenia.workbench.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.model.TaskListModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.ViewUtil;
import oa.library.widget.UserHeadView;

public class MyAssignmentNewAdapter extends BaseQuickAdapter<TaskListModel, AutoBaseViewHolder> {
    Context context;
    private OnItemClickListener onItemClickListener;

    public MyAssignmentNewAdapter(Context context) {
        super(R.layout.my_assignment_task_list);
        this.context = context;

    }

    @Override
    protected void convert(final AutoBaseViewHolder helper, final TaskListModel taskListModel) {
        helper.setText(R.id.tv_contet, taskListModel.getContent());
        helper.setText(R.id.expected_time, "预计完成时间:" +
                JodaTimeUtils.formatMillsecondsTime(taskListModel.getExpectedFinishTime(), "yyyy年MM月dd"));
        TextView tv_finish_progress = helper.getView(R.id.tv_finish_progress);
        UserHeadView iv_head = helper.getView(R.id.user_head);
        LinearLayout layout_implement = helper.getView(R.id.layout_implement);
        // Only the first entry of the detail list is shown. An empty list hides the whole executor
        // block, leaving the head, name and progress views unbound.
        if (!ListUtils.isEmpty(taskListModel.getDetailList())) {
            ViewUtil.setVisible(layout_implement);
            iv_head.setDefaultHead(taskListModel.getDetailList().get(0).getName(), taskListModel.getDetailList().get(0).getAvatar(), 12.5f, 16);
            helper.setText(R.id.tv_user_name, "执行人: " + taskListModel.getDetailList().get(0).getName());
            // Progress is printed as stored, followed by a percent sign, e.g. 40 shows "已完成: 40%".
            tv_finish_progress.setText("已完成: " + taskListModel.getDetailList().get(0).getProgress() + "%");
        } else {
            ViewUtil.setGone(layout_implement);
        }

        TextView tv_delay_days = helper.getView(R.id.tv_delay_days);
        // The badge is hidden when the delay is null or exactly the string "0". For example, "3"
        // shows "已延期3天".
        if (taskListModel.getDelayDays() != null && !taskListModel.getDelayDays().equals("0")) {
            ViewUtil.setWarpVisible(tv_delay_days);
            tv_delay_days.setText("已延期"+ taskListModel.getDelayDays() +"天");
        } else {
            ViewUtil.setGone(tv_delay_days);
        }

        // A new click handler is set on every bind, so a recycled row reports the model it now
        // shows.
        helper.itemView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setting it after rows are bound still
                // works.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemViewClick(taskListModel);
                }
            }
        });

    }


    public interface OnItemClickListener {
        void onItemViewClick(TaskListModel taskListModel);
    }
    public void setItemClickListener(OnItemClickListener mOnItemClickListener) {
        onItemClickListener = mOnItemClickListener;
    }
}
