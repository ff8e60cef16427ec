/*
 * Shows weekly targets with their progress and a nested list of actions that the row can fold
 * away. Each bind sets the target name and progress text, fills a new TaskInfoAdapter with all of
 * the target's actions, and resets the row to the expanded state: list visible, progress text
 * hidden, arrow up. A tap on the row swaps between that state and the folded one, where the list
 * is hidden and the progress text shows instead. TaskInfoAdapter numbers each action as KR1, KR2
 * and so on and prints its confidence out of 6.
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
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.model.CreateWeeklyModel;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;

public class WeeklyImplementViewTaskAdapter extends RecyclerView.Adapter<WeeklyImplementViewTaskAdapter.MainViewHolder> {
    List<CreateWeeklyModel.TargetListModel> data = new ArrayList<>();
    /**
     * Used for the nested lists' layout managers; the outer rows inflate from the parent's own
     * context.
     */
    Context mContext;

    public WeeklyImplementViewTaskAdapter(Context context, List<CreateWeeklyModel.TargetListModel> list) {
        mContext = context;
        data = list;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder((ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_implement_view_task_info, parent, false));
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
            contactNameTV = view.findViewById(R.id.tv_name);
            ivOperation = view.findViewById(R.id.iv_operation);
            tv_progress_number = view.findViewById(R.id.tv_progress_number);
            mTaskRecyclerView = view.findViewById(R.id.task_recyclerView);
        }

        public void bind(int position, CreateWeeklyModel.TargetListModel targetListModel) {
            contactNameTV.setText("目标:" + targetListModel.getTargetName());
            // An empty or null progress value shows 0%; otherwise the string is used as given, so
            // "40" gives 40%.
            if(!TextUtils.isEmpty(targetListModel.getProgressValue())){
                tv_progress_number.setText("进度：" + targetListModel.getProgressValue() + "%");
            }else {
                tv_progress_number.setText("进度：0%");
            }
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            mTaskRecyclerView.setLayoutManager(mLinearLayoutManager);
            mTaskRecyclerView.setNestedScrollingEnabled(false);
            // The layout manager and adapter are built anew per bind, so a recycled holder drops
            // the previous target's actions.
            WeeklyImplementViewTaskAdapter.TaskInfoAdapter taskInfoAdapter = new TaskInfoAdapter();
            taskInfoAdapter.setNewData(targetListModel.getActionsList());
            mTaskRecyclerView.setAdapter(taskInfoAdapter);
            // These three lines set the expanded state on every bind, so a holder reused from a
            // folded row opens expanded again.
            mTaskRecyclerView.setVisibility(View.VISIBLE);
            tv_progress_number.setVisibility(View.GONE);
            ivOperation.setImageResource(R.drawable.ic_arrow_up);
            // The listener is replaced on each bind and reads the list's current visibility, so it
            // needs no separate flag. The progress text is visible only while the list is folded.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mTaskRecyclerView.getVisibility() == View.GONE) {
                        mTaskRecyclerView.setVisibility(View.VISIBLE);
                        tv_progress_number.setVisibility(View.GONE);
                        ivOperation.setImageResource(R.drawable.ic_arrow_up);
                    } else {
                        mTaskRecyclerView.setVisibility(View.GONE);
                        tv_progress_number.setVisibility(View.VISIBLE);
                        ivOperation.setImageResource(R.drawable.ic_arrow_down);
                    }
                }
            });
        }
    }

    public class TaskInfoAdapter extends BaseQuickAdapter<CreateWeeklyModel.ActionsListModel, AutoBaseViewHolder> {

        public TaskInfoAdapter() {
            super(R.layout.item_implement_view_task_info_child);
        }

        @Override
        protected void convert(AutoBaseViewHolder holder, CreateWeeklyModel.ActionsListModel model) {
            // Numbering starts at KR1 for layout position 0; the confidence is printed as given,
            // so 5 gives 5/6.
            holder.setText(R.id.tv_name, "KR" + (holder.getLayoutPosition() + 1) + ":" + model.getActionContent() + "(信心值:" + model.getConfidenceIndex() + "/6)");
            if(!TextUtils.isEmpty(model.getTargetValue())){
                String targetValue = model.getTargetValue();
            }
            if(!TextUtils.isEmpty(model.getFinishTargetValue())){
                String finishTargetValue = model.getFinishTargetValue();
            }


            // Hides the divider under the last row only, where the layout position equals the item
            // count minus one.
            holder.setVisible(R.id.bottom_line, holder.getLayoutPosition() == getItemCount() - 1 ? false : true);
        }
    }

}
