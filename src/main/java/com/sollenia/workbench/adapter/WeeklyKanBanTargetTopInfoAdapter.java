/*
 * Binds each action entry of a weekly model into the kanban info row, hiding the colour marker and
 * showing the action text with its progress as a percentage.
 */
package com.sollenia.workbench.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.model.CreateWeeklyModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.ViewUtil;

public class WeeklyKanBanTargetTopInfoAdapter extends BaseQuickAdapter<CreateWeeklyModel.ActionsListModel, AutoBaseViewHolder> {
    public WeeklyKanBanTargetTopInfoAdapter() {
        super(R.layout.item_weekly_kanban_info);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, CreateWeeklyModel.ActionsListModel item) {
        int position = helper.getLayoutPosition();
        TextView view = helper.getView(R.id.tv_color_type);
        ViewUtil.setGone(view);
        helper.setText(R.id.tv_name, item.getActionContent());
        // An empty or null progress value shows "0%", so the state column is never blank;
        // otherwise the raw value gets a percent sign, e.g. "45" becomes "45%".
        if (!TextUtils.isEmpty(item.getProgressValue())) {
            helper.setText(R.id.tv_state, item.getProgressValue() + "%");
        } else {
            helper.setText(R.id.tv_state,  "0%");
        }

    }

}
