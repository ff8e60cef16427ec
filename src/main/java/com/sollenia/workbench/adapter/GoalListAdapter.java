/*
 * Shows the objectives as numbered rows, each with a nested GoalKeyPassListAdapter for its key
 * results, and passes its own listener down to every nested adapter.
 */
package com.sollenia.workbench.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.TaskTargetsModel;

public class GoalListAdapter extends BaseQuickAdapter<TaskTargetsModel, AutoBaseViewHolder> {


    private OnItemClickListener onItemClickListener;

    public GoalListAdapter() {
        super(R.layout.item_associated_tasks);
    }

    @Override
    protected void convert(final AutoBaseViewHolder helper, final TaskTargetsModel item) {
        TextView tv_title_name = helper.getView(R.id.tv_title_name);
        // Position 0 reads as objective 1.
        tv_title_name.setText("目标(O)" + (helper.getPosition() + 1) + ": " + item.getTargetName());

        RecyclerView key_results_recyclerView = helper.getView(R.id.item_key_results_recycleView);
        LinearLayoutManager keyRecyclerViewLayoutManager = new LinearLayoutManager(mContext);
        key_results_recyclerView.setLayoutManager(keyRecyclerViewLayoutManager);
        GoalKeyPassListAdapter mGoalKeyPassListAdapter = new GoalKeyPassListAdapter(mContext, item);
        key_results_recyclerView.setAdapter(mGoalKeyPassListAdapter);
        // The nested adapter takes the listener held at bind time, so setOnItemClickListener
        // should be called before rows bind; rows already bound keep the listener they were given.
        mGoalKeyPassListAdapter.setOnItemClickListener(onItemClickListener);

    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Extends the nested listener so one object serves both levels, and inherits
     * onItemUpdateClick.
     */
    public interface OnItemClickListener extends GoalKeyPassListAdapter.OnItemClickListener {
        @Override
        void onItemCreatClick(@NonNull TaskTargetsModel taskTargetsModel);
    }


}
