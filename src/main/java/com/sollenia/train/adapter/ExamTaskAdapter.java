/*
 * Binds exam task rows with the exam name, the start time formatted as year-month-day hour:minute
 * followed by a start label, and an action label chosen by the task's time status.
 */
package com.sollenia.train.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.train.R;
import com.sollenia.train.po.ExamTaskInfo;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.JodaTimeUtils;

public class ExamTaskAdapter extends BaseQuickAdapter<ExamTaskInfo, AutoBaseViewHolder> {

    public ExamTaskAdapter() {
        super(R.layout.item_exam_task);
    }

    @Override
    protected void convert(AutoBaseViewHolder holder, ExamTaskInfo item) {
        holder.setText(R.id.tv_name, item.getExamName());
        holder.setText(R.id.tv_time, JodaTimeUtils.formatMillsecondsTime(item.getExamStartTime(),"yyyy-MM-dd HH:mm")+" 开考");
        // The recognised statuses are ongoing, notBegin and end, and each sets its own label on
        // tv_finish.
        if(item.getTimeStatus().equals("ongoing")){
            holder.setText(R.id.tv_finish, "开始考试");
        }else if(item.getTimeStatus().equals("notBegin")){
            holder.setText(R.id.tv_finish, "等待开始");
        }else if(item.getTimeStatus().equals("end")){
            holder.setText(R.id.tv_finish, "考试结束");
        }
    }
}
