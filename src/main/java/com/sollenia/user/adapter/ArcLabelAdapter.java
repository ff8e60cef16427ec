/*
 * Binds interest labels to the item_archives_label row, showing each model's label type and
 * description with no formatting or fallback for missing values.
 */
package com.sollenia.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.user.R;
import com.sollenia.user.po.LabelModel;

import oa.library.adapter.AutoBaseViewHolder;

/**
 * 兴趣爱好
 */

public class ArcLabelAdapter extends BaseQuickAdapter<LabelModel, AutoBaseViewHolder> {

    public ArcLabelAdapter() {
        super(R.layout.item_archives_label);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, LabelModel model) {
        helper.setText(R.id.labelType, model.getLabelType());
        helper.setText(R.id.labelDesc, model.getLabelDesc());
    }
}
