/*
 * Shows a fixed list of title strings, each with a type icon and a separator line below every row
 * except the last.
 */
package com.sollenia.user.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.user.R;

import java.util.ArrayList;

import oa.library.adapter.AutoBaseViewHolder;

public class DayEarnPointsAdapter extends BaseQuickAdapter<String, AutoBaseViewHolder> {

    public DayEarnPointsAdapter(ArrayList<String> titles) {
        super(R.layout.day_earn_points_item, titles);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, String item) {
        // Both branches set the line state because rows are recycled; with five titles, only
        // position 4 hides it.
        if (helper.getLayoutPosition() == getItemCount() - 1) {
            //最后一项不需要展示线
            helper.setVisible(R.id.view_line, false);
        }else{

            helper.setVisible(R.id.view_line, true);
        }
        helper.setText(R.id.tv_title, item);

        ImageView imgView = helper.getView(R.id.img_type);
        // Only layout position 2, the third row, uses the red icon; every other row gets the blue
        // one.
        if (helper.getLayoutPosition() == 2) {
            imgView.setImageResource(R.drawable.icon_integral_term_red);

        } else {
            imgView.setImageResource(R.drawable.icon_integral_term_blue);

        }

    }
}
