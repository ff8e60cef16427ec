/*
 * Shows one card per evaluated target with a 1-based title, the target name, the superior score
 * and the superior's comment. Inside each card it nests that target's key results in a vertical
 * list drawn by LeaderSummaryKeyListAdapter. A new inner adapter is built from the model's actions
 * list on every bind, so a recycled card shows only its current target's results.
 */
package com.sollenia.achievements.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.R;
import com.sollenia.achievements.model.PerfEvaluateTaskTargetsModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.ViewUtil;

public class LeaderSummaryListAdapter extends BaseQuickAdapter<PerfEvaluateTaskTargetsModel, AutoBaseViewHolder> {

    private OnItemClickListener onItemClickListener;

    public LeaderSummaryListAdapter() {
        super(R.layout.item_leader_summary);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, PerfEvaluateTaskTargetsModel model) {
        int position = helper.getLayoutPosition();
        //开始赋值
        helper.setText(R.id.tv_title, "目标" + (position + 1));
        helper.setText(R.id.tv_target_name, model.getTargetName());
        // The score is turned into text as it is, with none of the rounding or trailing-zero
        // trimming used elsewhere.
        helper.setText(R.id.tv_score, model.getSuperiorScore() + "");
        LinearLayout layout_leader_content = helper.getView(R.id.layout_leader_content);
        // A null comment hides the whole comment layout; an empty string keeps it visible with
        // blank text.
        if (model.getSuperiorContent() != null) {
            ViewUtil.setVisible(layout_leader_content);
            helper.setText(R.id.tv_desc, model.getSuperiorContent());
        } else {
            ViewUtil.setGone(layout_leader_content);
        }

        RecyclerView keyRecycleView = helper.getView(R.id.appraisal_interview_key_recycleView);
        //列表展示
        keyRecycleView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        LeaderSummaryKeyListAdapter adapter = new LeaderSummaryKeyListAdapter();
        // With nested scrolling off, the key-result list grows to its content and scrolls together
        // with the card list.
        keyRecycleView.setNestedScrollingEnabled(false);
        adapter.setNewData(model.getActionsList());
        keyRecycleView.setAdapter(adapter);
    }
}
