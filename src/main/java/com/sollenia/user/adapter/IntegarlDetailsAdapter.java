/*
 * Shows title strings where the first row presents a to-finish section and every later row a
 * receive section, with separators between rows. Two private helpers switch a section on or off
 * through both its visibility and its layout size.
 */
package com.sollenia.user.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.user.R;

import java.util.ArrayList;

import oa.library.adapter.AutoBaseViewHolder;

public class IntegarlDetailsAdapter extends BaseQuickAdapter<String, AutoBaseViewHolder> {

    public IntegarlDetailsAdapter(ArrayList<String> titles) {
        super(R.layout.integarl_details_item, titles);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, String item) {
        helper.setText(R.id.tv_title, item);
        helper.setVisible(R.id.view_line, helper.getLayoutPosition() != getItemCount()-1);

        LinearLayout layoutToFinish = helper.getView(R.id.layout_to_finish);
        LinearLayout layoutToReceive = helper.getView(R.id.layout_receive);
        // Position 0 is the only row with the to-finish section; because rows are recycled, each
        // branch sets both sections explicitly.
        if (helper.getLayoutPosition() == 0) {
            //待完成
            setVisible(layoutToFinish);
            setGone(layoutToReceive);
        } else {
            //待领取 已领取
            helper.setVisible(R.id.tv_receive,true);
            helper.setVisible(R.id.layout_to_finish,false);
            setVisible(layoutToReceive);
            setGone(layoutToFinish);

        }
    }

    /**
     * Restores full width and wrap-content height after setGone has set both to zero.
     */
    private void setVisible(LinearLayout layout) {
        ViewGroup.LayoutParams param = layout.getLayoutParams();
        layout.setVisibility(View.VISIBLE);
        param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        param.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layout.setLayoutParams(param);
    }

    private void setGone(LinearLayout layout) {
        ViewGroup.LayoutParams param = layout.getLayoutParams();
        layout.setVisibility(View.GONE);
        // With its size zeroed, a later visibility change alone would not make the section take
        // space again; only setVisible resets the size.
        param.height = 0;
        param.width = 0;
        layout.setLayoutParams(param);
    }
}
