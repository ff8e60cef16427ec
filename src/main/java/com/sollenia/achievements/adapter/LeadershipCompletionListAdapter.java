/*
 * Shows objectives (PerfEvaluateTaskTargetsModel) with a progress bar, percentage, weight, name,
 * scores and comment texts. Inside each row it nests a LeadershipCompletionKeyListAdapter for that
 * objective's actions list. Each bind creates a new layout manager and a new inner adapter from
 * model.getActionsList(), so the nested list always matches the bound objective. The nested list
 * starts hidden on every bind, and only a tap on the arrow icon shows or hides it, whereas
 * key-result rows toggle on a tap anywhere in the row.
 */
package com.sollenia.achievements.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sollenia.achievements.R;
import com.sollenia.achievements.model.PerfEvaluateTaskTargetsModel;

import java.util.ArrayList;
import java.util.List;

import oa.library.widget.NumberUtil;

public class LeadershipCompletionListAdapter extends RecyclerView.Adapter<LeadershipCompletionListAdapter.MainViewHolder> {

    Context mContext;
    List<PerfEvaluateTaskTargetsModel> data = new ArrayList<>();
    int opened = -1;


    /**
     * Stores the caller's list by reference; a null list produces no rows because getItemCount
     * returns 0 for it.
     */
    public LeadershipCompletionListAdapter(Context context, List<PerfEvaluateTaskTargetsModel> list) {
        this.mContext = context;
        this.data = list;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates item_score_completed with attachToRoot false, leaving RecyclerView to attach
        // the row.
        return new MainViewHolder((ViewGroup) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_score_completed, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        // The position is passed through to bind, although this holder's bind does not use it.
        holder.bind(position, data.get(position));
    }

    @Override
    public int getItemCount() {
        // Returns zero for a null list, so data.get in onBindViewHolder is never reached in that
        // case.
        return data == null ? 0 : data.size();
    }


    public class MainViewHolder extends RecyclerView.ViewHolder {

        private final ProgressBar progressBar;
        private final TextView tv_progress;
        private final TextView tv_weight;
        private final TextView tv_name;
        private final TextView tv_self_score;
        private final TextView tv_leader_score;
        private final TextView tv_self_dec;
        private final TextView tv_leader_dec;
        public final RecyclerView mTaskRecyclerView;

        public final ImageView ivOperation;
        private final TextView tv_leader_record;

        /**
         * Child views, including the nested RecyclerView, are looked up once here and reused on
         * every bind.
         */
        public MainViewHolder(ViewGroup viewGroup) {
            super(viewGroup);
            progressBar = viewGroup.findViewById(R.id.progressBar);
            tv_progress = viewGroup.findViewById(R.id.tv_progress);
            tv_weight = viewGroup.findViewById(R.id.tv_weight);
            tv_name = viewGroup.findViewById(R.id.tv_name);
            tv_self_score = viewGroup.findViewById(R.id.tv_self_score);
            tv_leader_score = viewGroup.findViewById(R.id.tv_leader_score);
            tv_self_dec = viewGroup.findViewById(R.id.tv_self_dec);
            tv_leader_dec = viewGroup.findViewById(R.id.tv_leader_dec);
            tv_leader_record = viewGroup.findViewById(R.id.tv_leader_record);
            ivOperation = viewGroup.findViewById(R.id.iv_operation);
            mTaskRecyclerView = viewGroup.findViewById(R.id.item_key_results_recycleView);
        }

        public void bind(int position, PerfEvaluateTaskTargetsModel model) {
            // The int cast truncates, so a fractional progress such as 66.7 draws the bar at 66
            // while the text beside it shows the full value.
            progressBar.setProgress((int) model.getProgressValue());
            tv_progress.setText(NumberUtil.stripTrailingZeros(model.getProgressValue()) + "%");
            tv_weight.setText(model.getWeightValue() + "%");
            tv_name.setText(model.getTargetName());
            // Scores are concatenated with a points suffix, so a score of 8 shows as the label
            // followed by "8分".
            tv_self_score.setText("员工自评（该目标）：" + model.getSelfScore()+"分");
            tv_leader_score.setText("主管评分（该目标）：" + model.getSuperiorScore()+"分");
            tv_self_dec.setText("自评描述（针对于该目标）：" + model.getSelfContent());
            tv_leader_dec.setText("主管评价（针对于该目标）：" + model.getSuperiorContent());
            tv_leader_record.setText("面谈记录（针对于该目标）：" + model.getInterviewRecords());
            // A new manager and adapter are needed on every bind because a recycled holder's inner
            // RecyclerView still holds the previous objective's adapter; a null actions list gives
            // an empty inner list, since the inner getItemCount returns 0.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            mTaskRecyclerView.setLayoutManager(linearLayoutManager);
            LeadershipCompletionKeyListAdapter keyAdapter = new LeadershipCompletionKeyListAdapter(mContext, model.getActionsList());
            mTaskRecyclerView.setAdapter(keyAdapter);
            // Hiding the nested list on each bind resets any expansion a recycled holder had for
            // another objective.
            mTaskRecyclerView.setVisibility(View.GONE);
            ivOperation.setImageResource(R.drawable.ic_arrow_down);
            // Only the arrow icon toggles the list; the visibility check decides the direction and
            // keeps the icon consistent with the list.
            ivOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

}
