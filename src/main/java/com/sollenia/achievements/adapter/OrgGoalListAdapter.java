/*
 * Shows organisation target groups, each row holding a nested vertical list of that group's target
 * names. A tap anywhere on a row passes the group's OrgTargetListModel to the listener registered
 * through this class's own OnItemClickListener interface.
 */
package com.sollenia.achievements.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.R;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.CorporateObjectTargetsModel;
import oa.library.model.OrgTargetListModel;

public class OrgGoalListAdapter extends BaseQuickAdapter<OrgTargetListModel, AutoBaseViewHolder> {
    private OnItemClickListener onItemClickListener;

    public OrgGoalListAdapter() {
        super(R.layout.item_all_org_list);
    }

    @Override
    protected void convert(AutoBaseViewHolder viewHolder, final OrgTargetListModel item) {
        // A new layout manager and nested adapter are made on every bind, so a recycled row shows
        // only the current group's targets.
        RecyclerView action_list_view = (RecyclerView) viewHolder.getView(R.id.action_list_view);
        action_list_view.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        OrgGoalInfoAdapter targetInfoAdapter = new OrgGoalInfoAdapter();
        action_list_view.setAdapter(targetInfoAdapter);
        targetInfoAdapter.setNewData(item.getTargetsList());
        // The listener is checked at tap time, so it may be registered after rows are bound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    onItemClickListener.onItemClick(item);
                }
            }
        });
    }


    public class OrgGoalInfoAdapter extends BaseQuickAdapter<CorporateObjectTargetsModel, AutoBaseViewHolder> {

        public OrgGoalInfoAdapter() {
            super(R.layout.item_all_org_key_list);
        }

        @Override
        protected void convert(AutoBaseViewHolder holder, CorporateObjectTargetsModel model) {
            holder.setText(R.id.tv_name,model.getTargetName());
        }
    }

    /**
     * Takes this class's own interface, which is separate from the item-click listener type that
     * BaseQuickAdapter defines, so it overloads rather than replaces the inherited setter.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener=listener;
    }

    public interface OnItemClickListener{
        void onItemClick(OrgTargetListModel data);
    }
}
