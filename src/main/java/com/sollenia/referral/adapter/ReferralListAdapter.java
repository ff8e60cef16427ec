/*
 * Binds each referral position to a row of the item_position_info layout. The name, salary text,
 * education tag and internal push reward go to text views, and the welfare list, when it has
 * entries, feeds a tag flow layout. The adapter is created with only the layout and gets its data
 * through the BaseQuickAdapter base class.
 */
package com.sollenia.referral.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.notice.R;
import com.sollenia.referral.po.ReferralPositionModel;
import com.zhy.view.flowlayout.TagFlowLayout;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.ListUtils;
import oa.library.utils.ViewUtils;

public class ReferralListAdapter extends BaseQuickAdapter<ReferralPositionModel, AutoBaseViewHolder> {

    public ReferralListAdapter() {
        super(R.layout.item_position_info);
    }

    @Override
    protected void convert(AutoBaseViewHolder holder, ReferralPositionModel item) {
        holder.setText(R.id.position_name, item.getName());
        holder.setText(R.id.tv_salary, item.formatSalary());
        holder.setText(R.id.tag_education, item.formatTag());
        TagFlowLayout tagFlowLayout = holder.getView(R.id.flowlayout);
        // Rows are recycled, so the flow layout is shown or hidden on every bind. Each bind also
        // builds a fresh tag adapter, giving each tag a left margin of 0 and a right margin of
        // 4dp.
        if (!ListUtils.isEmpty(item.getWelfareList())) {
            tagFlowLayout.setVisibility(View.VISIBLE);
            int padding = ViewUtils.dip2pxInt(holder.itemView.getContext(), 4);
            TagLabelAdapter adapter = new TagLabelAdapter(item.getWelfareList(), 0, padding);
            tagFlowLayout.setAdapter(adapter);
        } else {
            tagFlowLayout.setVisibility(View.GONE);
        }

        holder.setText(R.id.pushreward, item.getInternalPushReward());
    }
}
