/*
 * Shows target updates for a week, each row with a type badge, content, a progress bar with a
 * percentage, and a foldable list of action updates. The outer adapter binds one
 * TargetUpdateListModel per row. bind parses the progress string for the bar, builds a fresh
 * TaskInfoAdapter over the row's item list and always starts folded; a row tap toggles the list
 * and the arrow. TaskInfoAdapter shows each ActionsUpdateListModel's name, its day as month-day
 * plus weekday and its finished percentage, hiding the divider after the last row.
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
import com.sollenia.workbench.model.CreateWeeklyModel;
import com.sollenia.workbench.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.JodaTimeUtils;
import oa.library.widget.CBAlignTextView;

import org.joda.time.DateTime;

public class WeeklyInfoTaskNewAdapter extends RecyclerView.Adapter<WeeklyInfoTaskNewAdapter.MainViewHolder> {
    /**
     * Replaced by the constructor's list; a null list gives zero rows.
     */
    List<CreateWeeklyModel.TargetUpdateListModel> data = new ArrayList<>();
    Context mContext;

    public WeeklyInfoTaskNewAdapter(Context context, List<CreateWeeklyModel.TargetUpdateListModel> list) {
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

        public void bind(int position, CreateWeeklyModel.TargetUpdateListModel targetUpdateListModel) {

            // Only "common" and "target" set the badge. Any other value clears the text and
            // background.
            if (!TextUtils.isEmpty(targetUpdateListModel.getTaskType()) && targetUpdateListModel.getTaskType().equals("common")) {
                tv_task_type.setText("普通任务");
                tv_task_type.setTextColor(mContext.getResources().getColor(R.color.color_4a90e2));
                tv_task_type.setBackgroundResource(R.drawable.bg_tv_blue);
            } else if (!TextUtils.isEmpty(targetUpdateListModel.getTaskType()) && targetUpdateListModel.getTaskType().equals("target")) {
                tv_task_type.setText("目标任务");
                tv_task_type.setTextColor(mContext.getResources().getColor(R.color.holiday_text_color));
                tv_task_type.setBackgroundResource(R.drawable.bg_tv_green);
            } else {
                tv_task_type.setText("");
                // Background 0 drops any badge drawable left from a recycled holder's previous
                // bind.
                tv_task_type.setBackgroundResource(0);
            }

            contactNameTV.reset();
            contactNameTV.setText(targetUpdateListModel.getContent());
            // Progress comes as a string: "60" sets the bar to 60 and shows 60%, and empty or null
            // gives 0. A value Integer.parseInt cannot read, such as "60.5", throws
            // NumberFormatException during bind.
            if (!TextUtils.isEmpty(targetUpdateListModel.getProgress())) {
                // The bar's maximum is not set here, so how full 60 looks depends on the max the
                // layout gives the bar.
                progressBar.setProgress(Integer.parseInt(targetUpdateListModel.getProgress()));
                tv_progress_number.setText("进度 " + targetUpdateListModel.getProgress() + "%");
            } else {
                progressBar.setProgress(0);
                tv_progress_number.setText("进度 0%");
            }
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            mTaskRecyclerView.setLayoutManager(mLinearLayoutManager);
            mTaskRecyclerView.setNestedScrollingEnabled(false);
            // A new child adapter and layout manager per bind keep a recycled holder from showing
            // another target's actions.
            TaskInfoAdapter taskInfoAdapter = new TaskInfoAdapter();
            taskInfoAdapter.setNewData(targetUpdateListModel.getItemList());
            mTaskRecyclerView.setAdapter(taskInfoAdapter);
            // Each bind starts collapsed, so a recycled holder does not keep the state it had
            // before. Tapping toggles the list and the arrow.
            mTaskRecyclerView.setVisibility(View.GONE);
            ivOperation.setImageResource(R.drawable.ic_arrow_down);
            // The listener is replaced on each bind and toggles from the list's current
            // visibility. The arrow's own visibility is left as the layout sets it.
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

    public class TaskInfoAdapter extends BaseQuickAdapter<CreateWeeklyModel.ActionsUpdateListModel, AutoBaseViewHolder> {

        public TaskInfoAdapter() {
            super(R.layout.item_task_schedule_child);
        }

        @Override
        protected void convert(AutoBaseViewHolder holder, CreateWeeklyModel.ActionsUpdateListModel model) {
            // Each row shows the action's name and its finished percentage, so 80 ends in 80%.
            holder.setText(R.id.tv_info_content, model.getActionName());
            // The day is in milliseconds. It is formatted as month-day with a trailing space, then
            // the weekday from DateUtil is added in full-width parentheses, using a Joda DateTime
            // made from the same value.
            holder.setText(R.id.tv_title_time, JodaTimeUtils.formatMillsecondsTime(model.getDay(), "MM-dd ") + "（" + DateUtil.dateToWeekday(new DateTime(model.getDay()).toDate()) + "）");
            // The divider hides only on the last row, where the layout position equals the item
            // count minus one; with two updates that is position 1.
            holder.setVisible(R.id.view_bottom, holder.getLayoutPosition() != getItemCount() - 1);
            holder.setText(R.id.tv_info_progress, "已完成:" + model.getProgress() + "%");
        }
    }

}
