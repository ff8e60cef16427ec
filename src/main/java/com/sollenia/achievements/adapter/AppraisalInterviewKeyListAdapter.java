/*
 * Builds one row per key result of a target in the appraisal-interview view. Each row shows a
 * 1-based "KR n:" label with the action text, the self-evaluation text when there is one, and a
 * standard description followed by the self score. AppraisalInterviewListAdapter creates one of
 * these adapters for each target card and fills it with that target's actions list.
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

public class AppraisalInterviewKeyListAdapter extends BaseQuickAdapter<ActionsListModel, AutoBaseViewHolder> {

    public AppraisalInterviewKeyListAdapter() {
        super(R.layout.item_appraisal_interview_key);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, ActionsListModel model) {
        int position = helper.getLayoutPosition();
        // The divider shows on every row except the last; with 3 items, only position 2 hides it.
        helper.setVisible(R.id.bottom_line, helper.getLayoutPosition() != getItemCount() - 1);
        helper.setText(R.id.tv_key_name, "KR" + (position + 1) + ":" + model.getActionContent());
        TextView tv_self_desc = helper.getView(R.id.tv_self_desc);
        // Only a null self-evaluation hides the view; an empty string still shows the label prefix
        // on its own.
        if (model.getSelfContent() != null) {
            ViewUtil.setVisible(tv_self_desc);
            tv_self_desc.setText("自我评价描述：" + model.getSelfContent());
        } else {
            ViewUtil.setGone(tv_self_desc);
        }
        // The same trimmed self score is used both to look up the standard description and as the
        // displayed completion index, so the two always agree.
        helper.setText(R.id.tv_standard, ConstactConsats.SummaryStandardState.getDesc(NumberUtil.stripTrailingZeros(model.getSelfScore())) + "（完成指数" + ":" + NumberUtil.stripTrailingZeros(model.getSelfScore()) + "）");


    }
}
