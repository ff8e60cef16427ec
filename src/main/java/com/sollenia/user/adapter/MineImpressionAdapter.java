/*
 * Shows impression counts as rows of title and count, read directly from the model's fields into
 * the item_mine_impression layout; the adapter can start empty or from a supplied list.
 */
package com.sollenia.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.user.R;
import com.sollenia.user.po.ImpressionCountModel;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;

public class MineImpressionAdapter extends BaseQuickAdapter<ImpressionCountModel, AutoBaseViewHolder> {


    public MineImpressionAdapter() {
        super(R.layout.item_mine_impression);
    }

    public MineImpressionAdapter(List<ImpressionCountModel> list) {
        super(R.layout.item_mine_impression, list);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, ImpressionCountModel item) {
       helper.setText(R.id.tv_title,item.title);

       helper.setText(R.id.tv_numner,item.count);



    }
}
