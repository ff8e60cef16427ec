/*
 * Binds each key result of one target to a row that shows its numbered content and a confidence
 * value out of six, with truncation set by the optional task status.
 */
package com.sollenia.achievements.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.R;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.ActionsListModel;

public class TaskTargetKeyResultsListAdapter extends BaseQuickAdapter<ActionsListModel, AutoBaseViewHolder> {

    String taskStatus;

    public TaskTargetKeyResultsListAdapter(String status) {
        super(R.layout.item_key_results_view);
        this.taskStatus = status;
    }

    public TaskTargetKeyResultsListAdapter() {
        super(R.layout.item_key_results_view);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, ActionsListModel item) {
        final int i = helper.getLayoutPosition();

        // The divider is hidden only on the last row: with three items, the row at position 2 has
        // no bottom line.
        helper.setVisible(R.id.bottom_line, helper.getLayoutPosition() != getItemCount() - 1);
        TextView tv_confidence = helper.getView(R.id.tv_confidence);
        // A null index and "0" both display as 0/6; any other string is shown as given.
        if (item.getConfidenceIndex() == null || item.getConfidenceIndex().equals("0")) {
            tv_confidence.setText("信心值：(0/6)");
        } else {
            tv_confidence.setText("信心值：(" + item.getConfidenceIndex() + "/6)");
        }
        helper.setText(R.id.key_name, "KR" + (i + 1) + ": " + item.getActionContent());

        TextView key_name = helper.getView(R.id.key_name);
        // The emptiness check covers the no-argument constructor, which leaves taskStatus null.
        if (TextUtils.isEmpty(taskStatus) || !taskStatus.equals("examine")) {
            key_name.setMaxLines(2);
            key_name.setEllipsize(TextUtils.TruncateAt.END);
        }

    }

}
