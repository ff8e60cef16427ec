/*
 * Shows the user's own courses in two fixed tabs, one for courses in progress and one for finished
 * courses. Each tab is a MyCourseListFragment filtered by a progress status. The TabBarActivityTwo
 * base asks getTabTitles for the two labels, getViewForTab for each tab view and
 * getFragmentForPageAdapter for each page. The activity loads no data itself and has no presenter.
 */
package com.sollenia.train.ui.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sollenia.train.R;
import com.sollenia.train.net.NetApi;

import oa.library.adapter.ManyTextWidthColorBar;
import oa.library.base.ui.tabs.TabBarActivityTwo;
import oa.library.utils.ViewUtils;

/**
 * 我的课程列表
 */
public class MyCourseListActivity extends TabBarActivityTwo {

    @Override
    public void initTabIndicatorView() {
        super.initTabIndicatorView();

        // A 10dp top margin moves the tab bar down inside its frame.
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayoutParams.topMargin = ViewUtils.dip2pxInt(context, 10);
        mTabLayout.setLayoutParams(frameLayoutParams);

        int color = ContextCompat.getColor(this, R.color.colorPrimaryDark);
        // The colorPrimaryDark indicator is sized from the tab's text, which getTextView supplies
        // from each tab's tv_title.
        mIndicatorView.setScrollBar(new ManyTextWidthColorBar(this, mIndicatorView, color,
                ViewUtils.dip2pxInt(context, 2), ViewUtils.dip2pxInt(context, 38)) {
            @Override
            public TextView getTextView(int tabPosition) {
                View tabView = mIndicatorView.getItemView(tabPosition);
                if (tabView != null) {
                    return (TextView) tabView.findViewById(R.id.tv_title);
                }

                return null;
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container, String tabName) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            convertView = inflater.inflate(R.layout.view_item_task_tab, container, false);
        }
        // The id comes from the library's R class, so the view_item_task_tab layout must contain a
        // view with that library id.
        TextView textView = (TextView) convertView.findViewById(oa.library.R.id.tv_title);
        textView.setText(tabName);
        return convertView;
    }

    @Override
    public String[] getTabTitles() {
        // There are two fixed labels. Position 0 is the in-progress tab and position 1 is the
        // finished tab, matching getFragmentForPageAdapter.
        return new String[]{"学习中", "已完成"};
    }

    @Override
    public Fragment getFragmentForPageAdapter(int position) {
        // Position 0 filters by NORMAL status, and every other position gets FINISH.
        if (position == 0) {
            return MyCourseListFragment.newInstance(NetApi.ProgressStatus.NORMAL.getStatus());
        } else {
            return MyCourseListFragment.newInstance(NetApi.ProgressStatus.FINISH.getStatus());
        }

    }


    @Override
    public Object newP() {
        return null;
    }
}
