/*
 * Lists recently broadcast courses using a RecentlyBroadcastAdapter and a
 * RecentlyBroadcastPresent. initData adds a small top padding and routes each row tap by the
 * course type: internal courses open the native course detail screen, external ones open a web
 * page.
 */
package com.sollenia.train.ui.task;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sollenia.train.adapter.RecentlyBroadcastAdapter;
import com.sollenia.train.po.RecentlyBroadcastInfoModel;
import com.sollenia.train.present.RecentlyBroadcastPresent;
import com.sollenia.train.ui.course.CourseDetailActivity;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ProConfig;
import oa.library.base.ui.ListActivity;
import oa.library.base.ui.web.sonic.VasSonicWebViewActivity;

/**
 * description: 最近在播
 */
public class RecentlyBroadcastActivity extends ListActivity<RecentlyBroadcastInfoModel, RecentlyBroadcastPresent> {

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // setPadding takes pixels, so this is 8 px at the top, not converted from dp.
        mOutsideLayout.setPadding(0, 8, 0, 0);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                RecentlyBroadcastInfoModel courseInfoData = (RecentlyBroadcastInfoModel) baseQuickAdapter.getItem(i);
                // Type "in" opens CourseDetailActivity with the course id; "out" opens the college
                // detail web page; any other type does nothing.
                if (courseInfoData.getCourseType().equals("in")) {
                    CourseDetailActivity.launch(context, courseInfoData.getId());
                } else if (courseInfoData.getCourseType().equals("out")) {//校外课程详情
                    // %1s takes the course id; for id 7 the page is BASE_H5_URL +
                    // "#/collegeDetails?id=7".
                    String targetUrl = ProConfig.BASE_H5_URL + "#/collegeDetails?id=%1s";
                    VasSonicWebViewActivity.launch(context,String.format(targetUrl,courseInfoData.getId()),false);
                }

            }
        });

    }

    @Override
    public BaseQuickAdapter<RecentlyBroadcastInfoModel, AutoBaseViewHolder> getBaseAdapter() {
        // Each row is shown with a RecentlyBroadcastAdapter.
        return new RecentlyBroadcastAdapter();
    }


    @Override
    public RecentlyBroadcastPresent newP() {
        // Created with no arguments, so this list has no status or filter of its own.
        return new RecentlyBroadcastPresent();
    }
}
