/*
 * Shows a list of strings in rows inflated from item_content_weekly_info, with the caller's
 * ArrayList handed to BaseQuickAdapter as its data at construction.
 */
package com.sollenia.workbench.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;

import java.util.ArrayList;

import oa.library.adapter.AutoBaseViewHolder;

public class WeeklyItemInfoAdapter extends BaseQuickAdapter<String, AutoBaseViewHolder> {
    private OnItemClickListener mOnItemClickListener;

    public WeeklyItemInfoAdapter(ArrayList<String> data) {
        super(R.layout.item_content_weekly_info, data);
    }

    @Override
    protected void convert(AutoBaseViewHolder holder, String item) {

    }


}
