/*
 * Shows weekly targets as a list, each row holding the target name and a nested vertical list of
 * its actions. The outer adapter inflates one row per target. On each bind the row's holder builds
 * a fresh TaskInfoAdapter and fills it with every action, or, when isAll is false, only those
 * whose update flag is set. TaskInfoAdapter writes one numbered KR line per action with its
 * confidence out of 6, and hides the divider under the last line.
 */
package com.sollenia.workbench.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.model.CreateWeeklyModel;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;

public class WeeklyImplementTaskAdapter extends RecyclerView.Adapter<WeeklyImplementTaskAdapter.MainViewHolder> {
    List<CreateWeeklyModel.TargetListModel> data = new ArrayList<>();
    Context mContext;
    /**
     * Set at construction and read on every bind; false limits each nested list to updated
     * actions.
     */
    boolean isAll;

    public WeeklyImplementTaskAdapter(Context context, List<CreateWeeklyModel.TargetListModel> list, boolean isAll) {
        mContext = context;
        // The caller's list is kept as given; getItemCount treats null as zero rows, so
        // onBindViewHolder is never reached for a null list.
        data = list;
        this.isAll = isAll;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder((ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_implement_task_info, parent, false));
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
        public final TextView contactNameTV;

        public final RecyclerView mTaskRecyclerView;
        public final ImageView ivOperation;
        public final TextView tv_progress_number;

        public MainViewHolder(ViewGroup view) {
            super(view);
            contactNameTV = (TextView) view.findViewById(R.id.tv_name);
            ivOperation = view.findViewById(R.id.iv_operation);
            tv_progress_number = view.findViewById(R.id.tv_progress_number);
            mTaskRecyclerView = view.findViewById(R.id.task_recyclerView);
        }

        public void bind(int position, CreateWeeklyModel.TargetListModel targetListModel) {
            contactNameTV.setText("目标:" + targetListModel.getTargetName());
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            mTaskRecyclerView.setLayoutManager(mLinearLayoutManager);
            mTaskRecyclerView.setNestedScrollingEnabled(false);
            // A new layout manager and adapter are made on every bind, so a recycled holder never
            // shows the previous target's actions.
            WeeklyImplementTaskAdapter.TaskInfoAdapter taskInfoAdapter = new TaskInfoAdapter();
            List<CreateWeeklyModel.ActionsListModel> actionsListModels = new ArrayList<>();
            // With isAll false the result is a new, never-null list. A target with a null or empty
            // action list gives an empty nested list, and three actions with only the second
            // flagged give a one-line list.
            if (!isAll) {
                // only actions flagged as updated are shown
                if (targetListModel.getActionsList() != null && targetListModel.getActionsList().size() > 0) {
                    for (int i = 0; i < targetListModel.getActionsList().size(); i++) {
                        if (targetListModel.getActionsList().get(i).isUpdateFlag()) {
                            actionsListModels.add(targetListModel.getActionsList().get(i));
                        }
                    }
                }
                taskInfoAdapter.setNewData(actionsListModels);
            } else {
                // Here the model's list goes in as is, so it may be null.
                taskInfoAdapter.setNewData(targetListModel.getActionsList());
            }

            mTaskRecyclerView.setAdapter(taskInfoAdapter);
        }
    }

    public class TaskInfoAdapter extends BaseQuickAdapter<CreateWeeklyModel.ActionsListModel, AutoBaseViewHolder> {

        public TaskInfoAdapter() {
            super(R.layout.item_implement_task_info_child);
        }

        @Override
        protected void convert(AutoBaseViewHolder holder, CreateWeeklyModel.ActionsListModel model) {
            // A null confidence is shown as 0/6; otherwise the value is printed as given, so 4
            // gives 4/6.
            if (model.getConfidenceIndex() != null) {
                // KR numbers count from 1 by layout position, so the first action reads KR1.
                holder.setText(R.id.tv_name, "KR" + (holder.getLayoutPosition() + 1) + ":" + model.getActionContent() + "(信心值:" + model.getConfidenceIndex() + "/6)");
            } else {
                holder.setText(R.id.tv_name, "KR" + (holder.getLayoutPosition() + 1) + ":" + model.getActionContent() + "(信心值:0/6)");
            }
            // The divider is hidden only on the last row: with three actions, position 2 equals 3
            // - 1.
            holder.setVisible(R.id.bottom_line, holder.getLayoutPosition() == getItemCount() - 1 ? false : true);
        }
    }

}
