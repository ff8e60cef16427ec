/*
 * Shows a week's tasks, each row with a type badge, the task text, a progress bar with a
 * percentage, and a foldable list of the task's dated progress updates. The outer adapter binds
 * one WeeklyDetailsTaskModel per row. bind builds a new TaskInfoAdapter over the task's item list,
 * shows the arrow only when that list has entries, and always starts the row folded.
 * TaskInfoAdapter turns each WorkPlanModel into a row with its content, the percentage it was
 * updated to and its creation day as month-day plus weekday, hiding the divider after the last
 * one.
 */
package com.sollenia.workbench.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.model.WeeklyDetailsTaskModel;
import com.sollenia.workbench.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.WorkPlanModel;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.widget.CBAlignTextView;
import oa.library.widget.NumberUtil;

import org.joda.time.DateTime;

public class WeeklyInfoTaskAdapter extends RecyclerView.Adapter<WeeklyInfoTaskAdapter.MainViewHolder> {
    /**
     * Replaced by the constructor's list; getItemCount returns zero if that list is null.
     */
    List<WeeklyDetailsTaskModel> data = new ArrayList<>();
    Context mContext;

    public WeeklyInfoTaskAdapter(Context context, List<WeeklyDetailsTaskModel> list) {
        mContext = context;
        data = list;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder((ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_task_schedule, parent, false));
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        holder.bind(position, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        public final CBAlignTextView contactNameTV;

        public final RecyclerView mTaskRecyclerView;
        public final ImageView ivOperation;
        public final TextView tv_progress_number;
        public final ProgressBar progressBar;
        TextView tv_task_type;

        public MainViewHolder(ViewGroup view) {
            super(view);
            contactNameTV = (CBAlignTextView) view.findViewById(R.id.tv_name);
            ivOperation = view.findViewById(R.id.iv_operation);
            tv_progress_number = view.findViewById(R.id.tv_progress_number);
            progressBar = view.findViewById(R.id.progressBar);
            tv_task_type = view.findViewById(R.id.tv_task_type);
            mTaskRecyclerView = view.findViewById(R.id.task_recyclerView);
        }

        public void bind(int position, WeeklyDetailsTaskModel weeklyDetailsTaskModel) {

            // Only "common" and "target" set the type badge. Any other value, null or empty,
            // clears its text and background.
            if (!TextUtils.isEmpty(weeklyDetailsTaskModel.getTaskType()) && weeklyDetailsTaskModel.getTaskType().equals("common")) {
                tv_task_type.setText("普通任务");
                tv_task_type.setTextColor(mContext.getResources().getColor(R.color.color_4a90e2));
                tv_task_type.setBackgroundResource(R.drawable.bg_tv_blue);
            } else if (!TextUtils.isEmpty(weeklyDetailsTaskModel.getTaskType()) && weeklyDetailsTaskModel.getTaskType().equals("target")) {
                tv_task_type.setText("目标任务");
                tv_task_type.setTextColor(mContext.getResources().getColor(R.color.holiday_text_color));
                tv_task_type.setBackgroundResource(R.drawable.bg_tv_green);
            } else {
                // Background resource 0 removes any badge drawable left by an earlier bind of a
                // recycled holder.
                tv_task_type.setText("");
                tv_task_type.setBackgroundResource(0);
            }

            contactNameTV.reset();
            contactNameTV.setText(weeklyDetailsTaskModel.getContent());
            tv_progress_number.setText("进度" + NumberUtil.stripTrailingZeros(weeklyDetailsTaskModel.getProgress()) + "%");
            // The bar's maximum is fixed at 100 on each bind, so the task's progress reads as a
            // percentage: 75 fills three quarters of the bar.
            progressBar.setMax(100);
            progressBar.setProgress(weeklyDetailsTaskModel.getProgress());
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            mTaskRecyclerView.setLayoutManager(mLinearLayoutManager);
            mTaskRecyclerView.setNestedScrollingEnabled(false);
            // Each bind makes a new child adapter, given the task's update way, and a new layout
            // manager, so a recycled holder never keeps another task's entries.
            WeeklyInfoTaskAdapter.TaskInfoAdapter taskInfoAdapter = new TaskInfoAdapter(weeklyDetailsTaskModel.getUpdateWay());
            taskInfoAdapter.setNewData(weeklyDetailsTaskModel.getItemList());
            mTaskRecyclerView.setAdapter(taskInfoAdapter);
            // The arrow is shown only when the task has update entries.
            if(!ListUtils.isEmpty(weeklyDetailsTaskModel.getItemList())){
                ivOperation.setVisibility(View.VISIBLE);
            }else {
                ivOperation.setVisibility(View.GONE);
            }

            // Each bind starts collapsed, so a recycled holder does not keep the state it had
            // before. Tapping toggles the list and the arrow.
            mTaskRecyclerView.setVisibility(View.GONE);
            ivOperation.setImageResource(R.drawable.ic_arrow_down);
            // The listener is replaced on every bind; the handler reads the list's current
            // visibility rather than a stored flag.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mTaskRecyclerView.getVisibility() == View.GONE) {
                        mTaskRecyclerView.setVisibility(View.VISIBLE);
                        ivOperation.setImageResource(R.drawable.ic_arrow_up);
                    } else {
                        mTaskRecyclerView.setVisibility(View.GONE);
                        ivOperation.setImageResource(R.drawable.ic_arrow_down);
                    }
                }
            });
        }
    }

    public class TaskInfoAdapter extends BaseQuickAdapter<WorkPlanModel, AutoBaseViewHolder> {
        String updateWay;

        public TaskInfoAdapter(String updateWay) {
            super(R.layout.item_task_schedule_child);
            this.updateWay=updateWay;
        }

        @Override
        protected void convert(AutoBaseViewHolder holder, WorkPlanModel model) {
            // The progress is given a prefix and a percent sign, so 30 ends in 30%.
            holder.setText(R.id.tv_info_content, model.getContent());
            holder.setText(R.id.tv_info_progress, "更新至:" + model.getProgress() + "%");

            // The creation time is formatted as month-day with a trailing space, and its weekday
            // from DateUtil is added in full-width parentheses. The same value goes through a Joda
            // DateTime to get the Date that DateUtil takes.
            holder.setText(R.id.tv_title_time, JodaTimeUtils.formatMillsecondsTime(model.getCreatedTime(), "MM-dd ") + "（" + DateUtil.dateToWeekday(new DateTime(model.getCreatedTime()).toDate()) + "）");
            // The divider shows on every row but the last: with four updates, only position 3
            // hides it.
            holder.setVisible(R.id.view_bottom, holder.getLayoutPosition() != getItemCount() - 1);
        }
    }
}
