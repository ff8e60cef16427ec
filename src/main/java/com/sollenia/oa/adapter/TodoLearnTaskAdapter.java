/*
 * Binds learning tasks into item_todo_learn_task. The time line depends on taskStatus: "1" starts
 * soon, "2" shows a countdown, "3" shows expired, and any other value hides the line. A progress
 * bar shows the task's progress.
 */
package com.sollenia.oa.adapter;

import android.graphics.Color;
import android.widget.TextView;

import cn.bingoogolapple.progressbar.BGAProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.oa.R;
import com.sollenia.train.po.LearnTaskInfo;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;

public class TodoLearnTaskAdapter extends BaseQuickAdapter<LearnTaskInfo, AutoBaseViewHolder> {

    public TodoLearnTaskAdapter() {
        super(R.layout.item_todo_learn_task);
    }

    public TodoLearnTaskAdapter(List<LearnTaskInfo> data) {
        super(R.layout.item_todo_learn_task, data);
    }


    @Override
    protected void convert(AutoBaseViewHolder helper, LearnTaskInfo item) {
        helper.setText(R.id.tv_title, item.getName());

        String taskStatus = item.getTaskStatus();

        // The time view is made visible first because the final else hides it. A recycled row
        // would otherwise stay hidden for a valid status.
        helper.setVisible(R.id.tv_time, true);
        TextView tvTime = helper.getView(R.id.tv_time);

        if("1".equals(taskStatus)){
            // Status "1" has no icon and uses colorPrimaryDark. Statuses "2" and "3" both show the
            // clock icon in red.
            tvTime.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

            helper.setTextColor(R.id.tv_time, mContext.getResources().getColor(R.color.colorPrimaryDark));

            helper.setText(R.id.tv_time, "即将开始");
        }else if("2".equals(taskStatus)){
            tvTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_count_down_clock,0,0,0);

            helper.setTextColor(R.id.tv_time, Color.parseColor("#F55449"));

            // The duration is appended as given with no formatting.
            helper.setText(R.id.tv_time,"倒计时"+ item.getDuration());
        }else if("3".equals(taskStatus)){

            tvTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_count_down_clock,0,0,0);

            helper.setTextColor(R.id.tv_time, Color.parseColor("#F55449"));

            helper.setText(R.id.tv_time, "已过期");
        }else{
            // setVisible false makes the view invisible but keeps its space, so the row height
            // does not change.
            helper.setVisible(R.id.tv_time, false);
        }



        BGAProgressBar progressBar = helper.getView(R.id.progress);

        // With true, setGone makes the progress bar visible.
        helper.setGone(R.id.progress, true);

        // A maximum of 100 treats getProgress as a percentage, so a progress of 40 fills 40% of
        // the bar.
        progressBar.setMax(100);
        progressBar.setProgress(item.getProgress());

    }
}
