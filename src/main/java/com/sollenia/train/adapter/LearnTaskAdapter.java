/*
 * Binds learn-task rows with the task name, the assigner, a colored status badge, and either a
 * progress bar or a finished label. The badge follows each item's task status. The choice between
 * progress bar and finished label follows one adapter-wide progressStatus shared by all rows. That
 * value and the white-background flag are set through setters and read on each bind.
 */
package com.sollenia.train.adapter;

import android.content.Context;
import android.graphics.Color;

import cn.bingoogolapple.progressbar.BGAProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.train.R;
import com.sollenia.train.net.NetApi;
import com.sollenia.train.po.LearnTaskInfo;

import oa.library.adapter.AutoBaseViewHolder;

public class LearnTaskAdapter extends BaseQuickAdapter<LearnTaskInfo, AutoBaseViewHolder> {
    private String progressStatus;
    private boolean showWhiteBg;

    public LearnTaskAdapter() {
        super(R.layout.item_learn_task);
    }

    @Override
    protected void convert(AutoBaseViewHolder holder, LearnTaskInfo item) {
        Context context = holder.itemView.getContext();
        int pos = holder.getLayoutPosition();
        // The divider shows on every row except the last.
        holder.setGone(R.id.line, pos != getItemCount() - 1);
        holder.setText(R.id.title, item.getName());
        holder.setText(R.id.people, "指派人   "+item.getPrincipal());
        holder.setTextColor(R.id.title, context.getResources().getColor(R.color.task_online));
        String taskStatus = item.getTaskStatus();
        // Each comparison starts from the constant, so a null task status matches no branch
        // instead of throwing. Not started shows the upcoming label, continuing shows a countdown
        // with the item's duration, and finished shows the expired label.
        if (NetApi.LearnTaskStatus.NOT_START.getStatus().equals(taskStatus)) {
            holder.setTextColor(R.id.status, context.getResources().getColor(R.color.task_notstart));
            holder.setBackgroundColor(R.id.status, context.getResources().getColor(R.color.task_notstart_bg));
            holder.setText(R.id.status, "即将开始");
        } else if (NetApi.LearnTaskStatus.TO_CONTINUE.getStatus().equals(taskStatus)) {
            holder.setTextColor(R.id.status, context.getResources().getColor(R.color.task_continue));
            holder.setBackgroundColor(R.id.status, context.getResources().getColor(R.color.task_continue_bg));
            holder.setText(R.id.status, "倒计时 " + item.getDuration());
        } else if (NetApi.LearnTaskStatus.FINISH.getStatus().equals(taskStatus)) {
            holder.setTextColor(R.id.status, context.getResources().getColor(R.color.task_finish));
            holder.setBackgroundColor(R.id.status, context.getResources().getColor(R.color.task_finish_bg));
            holder.setText(R.id.status, "已过期");
        }
        // 不要删除按钮
        holder.setGone(R.id.tv_del, false);
        // progressStatus starts as null, which never equals FINISH. Until setProgressStatus is
        // called, every row takes the else branch with the badge and a 0 to 100 bar. FINISH hides
        // both and shows tv_finish.
        if (NetApi.ProgressStatus.FINISH.getStatus().equals(progressStatus)) {
            holder.setGone(R.id.progress, false);
            holder.setGone(R.id.status, false);
            holder.setGone(R.id.tv_finish, true);
        } else {
            holder.setGone(R.id.status, true);
            holder.setGone(R.id.tv_finish, false);
            holder.setGone(R.id.progress, true);
            BGAProgressBar progressBar = holder.getView(R.id.progress);
            progressBar.setMax(100);
            progressBar.setProgress(item.getProgress());
        }
        // Set on every bind in both directions, so a recycled row never keeps the other
        // background.
        if (showWhiteBg) {
            holder.itemView.setBackgroundColor(Color.WHITE);
        } else {
            holder.itemView.setBackgroundResource(android.R.color.transparent);
        }
    }

    /**
     * Neither setter redraws rows; call a notify method afterwards so rows already bound pick up
     * the change.
     */
    public void setProgressStatus(String progressStatus) {
        this.progressStatus = progressStatus;
    }

    public void showWhiteBg(boolean showWhiteBg) {
        this.showWhiteBg = showWhiteBg;
    }
}
