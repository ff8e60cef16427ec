/*
 * Reuses the integral details row layout for rule entries, hiding its number text and showing the
 * rule block with a title, type icon and separator.
 */
package com.sollenia.user.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.user.R;

import oa.library.adapter.AutoBaseViewHolder;

public class IntegralRuleAdapter extends BaseQuickAdapter<String, AutoBaseViewHolder> {

    public IntegralRuleAdapter() {
        super(R.layout.integarl_details_item);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, String item) {
        helper.setVisible(R.id.text_number,false);
        helper.setVisible(R.id.layout_rule,true);
        helper.setText(R.id.tv_title, item);
        helper.setVisible(R.id.view_line, helper.getLayoutPosition() != getItemCount()-1);
        ImageView imgView = helper.getView(R.id.img_type);
        // Only layout position 2 gets the red icon and all other rows the blue one; the separator
        // above is hidden on the last row.
        if (helper.getLayoutPosition() == 2) {
            imgView.setImageResource(R.drawable.icon_integral_term_red);

        } else {
            imgView.setImageResource(R.drawable.icon_integral_term_blue);

        }
    }
}
