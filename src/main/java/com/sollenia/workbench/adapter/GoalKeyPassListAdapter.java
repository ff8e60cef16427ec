/*
 * Lists the key results of one objective, each labelled "KR" with its one-based number and holding
 * a nested list of its core tasks from GoalCoreAdapter. When that nested list is empty it shows a
 * create prompt. The prompt and the whole row both answer taps by building a small
 * TaskTargetsModel. It carries the objective's progress id and a single action with only the key
 * result's id, and goes to the listener's create or update callback.
 */
package com.sollenia.workbench.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollenia.workbench.R;

import java.util.ArrayList;
import java.util.List;

import oa.library.model.ActionsListModel;
import oa.library.model.TaskTargetsModel;

public class GoalKeyPassListAdapter extends RecyclerView.Adapter<GoalKeyPassListAdapter.MainViewHolder> {


    /**
     * Replaced in the constructor by the objective's actions list, which may be null; getItemCount
     * then reports 0.
     */
    List<ActionsListModel> data = new ArrayList<>();

    public GoalKeyPassListAdapter(Context mContext, TaskTargetsModel taskTargetsModel) {
        this.mContext = mContext;
        data = taskTargetsModel.getActionsList();
        scoreFlag = taskTargetsModel.getScoreFlag();
        this.taskTargetsModel = taskTargetsModel;
    }

    Context mContext;
    private OnItemClickListener onItemClickListener;
    String scoreFlag;

    /**
     * Overwritten in the constructor with the objective being shown; its progress id goes into
     * every callback.
     */
    TaskTargetsModel taskTargetsModel = new TaskTargetsModel();

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, as RecyclerView attaches the row itself.
        return new MainViewHolder(((ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_associated_task_key, parent, false)));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        holder.bind(position, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemCreatClick(@NonNull TaskTargetsModel taskTargetsModel);

        void onItemUpdateClick(ActionsListModel taskTargetsModel, TaskTargetsModel model);
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        public final RecyclerView mTaskRecyclerView;
        private TextView tv_key_results;

        public MainViewHolder(ViewGroup container) {
            super(container);
            tv_key_results = container.findViewById(R.id.tv_key_results);
            mTaskRecyclerView = container.findViewById(R.id.item_core_tasks_recycleView);
        }

        @SuppressLint("NewApi")
        public void bind(int position, ActionsListModel model) {
            // Position 0 with content X reads "KR1:X".
            tv_key_results.setText("KR" + (position + 1) + ":" + model.getActionContent());

            //关联的核心任务列表

            LinearLayoutManager taskLayoutManager = new LinearLayoutManager(mContext);
            // Each bind gives the nested list a new layout manager and a new GoalCoreAdapter over
            // this key result's tasks.
            mTaskRecyclerView.setLayoutManager(taskLayoutManager);
            GoalCoreAdapter mGoalAdapter = new GoalCoreAdapter(model.getTargetUnit(), scoreFlag);
            mGoalAdapter.setNewData(model.getTaskList());
            mTaskRecyclerView.setAdapter(mGoalAdapter);
            // A fresh empty view is inflated on each bind; GoalCoreAdapter shows it while the task
            // list is empty.
            final View view = LayoutInflater.from(mContext).inflate(R.layout.empty_task_list_creat, null);
            TextView tv_creat = view.findViewById(R.id.tv_creat);
            tv_creat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setOnItemClickListener must have been called before a tap, since the
                    // listener is invoked without a check.
                    TaskTargetsModel t = new TaskTargetsModel();
                    List<ActionsListModel> li = new ArrayList<>();
                    ActionsListModel l = new ActionsListModel();
                    l.setId(model.getId());
                    li.add(l);
                    t.setTaskProgressId(taskTargetsModel.getTaskProgressId());
                    t.setActionsList(li);
                    onItemClickListener.onItemCreatClick(t);
                }
            });
            mGoalAdapter.setEmptyView(view);
            // Tapping the row passes both the original key result and the same minimal target that
            // the create prompt builds.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaskTargetsModel t = new TaskTargetsModel();
                    List<ActionsListModel> li = new ArrayList<>();
                    ActionsListModel l = new ActionsListModel();
                    l.setId(model.getId());
                    li.add(l);
                    t.setTaskProgressId(taskTargetsModel.getTaskProgressId());
                    t.setActionsList(li);
                    onItemClickListener.onItemUpdateClick(model, t);
                }
            });
        }
    }


}
