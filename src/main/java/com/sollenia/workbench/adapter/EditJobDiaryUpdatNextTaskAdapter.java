/*
 * Binds read-only task rows in the item_update_task layout, showing the type label, expected
 * finish date and target name in a fixed text color.
 */
package com.sollenia.workbench.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.model.ModifyDailyUpdateTaskModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.JodaTimeUtils;

public class EditJobDiaryUpdatNextTaskAdapter extends BaseQuickAdapter<ModifyDailyUpdateTaskModel.TaskPassItemModel,AutoBaseViewHolder> {


    public EditJobDiaryUpdatNextTaskAdapter() {
        super(R.layout.item_update_task);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, ModifyDailyUpdateTaskModel.TaskPassItemModel item) {
        TextView tv_task_type = helper.getView(R.id.tv_task_type);
        LinearLayout relative_layout = helper.getView(R.id.layout_update_content);
        LinearLayout layout_progress = helper.getView(R.id.layout_progress);
        // The layout's update-note and progress sections are hidden on every bind, since this
        // adapter shows neither and recycled rows must not keep them.
        relative_layout.setVisibility(View.GONE);
        layout_progress.setVisibility(View.GONE);
        // Only the exact type "common" gets the ordinary-task label; anything else, including
        // empty, gets the goal-task label.
        if (!TextUtils.isEmpty(item.getTaskType()) && item.getTaskType().equals("common")) {
            tv_task_type.setText("普通任务");
        } else {
            tv_task_type.setText("目标任务");
        }
        helper.setText(R.id.tv_expect_time, "预计完成时间:" + JodaTimeUtils.formatMillsecondsTime(item.getExpectedFinishTime(), "yyyy年MM月dd日"));
        TextView tv_content = helper.getView(R.id.tv_content);
        helper.setText(R.id.tv_content, item.getTargetName());
        // The content color is set on each bind so every row uses the same color.
        tv_content.setTextColor(mContext.getResources().getColor(R.color.color_2c3239));
    }
}
