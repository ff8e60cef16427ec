/*
 * Shows each target's name with a nested list of its key results and reports taps on a row. Every
 * bind creates a new key-result adapter for that row's actions list. A tap anywhere on the row's
 * item view sends the row's model to the registered listener.
 */
package com.sollenia.achievements.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.R;
import com.sollenia.achievements.model.PerfEvaluateTaskTargetsModel;

import oa.library.adapter.AutoBaseViewHolder;

/**
 * 目标列表对象
 */
public class SetGoalsTargetListAdapter extends BaseQuickAdapter<PerfEvaluateTaskTargetsModel, AutoBaseViewHolder> {


    private OnItemClickListener onItemClickListener;

    public SetGoalsTargetListAdapter() {
        super(R.layout.item_target_list);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, final PerfEvaluateTaskTargetsModel item) {
        helper.getLayoutPosition();
        // 关键结果
        RecyclerView recyclerView =helper.getView(R.id.item_key_results_recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL, false));
        // A fresh inner adapter on each bind keeps recycled rows from showing another target's key
        // results.
        TaskTargetKeyResultsListAdapter github_amount_adapter = new TaskTargetKeyResultsListAdapter();
        recyclerView.setAdapter(github_amount_adapter);
        // 关键结果数据
        github_amount_adapter.setNewData(item.getActionsList());
        recyclerView.setNestedScrollingEnabled(false);
        helper.setText(R.id.tv_name,item.getTargetName());

        // The listener is read at tap time, so one set after binding still receives clicks; while
        // it is null, taps do nothing.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(item);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the tapped row's target model.
     */
    public interface OnItemClickListener {
        void onItemClick(@NonNull PerfEvaluateTaskTargetsModel item);
    }
}
