/*
 * Work query home screen, opened through its router path. It supplies its layout, creates no
 * presenter, and in initData looks up the RecyclerView that holds the query app entries.
 */
package com.sollenia.work.query.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sollenia.work.query.R;

import oa.library.base.ui.BaseActivity;

/**
 * 工作查询首页
 */

@Route(path = "/workQuery/home")
public class WorkQueryActivity extends BaseActivity {

    RecyclerView mAppRecyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_query;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // findViewById returns null if activity_work_query has no view with this id.
        mAppRecyclerView=findViewById(R.id.query_recyclerView);

    }
}
