/*
 * Renders one card per evaluated target showing its 1-based title, its name, the rounded self
 * score, an optional self-evaluation and an optional linked department target. Inside each card it
 * nests a vertical list of the target's key results, drawn by AppraisalInterviewKeyListAdapter.
 * Every bind creates a new inner adapter, so the nested rows always show the actions list the
 * model holds at that moment.
 */
package com.sollenia.achievements.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.R;
import com.sollenia.achievements.model.PerfEvaluateTaskTargetsModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.ViewUtil;
import oa.library.widget.NumberUtil;

public class AppraisalInterviewListAdapter extends BaseQuickAdapter<PerfEvaluateTaskTargetsModel, AutoBaseViewHolder> {

    private OnItemClickListener onItemClickListener;

    public AppraisalInterviewListAdapter() {
        super(R.layout.item_appraisal_interview);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, PerfEvaluateTaskTargetsModel model) {
        // The layout position is 0-based, so the first card is titled "目标(1)".
        int position = helper.getLayoutPosition();
        //开始赋值
        helper.setText(R.id.tv_title, "目标(" + (position + 1) + ")");
        helper.setText(R.id.tv_target_name, model.getTargetName());
        helper.setText(R.id.tv_score, NumberUtil.roundingMoreMode(model.getSelfScore()));
        TextView tv_desc = helper.getView(R.id.tv_desc);
        // A null self-evaluation hides the description, but an empty string keeps it visible. The
        // department-target check below uses TextUtils.isEmpty, so both null and empty hide that
        // one.
        if (model.getSelfContent() != null) {
            ViewUtil.setVisible(tv_desc);
            tv_desc.setText(model.getSelfContent());
        } else {
            ViewUtil.setGone(tv_desc);
        }
        TextView tv_tagret_name = helper.getView(R.id.tv_tagret_name);
        if (!TextUtils.isEmpty(model.getOrgTarge())) {
            ViewUtil.setVisible(tv_tagret_name);
            tv_tagret_name.setText("挂钩部门目标：" + model.getOrgTarge());
        } else {
            ViewUtil.setGone(tv_tagret_name);
        }
        RecyclerView keyRecycleView = helper.getView(R.id.appraisal_interview_key_recycleView);
        //列表展示
        keyRecycleView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // A new inner adapter is made for each bind, so a recycled card never shows the key
        // results of the target it showed before.
        AppraisalInterviewKeyListAdapter adapter = new AppraisalInterviewKeyListAdapter();
        // With nested scrolling off, the inner list sizes to its content and scrolls together with
        // the outer card list.
        keyRecycleView.setNestedScrollingEnabled(false);
        adapter.setNewData(model.getActionsList());
        keyRecycleView.setAdapter(adapter);
    }
}
