/*
 * Displays a fixed layout inside the toolbar base screen. initData adds nothing beyond the base
 * setup, and newP returns null, so no presenter backs this page.
 */
package com.sollenia.personnel.ui.worker;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sollenia.personnel.R;

import oa.library.base.ui.ToolBarActivity;

/**
 * 成为转正申请的须知页面
 */
@Route(path = "/become/worker/notice")
public class BecomeWorkNoticeActivity extends ToolBarActivity {

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_become_work_notice;
    }

    @Override
    public Object newP() {
        return null;
    }
}
