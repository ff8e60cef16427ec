/*
 * Shows the sub-categories of one category as tabs, with a CourseCateListFragment as each tab's
 * page. newP builds the presenter from the tag id on the launching intent. initData shows the
 * loading state and asks the presenter to load, and the answer comes back through showCateTabList
 * or showError. showCateTabList stores the list in mModelList and tells the pager to refresh. The
 * TabBarActivityTwo base then calls getTabTitles, getViewForTab and getFragmentForPageAdapter, and
 * the first and third of these read mModelList.
 */
package com.sollenia.train.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollenia.train.R;
import com.sollenia.train.po.TagModelListModel;
import com.sollenia.train.present.CourseCateTabPresent;

import java.util.List;

import oa.library.adapter.ManyTextWidthColorBar;
import oa.library.base.ui.tabs.TabBarActivityTwo;
import oa.library.net.NetError;
import oa.library.utils.ListUtils;
import oa.library.utils.ViewUtils;

/**
 * 课程二级分类列表
 */

public class CourseCateTabActivity extends TabBarActivityTwo<CourseCateTabPresent> {
    /**
     * This stays null until showCateTabList runs. getTabTitles and getFragmentForPageAdapter treat
     * null and empty alike, as having no data.
     */
    private List<TagModelListModel> mModelList;

    @Override
    public void initTabIndicatorView() {
        super.initTabIndicatorView();
        // CourseCateHomeActivity sets the title extra when its more view is tapped.
        String title = getIntent().getStringExtra("title");
        setTitle(title);
        int color = ContextCompat.getColor(this, R.color.colorPrimaryDark);
        // Draws the indicator bar in colorPrimaryDark under the selected tab. Its width follows
        // the tab's text, so getTextView gives it that tab's tv_title view.
        mIndicatorView.setScrollBar(new ManyTextWidthColorBar(this, mIndicatorView, color,
                ViewUtils.dip2pxInt(context, 2), ViewUtils.dip2pxInt(context, 8)) {
            @Override
            public TextView getTextView(int tabPosition) {
                View tabView = mIndicatorView.getItemView(tabPosition);
                if (tabView != null) {
                    return (TextView) tabView.findViewById(R.id.tv_title);
                }

                // Returns no text view when no tab view exists yet at that position.
                return null;
            }
        });
        mXStateController.setEmptyView(R.drawable.img_not_found_data_3, "暂无课程内容", null);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // The loading view stays until the presenter answers through showCateTabList or showError.
        mXStateController.showLoadingView();
        getP().loadData();
    }

    public void showCateTabList(List<TagModelListModel> tagModelListModels) {
        mXStateController.showContentView();
        this.mModelList = tagModelListModels;

        // This refresh makes the base read mModelList again for the tab titles and pages.
        mIndicatorViewPager.notifyDataSetChanged();
    }

    @Override
    public void showError(NetError error) {
        // no network connection
        if (error.getType() == NetError.NetworkError) {
            mXStateController.showNetErrorView();
        } else {
            // Any other failure shows the API's error message.
            mXStateController.showErrorView(error.getApiErrorMessage());
        }
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container, String tabName) {
        // The pager passes back a convertView to reuse, so the layout is inflated only when none
        // is given.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            convertView = inflater.inflate(R.layout.view_item_course_tab, container, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
        textView.setText(tabName);
        return convertView;
    }

    @Override
    public String[] getTabTitles() {
        // Returns an empty array until the data is loaded, so there are no titles to show.
        if (ListUtils.isEmpty(mModelList)) {
            return new String[]{};
        }

        // Titles follow the list order, so tab i is sub-category i. For example, a list of A and B
        // gives the titles A's name and then B's name.
        String[] titles = new String[mModelList.size()];
        int position = 0;
        for (TagModelListModel modelListModel : mModelList) {
            titles[position++] = modelListModel.getName();
        }
        return titles;
    }

    @Override
    public Fragment getFragmentForPageAdapter(int position) {
        TagModelListModel modelListModel = null;
        if (!ListUtils.isEmpty(mModelList)) {
            // The loop scans the whole list for the entry whose index equals position. When
            // position is in range, the result is the same as mModelList.get(position).
            for (int i = 0; i < mModelList.size(); i++) {
                if (i == position) {
                    modelListModel = mModelList.get(i);
                }
            }
        }

        // A position outside the list, or a missing list, still produces a fragment, built with a
        // null tag id.
        if (modelListModel == null) {
            return CourseCateListFragment.newInstance(null);
        }

        return CourseCateListFragment.newInstance(modelListModel.getId());
    }

    @Override
    public CourseCateTabPresent newP() {
        // CourseCateHomeActivity puts bundle_tag_id, the parent category's id, on the intent.
        return new CourseCateTabPresent(getIntent().getStringExtra("bundle_tag_id"));
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_course_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(context, CourseSearchActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
