/*
 * Shows each target as a row with its name and a nested vertical list of its actions, each
 * numbered as "KR1:", "KR2:" and so on. Every bind builds a fresh layout manager and nested
 * adapter, so a recycled row never keeps the action list of the target it showed before.
 */
package com.sollenia.achievements.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.R;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.ActionsListModel;
import oa.library.model.TaskTargetsModel;
import oa.library.widget.WrapContentLinearLayoutManager;

/**
 * <p> 类描述：目标变更</>
 */

public class TargetChangeAdapter extends BaseQuickAdapter<TaskTargetsModel,AutoBaseViewHolder> {

    public TargetChangeAdapter() {
        super(R.layout.item_target_apply_change_record);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, TaskTargetsModel item) {
        ((TextView) helper.getView(R.id.tv_target_name)).setText(item.getTargetName());
        RecyclerView recyclerTasksView = helper.getView(R.id.item_tasks_recycleView);
        // A new wrap-content manager per bind lets the nested list size itself to the number of
        // actions in the bound target.
        recyclerTasksView.setLayoutManager(new WrapContentLinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        CorporateObjectivesKeyInfoAdapter corporateTasksAdapter = new CorporateObjectivesKeyInfoAdapter();
        recyclerTasksView.setAdapter(corporateTasksAdapter);
        // setNewData swaps the nested adapter's data to this target's actions and redraws it.
        corporateTasksAdapter.setNewData(item.getActionsList());
    }

    private class CorporateObjectivesKeyInfoAdapter extends BaseQuickAdapter<ActionsListModel,AutoBaseViewHolder> {

        public CorporateObjectivesKeyInfoAdapter() {
            super(R.layout.item_task_corporate_record_key);
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, ActionsListModel item) {
            // The divider below an action is hidden only on the last row: with 3 actions,
            // positions 0 and 1 show it and position 2 does not.
            helper.setVisible(R.id.bottom_line,!(helper.getLayoutPosition() == getItemCount() - 1));
            // Numbering is the layout position plus one, so position 0 reads "KR1:" followed by
            // the action text.
            helper.setText(R.id.tv_key_results, "KR" + (helper.getLayoutPosition() + 1) + ":"+ item.getActionContent());

        }
    }
}
