/*
 * Lists work addresses, each showing the full region name looked up from its province, city and qu
 * ids, and the street address below it. Edit and delete taps go through the library's child click
 * listener, and those two buttons appear only for addresses with a real id.
 */
package com.sollenia.recruitment.adapter.post;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.recruitment.R;
import com.sollenia.recruitment.model.post.WorkAddrModel;
import com.sollenia.recruitment.service.Dictionary;

import oa.library.adapter.AutoBaseViewHolder;

public class WorkAddrAdapter extends BaseQuickAdapter<WorkAddrModel, AutoBaseViewHolder> {

    public WorkAddrAdapter() {
        super(R.layout.item_work_addr);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, WorkAddrModel item) {
        // showFullName is called on whatever findQuById returns, so the ids must match an entry in
        // Dictionary.
        helper.setText(R.id.tv_main_addr,
                Dictionary.findQuById(item.getProvinceId(), item.getCityId(), item.getQuId()).showFullName());
        helper.setText(R.id.tv_detail_addr, item.getAddress());

        // Registered on every row, but a tap only reaches the child listener while the view is
        // visible.
        helper.addOnClickListener(R.id.tv_edit);
        helper.addOnClickListener(R.id.tv_del);

        // With the library's setGone, true shows and false hides, so tv_default is hidden in both
        // branches, and edit and delete show only when the id is neither empty nor "0".
        if (!TextUtils.isEmpty(item.getId()) && !"0".equals(item.getId())) {
            helper.setGone(R.id.tv_default, false);
            helper.setGone(R.id.tv_edit, true);
            helper.setGone(R.id.tv_del, true);
        } else {
            helper.setGone(R.id.tv_default, false);
            helper.setGone(R.id.tv_edit, false);
            helper.setGone(R.id.tv_del, false);
        }
    }
}
