/*
 * Binds strings to the resume item layout; convert sets nothing, so each row shows the layout
 * exactly as inflated.
 */
package com.sollenia.recruitment.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.recruitment.R;

import oa.library.adapter.AutoBaseViewHolder;

public class ResumeListAdapter extends BaseQuickAdapter<String, AutoBaseViewHolder> {
    public ResumeListAdapter() {
        super(R.layout.item_resume_list_info);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, String item) {

    }
}
