/*
 * Lists a user's education records using the ListActivity base. This subclass supplies the row
 * adapter, a presenter keyed by the user id in the intent, a white background and an empty-state
 * image with its message.
 */
package com.sollenia.user.ui.profile;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.user.R;
import com.sollenia.user.adapter.ArcEduAdapter;
import com.sollenia.user.po.EduModel;
import com.sollenia.user.present.AllEduPresent;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListActivity;

public class AllEduActivity extends ListActivity<EduModel, AllEduPresent> {

    @Override
    public void initView() {
        super.initView();
        mOutsideLayout.setBackgroundResource(android.R.color.white);
        mXStateController.setEmptyView(R.drawable.img_not_found_data, "还没添加教育经历", null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public BaseQuickAdapter<EduModel, AutoBaseViewHolder> getBaseAdapter() {
        return new ArcEduAdapter();
    }

    @Override
    public AllEduPresent newP() {
        // Reads the same "bundle_userId" extra as the other profile lists. A missing extra reaches
        // the presenter as null.
        String userId = getIntent().getStringExtra("bundle_userId");
        return new AllEduPresent(userId);
    }

    @Override
    public boolean showFooterMoreView() {
        return false;
    }
}
