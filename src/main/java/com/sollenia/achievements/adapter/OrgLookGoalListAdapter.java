/*
 * Displays a read-only list of corporate targets, each followed by a nested list of its key
 * results. The operation icon is always hidden. Key results are numbered from their position in
 * the nested list, and the divider after the last one is dropped.
 */
package com.sollenia.achievements.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.R;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.ActionsListModel;
import oa.library.model.CorporateObjectTargetsModel;
import oa.library.utils.ViewUtil;

public class OrgLookGoalListAdapter extends BaseQuickAdapter<CorporateObjectTargetsModel, AutoBaseViewHolder> {
    public OrgLookGoalListAdapter() {
        super(R.layout.item_task_audit_pass_new);
    }

    @Override
    protected void convert(final AutoBaseViewHolder holder, CorporateObjectTargetsModel model) {
        holder.setText(R.id.tv_title_name, "目标(O): " + model.getTargetName());
        RecyclerView item_key_results_recycleView = (RecyclerView) holder.getView(R.id.item_key_results_recycleView);
        ImageView iv_operation = (ImageView) holder.getView(R.id.iv_operation);
        // Hidden on every bind, so no row offers the operation icon in this view.
        ViewUtil.setGone(iv_operation);
        item_key_results_recycleView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // A new nested adapter is bound each time, so a recycled row never keeps another target's
        // key results.
        CorporateObjectivesKeyInfoAdapter keyInfoAdapter = new CorporateObjectivesKeyInfoAdapter();
        item_key_results_recycleView.setAdapter(keyInfoAdapter);
        keyInfoAdapter.setNewData(model.getActionsList());
    }


    public class CorporateObjectivesKeyInfoAdapter extends BaseQuickAdapter<ActionsListModel, AutoBaseViewHolder> {

        public CorporateObjectivesKeyInfoAdapter() {
            super(R.layout.item_task_corporate_key);
        }

        @Override
        protected void convert(AutoBaseViewHolder holder, ActionsListModel model) {
            // The divider is hidden only after the final key result, because that position equals
            // getItemCount()-1.
            holder.setVisible(R.id.view_line,holder.getLayoutPosition()!=getItemCount()-1);
            // The numbering comes from the layout position plus one, so position 0 reads "KR1:"
            // followed by the content. It would shift if header views were added to this nested
            // adapter.
            holder.setText(R.id.tv_key_results, "KR" + (holder.getLayoutPosition() + 1) + ":" + model.getActionContent());
        }
    }
}
