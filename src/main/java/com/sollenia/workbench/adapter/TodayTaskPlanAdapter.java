/*
 * Binds each work plan to a row with its task type label, expected finish date and task name.
 */
package com.sollenia.workbench.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.WorkPlanModel;
import oa.library.utils.JodaTimeUtils;

public class TodayTaskPlanAdapter extends BaseQuickAdapter<WorkPlanModel, AutoBaseViewHolder> {
    public TodayTaskPlanAdapter() {
        super(R.layout.item_plan_update_task);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, WorkPlanModel item) {
        TextView tvContent=helper.getView(R.id.tv_task_type);
        // Only the exact type "common" shows the common-task label; a null, empty or any other
        // type falls to the target-task label.
        if (!TextUtils.isEmpty(item.getTaskType()) && item.getTaskType().equals("common")){
            tvContent.setText("普通任务");
        }else {
            tvContent.setText("目标任务");
        }
        helper.setText(R.id.tv_expect_time,"预计完成时间: "+ JodaTimeUtils.formatMillsecondsTime(item.getExpectedFinishTime(), "yyyy年MM月dd日"));
        // Line breaks are stripped so the name shows as one run of text; the name must not be
        // null.
        helper.setText(R.id.tv_content,item.getTaskName().replace("\n",""));
    }
}
