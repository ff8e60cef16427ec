/*
 * Binds a list of strings to rows of the pay_slip_list_item layout and forwards a tap on a row's
 * layout_view to an optional OnItemClickListener with that row's string. The listener field is
 * read at tap time, so it may be set after rows are bound.
 */
package com.sollenia.work.query.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.work.query.R;

import oa.library.adapter.AutoBaseViewHolder;

public class PaySlipListAdapter extends BaseQuickAdapter<String, AutoBaseViewHolder> {

    private OnItemClickListener mOnItemClickListener;

    public PaySlipListAdapter() {
        super(R.layout.pay_slip_list_item);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, final String item) {

        // A fresh click listener is attached on every bind, replacing the one from a recycled
        // row's previous item, so the row always reports its current string.
        helper.getView(R.id.layout_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onLookClick(item);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onLookClick(String item);
    }
}
