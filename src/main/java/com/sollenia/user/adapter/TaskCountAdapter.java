/*
 * Renders each TaskCountModel as a coloured block showing a title and a count. The background and
 * count colours come straight from the model. Data can be passed to the constructor or set later.
 */
package com.sollenia.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.user.R;
import com.sollenia.user.po.TaskCountModel;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;

/**
 * 工作页面，任务排名、任务总数的块状页面
 */
public class TaskCountAdapter extends BaseQuickAdapter<TaskCountModel,AutoBaseViewHolder>{
    public TaskCountAdapter(List<TaskCountModel> data) {
        super(R.layout.item_person_task_count, data);
    }
    public TaskCountAdapter() {
        super(R.layout.item_person_task_count);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, TaskCountModel item) {
        // backgroundColor and textColor are used as colour values, not as resource ids.
        helper.setBackgroundColor(R.id.bg_ll, item.backgroundColor);
        helper.setText(R.id.tv_title, item.title);
        helper.setTextColor(R.id.tv_count, item.textColor);
        // The count is turned into text with String.valueOf before it is shown.
        helper.setText(R.id.tv_count, String.valueOf(item.count));
    }
}
