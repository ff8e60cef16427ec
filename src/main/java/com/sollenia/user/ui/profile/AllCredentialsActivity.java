/*
 * Shows a user's qualification certificates as a list on top of the ListActivity base, which does
 * the loading. This subclass supplies the row adapter, a presenter built from the intent's user
 * id, a white background and an empty-state image with its message.
 */
package com.sollenia.user.ui.profile;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.user.R;
import com.sollenia.user.adapter.CredentialsAdapter;
import com.sollenia.user.po.CredentialsModel;
import com.sollenia.user.present.AllCreInfoPresent;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListActivity;

public class AllCredentialsActivity extends ListActivity<CredentialsModel ,AllCreInfoPresent> {

    @Override
    public void initView() {
        super.initView();
        mOutsideLayout.setBackgroundResource(android.R.color.white);
        mXStateController.setEmptyView(R.drawable.img_not_found_data, "还没添加资格证书", null);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public BaseQuickAdapter<CredentialsModel, AutoBaseViewHolder> getBaseAdapter() {
        return new CredentialsAdapter();
    }

    @Override
    public AllCreInfoPresent newP() {
        // The id comes from the "bundle_userId" extra. If the launcher left it out, getStringExtra
        // returns null and the presenter gets null.
        String userId = getIntent().getStringExtra("bundle_userId");
        return new AllCreInfoPresent(userId);
    }

    @Override
    public boolean showFooterMoreView() {
        return false;
    }
}
