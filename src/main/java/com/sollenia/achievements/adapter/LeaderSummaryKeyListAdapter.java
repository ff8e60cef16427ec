/*
 * Builds one row per key result in the leader summary. Each row shows a 1-based "KR n:" label with
 * the action text, the superior's comment on that result when there is one, and a standard
 * description followed by the superior score. LeaderSummaryListAdapter creates one for each target
 * card's nested list.
 */
package com.sollenia.achievements.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.ConstactConsats;
import com.sollenia.achievements.R;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.ActionsListModel;
import oa.library.utils.ViewUtil;
import oa.library.widget.NumberUtil;

public class LeaderSummaryKeyListAdapter extends BaseQuickAdapter<ActionsListModel, AutoBaseViewHolder> {

    public LeaderSummaryKeyListAdapter() {
        super(R.layout.item_leader_summary_key);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, ActionsListModel model) {
        int position = helper.getLayoutPosition();
        // The divider is hidden only on the last row, e.g. position 2 of 3.
        helper.setVisible(R.id.bottom_line, helper.getLayoutPosition() != getItemCount() - 1);
        helper.setText(R.id.tv_key_name, "KR" + (position + 1) + ":" + model.getActionContent());
        TextView tv_self_desc = helper.getView(R.id.tv_self_desc);
        // Only a null comment hides the view; an empty one still shows the label prefix.
        if (model.getSuperiorContent() != null) {
            ViewUtil.setVisible(tv_self_desc);
            tv_self_desc.setText("上级点评（针对于该成果）：" + model.getSuperiorContent());
        } else {
            ViewUtil.setGone(tv_self_desc);
        }
        // The same trimmed superior score feeds both the description lookup and the displayed
        // completion index.
        helper.setText(R.id.tv_standard, ConstactConsats.SummaryStandardState.getDesc(NumberUtil.stripTrailingZeros(model.getSuperiorScore())) + "（完成指数" + ":" + NumberUtil.stripTrailingZeros(model.getSuperiorScore()) + "）");


    }
}
