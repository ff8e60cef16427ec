/*
 * Binds strings to the position-management item layout; convert sets nothing, so each row shows
 * the layout as inflated.
 */
package com.sollenia.recruitment.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.recruitment.R;

import oa.library.adapter.AutoBaseViewHolder;

public class PositionManagerAdapter extends BaseQuickAdapter<String, AutoBaseViewHolder> {
    public PositionManagerAdapter() {
        super(R.layout.item_position_management_info);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, String item) {

    }
}
