/*
 * Binds language skills to the item_archives_language row, showing the language class as the name
 * and the level description, but only when that layout is the one in use.
 */
package com.sollenia.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.user.R;
import com.sollenia.user.po.LanguageModel;

import oa.library.adapter.AutoBaseViewHolder;

/**
 * 语言技能
 */

public class LanguageAdapter extends BaseQuickAdapter<LanguageModel, AutoBaseViewHolder> {

    public LanguageAdapter() {
        super(R.layout.item_archives_language);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, LanguageModel model) {
        if(mLayoutResId == R.layout.item_archives_language){
            helper.setText(R.id.level_desc, model.getLevelDesc());
            helper.setText(R.id.language_name, model.getLanguageClass());
        }

    }
}
