/*
 * Binds the core tasks under one key result as numbered rows with a completion percentage. The
 * divider under the last row is hidden, and tapping a row opens that task's detail screen through
 * ARouter.
 */
package com.sollenia.workbench.adapter;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.ActionsListModel;

public class GoalCoreAdapter extends BaseQuickAdapter<ActionsListModel.TaskListModel, AutoBaseViewHolder> {


    private String targetUnit;
    String scoreFlag;

    public GoalCoreAdapter(String targetUnit, String scoreFlag) {
        super(R.layout.item_associated_core_task_view);
        this.targetUnit = targetUnit;
        this.scoreFlag = scoreFlag;
    }

    @Override
    protected void convert(final AutoBaseViewHolder helper, final ActionsListModel.TaskListModel item) {

        int datapos = helper.getLayoutPosition();
        // Only the final row, at index size - 1, has its bottom line hidden; every other row shows
        // it again, which recycled rows need.
        if (datapos == getData().size() - 1) {
            helper.setVisible(R.id.bottom_line, false);
        } else {
            helper.setVisible(R.id.bottom_line, true);
        }
        // The layout position is shown one-based, so position 2 reads as task 3.
        helper.setText(R.id.key_name, "任务" + (datapos + 1) + ": " + item.getContent());
        // A null progress shows as 0%.
        if (item.getProgressValue() == null) {
            helper.setText(R.id.key_progress, "已完成:0%");
        } else {
            helper.setText(R.id.key_progress, "已完成:" + item.getProgressValue() + "%");
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigates to the task-detail route with the task id, an empty employee id and
                // FLAG_ACTIVITY_NEW_TASK, started from mContext.
                ARouter.getInstance()
                        .build("/task/detail/new")
                        .withString("select_id", item.getTaskId())
                        .withString("select_empId", "")
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation(mContext);

            }
        });
    }



}
