/*
 * Lists targets, each row showing its name and a nested list of numbered key results built by an
 * inner adapter from the target's actions list. Touches on every nested list are passed to the
 * layout handed to the constructor.
 */
package com.sollenia.oa.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.oa.R;
import com.sollenia.oa.po.UpdateTargetInfoModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.ActionsListModel;

public class CreatTargetAdapter extends BaseQuickAdapter<UpdateTargetInfoModel, AutoBaseViewHolder> {
    LinearLayout item_creat_view;
    public CreatTargetAdapter(LinearLayout item_creat_view) {
        super(R.layout.item_head_creat_golad_all);
        this.item_creat_view = item_creat_view;
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, UpdateTargetInfoModel item) {
        helper.setText(R.id.tv_target_name,"目标:"+item.getTargetName());
        RecyclerView recyclerview = helper.getView(R.id.recycler_creat_key);
        // Each bind makes a fresh layout manager and key-result adapter, so the nested list always
        // shows this item's actions.
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        CreatTargetKeyAdapter creatTargetKeyAdapter = new CreatTargetKeyAdapter();
        creatTargetKeyAdapter.setNewData(item.getActionsList());
        recyclerview.setAdapter(creatTargetKeyAdapter);
        recyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the layout consumes the event, returning true here also keeps the nested
                // list from handling the touch itself.
                return item_creat_view.onTouchEvent(event);
            }
        });
    }

    public class CreatTargetKeyAdapter extends BaseQuickAdapter<ActionsListModel, AutoBaseViewHolder> {
        public CreatTargetKeyAdapter() {
            super(R.layout.item_head_creat_golad_key);
        }
        @Override
        protected void convert(AutoBaseViewHolder helper, ActionsListModel item) {
            // The divider is hidden only on the last row. Numbering starts at 1, so position 0
            // reads "KR1: " plus the content with its line breaks removed.
            helper.setVisible(R.id.bottom_line,helper.getLayoutPosition() != getItemCount()-1);
            helper.setText(R.id.key_name,"KR"+ (helper.getLayoutPosition()+1) + ": "+ item.getActionContent().replaceAll("\n",""));

        }
    }
}
