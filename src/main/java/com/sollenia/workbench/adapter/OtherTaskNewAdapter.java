/*
 * Binds task rows under two section headers, 进行中 for tasks whose finishTime is 0 and 已完成 for the
 * others. The header of a row depends on its own finishTime and on the previous row's. Each row
 * also shows a type badge, content and progress, and a tap forwards the item to the listener.
 * finishTime and isFinish are adapter fields that are overwritten on every bind.
 */
package com.sollenia.workbench.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.model.TaskListModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.ViewUtil;

public class OtherTaskNewAdapter extends BaseQuickAdapter<TaskListModel.TaskItemModel, AutoBaseViewHolder> {

    public interface OnItemClickListener {

        void onItemViewClick(TaskListModel.TaskItemModel model);
    }

    private OnItemClickListener onItemClickListener;
    /**
     * Shared across convert calls: isFinish holds the state of the last bound row.
     */
    long finishTime;
    boolean isFinish = false;

    public OtherTaskNewAdapter() {
        super(R.layout.item_have_hand_assignment_new_task);
    }

    @Override
    protected void convert(AutoBaseViewHolder holder, final TaskListModel.TaskItemModel item) {
        LinearLayout view = holder.getView(R.id.layout_title);
        //总共有2种状态  一种进行中  一种已完成   finishTime != 0 任务已完成
        finishTime = item.getFinishTime();
        // The first row always shows a header, labelled by its own state.
        if (holder.getLayoutPosition() == 0) {
            ViewUtil.setVisible(view);
            if (finishTime == 0) {
                isFinish = false;
                holder.setText(R.id.tv_title, "进行中");
                holder.setText(R.id.text_state, "查看");
            } else {
                isFinish = true;
                holder.setText(R.id.tv_title, "已完成");
                holder.setText(R.id.text_state, "查看");
            }
        } else {
            // A row that follows a finished row never shows a header. Headers
            // assume in-progress rows come before finished ones.
            if (getData().get(holder.getLayoutPosition() - 1).getFinishTime() != 0) {
                //已完成
                ViewUtil.setGone(view);
                holder.setText(R.id.text_state, "查看");
            } else {
                //未完成
                if (item.getFinishTime() == 0) {
                    isFinish = false;
                    ViewUtil.setGone(view);
                    holder.setText(R.id.text_state, "查看");
                } else {
                    // A finished row right after an in-progress row opens the 已完成 section; an
                    // in-progress row after another in-progress row hides the header.
                    isFinish = true;
                    ViewUtil.setVisible(view);
                    holder.setText(R.id.tv_title, "已完成");
                    holder.setText(R.id.text_state, "查看");
                }
            }
        }
        TextView tvType = holder.getView(R.id.tv_task_type);
        // Only taskType "common" gets the blue 普通 badge; every other value, including empty, gets
        // the orange 目标 badge.
        if (!TextUtils.isEmpty(item.getTaskType()) && item.getTaskType().equals("common")) {
            tvType.setText("普通");
            tvType.setTextColor(mContext.getResources().getColor(R.color.color_4a90e2));
            tvType.setBackgroundResource(R.drawable.bg_tv_blue);
        } else {
            tvType.setText("目标");
            tvType.setTextColor(mContext.getResources().getColor(R.color.color_f58423));
            tvType.setBackgroundResource(R.drawable.bg_tv_orange);
        }
        holder.setText(R.id.tv_name, item.getContent());
        // The same integer progress feeds both the percent label and the ProgressBar.
        holder.setText(R.id.tv_progress_number, "进度" + item.getProgress() + "%");
        ProgressBar progressBar = holder.getView(R.id.progressBar);
        progressBar.setProgress(item.getProgress());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemViewClick(item);
                }
            }
        });
    }


    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
