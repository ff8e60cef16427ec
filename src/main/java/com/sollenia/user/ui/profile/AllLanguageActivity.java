/*
 * Lists a user's language abilities using the ListActivity base. It supplies the adapter, a
 * presenter keyed by the intent's user id, a white background and an empty-state picture with its
 * text. Returning false from showFooterMoreView is this screen's answer to the base's footer hook.
 */
package com.sollenia.user.ui.profile;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.user.R;
import com.sollenia.user.adapter.LanguageAdapter;
import com.sollenia.user.po.LanguageModel;
import com.sollenia.user.present.AllLanguageInfoPresent;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListActivity;

public class AllLanguageActivity extends ListActivity<LanguageModel, AllLanguageInfoPresent> {

    @Override
    public void initView() {
        super.initView();
        mOutsideLayout.setBackgroundResource(android.R.color.white);
        mXStateController.setEmptyView(R.drawable.img_not_found_data, "还没添加语言能力", null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public BaseQuickAdapter<LanguageModel, AutoBaseViewHolder> getBaseAdapter() {
        return new LanguageAdapter();
    }

    @Override
    public AllLanguageInfoPresent newP() {
        // A missing "bundle_userId" extra gives null here, and the presenter is built with that
        // null.
        String userId = getIntent().getStringExtra("bundle_userId");
        return new AllLanguageInfoPresent(userId);
    }

    @Override
    public boolean showFooterMoreView() {
        return false;
    }
}
