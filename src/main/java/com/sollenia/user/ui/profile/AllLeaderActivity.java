/*
 * Lists the leader entries for a user, each an EmpBaseInfoModel, through the ListActivity base.
 * The subclass picks the row adapter, builds a presenter from the intent's user id, paints the
 * background white and registers an empty-state image and message.
 */
package com.sollenia.user.ui.profile;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.user.R;
import com.sollenia.user.adapter.OrgAllLeaderAdapter;
import com.sollenia.user.po.EmpBaseInfoModel;
import com.sollenia.user.present.AllLeaderPresent;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListActivity;

public class AllLeaderActivity extends ListActivity<EmpBaseInfoModel, AllLeaderPresent> {

    @Override
    public void initView() {
        super.initView();
        mOutsideLayout.setBackgroundResource(android.R.color.white);
        mXStateController.setEmptyView(R.drawable.img_not_found_data, "暂无设置", null);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public BaseQuickAdapter<EmpBaseInfoModel, AutoBaseViewHolder> getBaseAdapter() {
        return new OrgAllLeaderAdapter();
    }

    @Override
    public AllLeaderPresent newP() {
        // The presenter is built from "bundle_userId". When the extra is absent, null goes to the
        // presenter.
        String userId = getIntent().getStringExtra("bundle_userId");
        return new AllLeaderPresent(userId);
    }

    @Override
    public boolean showFooterMoreView() {
        return false;
    }
}
