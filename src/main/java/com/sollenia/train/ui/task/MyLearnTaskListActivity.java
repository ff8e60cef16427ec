/*
 * Shows the user's learning tasks in two tabs, "in progress" and "finished", each a
 * MyLearnTaskListFragment built with a NetApi.ProgressStatus string. The tab styling matches
 * MyCourseTaskListActivity: after the base setup, the tab layout gets a 10 dp top margin and a
 * colored scroll bar that follows each title. Tab titles and fragments are matched by position.
 */
package com.sollenia.train.ui.task;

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
 * description: 我的学习任务
 */
public class MyLearnTaskListActivity extends TabBarActivityTwo{

    @Override
    public void initTabIndicatorView() {
        super.initTabIndicatorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        // 10 dp converted to pixels; the tab layout fills its parent below this top margin.
        params.topMargin = ViewUtils.dip2pxInt(context,10);
        mTabLayout.setLayoutParams(params);
        int color = ContextCompat.getColor(this, R.color.colorPrimaryDark);
        // colorPrimaryDark bar sized with 2 dp and 38 dp arguments; getTextView gives it each
        // tab's title view.
        mIndicatorView.setScrollBar(new ManyTextWidthColorBar(this, mIndicatorView,color, ViewUtils.dip2pxInt(context,2), ViewUtils.dip2pxInt(context,38)) {

            @Override
            public TextView getTextView(int position) {
                // The scroll bar receives null for a position that has no item view yet.
                View view = mIndicatorView.getItemView(position);
                TextView tv = null;
                if (view != null) {
                    tv = view.findViewById(R.id.tv_title);
                }
                return tv;
            }
        });
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container, String dataObject) {
        // Inflates view_item_task_tab only when no recycled view is passed in, and leaves
        // attaching to the container.
        if (convertView == null) {
            convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_item_task_tab, container, false);
        }
        TextView textView = convertView.findViewById(oa.library.R.id.tv_title);
        textView.setText(dataObject);
        return convertView;
    }

    @Override
    public String[] getTabTitles() {
        // Index 0 and 1 here correspond to NORMAL and FINISH in getFragmentForPageAdapter.
        return new String[]{"进行中", "已完成"};
    }

    @Override
    public Fragment getFragmentForPageAdapter(int position) {
        // Only position 0 shows NORMAL tasks; any other position, such as 1, shows FINISH tasks.
        if (position == 0) {
            return MyLearnTaskListFragment.newInstance(NetApi.ProgressStatus.NORMAL.getStatus());
        }
        return MyLearnTaskListFragment.newInstance(NetApi.ProgressStatus.FINISH.getStatus());
    }


    @Override
    public Object newP() {
        // No presenter is used by this screen.
        return null;
    }
}
