/*
 * Shows the user's courses in three tabs, each backed by its own list fragment created with a
 * status string from NetApi.ExamTaskStatus. The tab titles, the tab views and the fragments are
 * supplied by position, so index 0, 1 and 2 of the title array line up with the purchased,
 * signed-up and studied lists. initTabIndicatorView lets the base class build its tab widgets,
 * then pushes the tab layout down and installs a colored scroll bar that follows each tab's title
 * text.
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
 * description: 我的课程任务
 */
public class MyCourseTaskListActivity extends TabBarActivityTwo{

    @Override
    public void initTabIndicatorView() {
        super.initTabIndicatorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        // 10 dp converted to whole pixels for the screen density; the tab layout still fills its
        // parent but starts this far down.
        params.topMargin = ViewUtils.dip2pxInt(context,10);
        mTabLayout.setLayoutParams(params);
        int color = ContextCompat.getColor(this, R.color.colorPrimaryDark);
        // The bar is drawn in colorPrimaryDark with size arguments of 2 dp and 38 dp, and it reads
        // each tab's title through getTextView below.
        mIndicatorView.setScrollBar(new ManyTextWidthColorBar(this, mIndicatorView,color, ViewUtils.dip2pxInt(context,2), ViewUtils.dip2pxInt(context,38)) {

            @Override
            public TextView getTextView(int position) {
                // When no item view exists at this position yet, the bar gets null instead of a
                // TextView.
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
        // A recycled tab view is reused; view_item_task_tab is inflated only when none is given,
        // and it is not attached here because the container adds it.
        if (convertView == null) {
            convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_item_task_tab, container, false);
        }
        TextView textView = convertView.findViewById(oa.library.R.id.tv_title);
        // dataObject is this tab's string and becomes its visible title.
        textView.setText(dataObject);
        return convertView;
    }

    @Override
    public String[] getTabTitles() {
        // The order of these titles must match the positions handled in getFragmentForPageAdapter.
        return new String[]{"已购买", "已报名", "已学习"};
    }

    /**
     * Position 0 gives the purchased list and 1 the signed-up list; every other position,
     * including 2, falls through to the studied list.
     */
    @Override
    public Fragment getFragmentForPageAdapter(int position) {
        //初始化FragmentPagerItem
        if (position==0){
           return MyCourseTaskListFragment.newInstance(NetApi.ExamTaskStatus.IS_BUY.getStatus());
        }else if (position==1){
            return MyCourseSingUpTaskListFragment.newInstance(NetApi.ExamTaskStatus.IS_SING_UP.getStatus());
        }else{
            return MyCourseStudyTaskListFragment.newInstance(NetApi.ExamTaskStatus.IS_STYDY.getStatus());
        }
    }

    /**
     * This screen has no presenter of its own.
     */
    @Override
    public Object newP() {
        return null;
    }
}
