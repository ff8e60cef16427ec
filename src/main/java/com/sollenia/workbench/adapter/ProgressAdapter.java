/*
 * Shows each task item's assignee as a row with an avatar, name, department, overall progress
 * percentage and a progress bar, plus how many days ago it was updated. Tapping the avatar passes
 * the item's employee id to the listener set through setOnItemClickListener; with no listener set,
 * the tap does nothing.
 */
package com.sollenia.workbench.adapter;

import android.view.View;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.model.TaskListModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.widget.UserHeadView;

public class ProgressAdapter extends BaseQuickAdapter<TaskListModel.TaskItemModel, AutoBaseViewHolder> {
    public ProgressAdapter() {
        super(R.layout.item_details_assignment_info);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, final TaskListModel.TaskItemModel item) {
        int position = helper.getLayoutPosition();
        UserHeadView userHeadView = helper.getView(R.id.submit_user_head);
        userHeadView.setHead(item.getName(),item.getAvatar());
        // A new click listener is attached on every bind, so a recycled avatar view always reports
        // the item it now shows.
        userHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null)
                {
                    onItemClickListener.onAvatarClick(item.getEmpId());
                }
            }
        });
        helper.setText(R.id.tv_name,item.getName());
        // The same integer drives the label and the bar, e.g. progress 40 gives "总进度40%" and a bar
        // at 40 of its maximum.
        helper.setText(R.id.tv_count,"总进度"+item.getProgress()+"%");
        ProgressBar progressBar=helper.getView(R.id.progressBar);
        progressBar.setProgress(item.getProgress());

        helper.setText(R.id.tv_department,item.getOrgName());
        helper.setText(R.id.tv_updated,"已更新"+item.getUpdateDays()+"天");
    }

    /**
     * May stay null; the avatar click checks for it before calling.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener=onItemClickListener;
    }

    public interface OnItemClickListener
    {
        void onAvatarClick(String operatorId);
    }
}
