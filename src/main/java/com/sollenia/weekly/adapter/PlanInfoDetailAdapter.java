/*
 * Shows a read-only numbered list of plan lines, labelling each row with its 1-based position
 * followed by a colon.
 */
package com.sollenia.weekly.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.weekly.R;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;

public class PlanInfoDetailAdapter extends BaseQuickAdapter<String, AutoBaseViewHolder> {


    public PlanInfoDetailAdapter() {
        super(R.layout.item_weekly_plan_detail);
    }

    public PlanInfoDetailAdapter(List<String> data) {
        super(R.layout.item_weekly_plan_detail, data);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, String s) {
        int position = helper.getLayoutPosition();
        helper.setText(R.id.sequence, (position + 1) + ":  ");
        helper.setText(R.id.content, s);
    }



}
