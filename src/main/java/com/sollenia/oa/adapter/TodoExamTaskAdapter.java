/*
 * Binds exam tasks into the item_todo_learn_task row, showing the exam name and its end time
 * followed by a deadline suffix.
 */
package com.sollenia.oa.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.oa.R;
import com.sollenia.oa.po.ExamTaskInfo;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.JodaTimeUtils;

public class TodoExamTaskAdapter extends BaseQuickAdapter<ExamTaskInfo, AutoBaseViewHolder> {

    public TodoExamTaskAdapter() {
        super(R.layout.item_todo_learn_task);
    }

    public TodoExamTaskAdapter(List<ExamTaskInfo> data) {
        super(R.layout.item_todo_learn_task, data);
    }


    @Override
    protected void convert(AutoBaseViewHolder helper, ExamTaskInfo item) {
        helper.setText(R.id.tv_title, item.getExam_name());

        TextView tvTime = helper.getView(R.id.tv_time);
        // The time view is forced visible and its compound drawables are cleared, so the row shows
        // only the deadline text even if the view was hidden or had an icon before.
        tvTime.setVisibility(View.VISIBLE);
        tvTime.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

        // exam_end_time is epoch milliseconds, formatted to the minute, then the suffix is
        // appended.
        tvTime.setText(JodaTimeUtils.formatMillsecondsTime(item.getExam_end_time(), "yyyy-MM-dd HH:mm")+" 截止");


    }
}
