/*
 * Builds a fragment whose tabs are a fixed row of indicator items tied to a swipeable pager.
 * initData finds the views, lets a subclass adjust the indicator, joins an IndicatorViewPager to
 * an adapter on the child fragment manager, and then selects the starting page. The inner adapter
 * asks the enclosing fragment for titles and page fragments on every call, so subclasses supply
 * both through getTabTitles and getFragmentForPageAdapter. updateTabTitle can only reach tabs
 * after initData has created the indicator items.
 */
package oa.library.base.ui.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.viewpager.SViewPager;

import oa.library.R;
import oa.library.base.ui.BaseFragment;
import oa.library.mvp.IPresent;

/**
 * 特色tabbar
 */

public abstract class TabBarFragmentThree<P extends IPresent> extends BaseFragment<P> {

    protected LinearLayout mTabLayout;
    protected SViewPager mViewPager;
    protected IndicatorViewPager mIndicatorViewPager;
    protected FixedIndicatorView mIndicatorView;
    protected TabBarFragmentAdapter mMainTabAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        // getLayoutId is final, so subclasses cannot replace the layout that holds these ids.
        mTabLayout = $(R.id.tab_content);
        mIndicatorView = $(R.id.indicator);
        mViewPager = $(R.id.viewPager);
        mViewPager.setCanScroll(true);
        // Runs before the adapter is attached, so a subclass can restyle the indicator before any
        // tab view is created.
        initTabIndicatorView();
        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
        // The child fragment manager is used because the page fragments are nested inside this
        // fragment.
        mMainTabAdapter = new TabBarFragmentAdapter(getChildFragmentManager());
        mIndicatorViewPager.setAdapter(mMainTabAdapter);
        // Keeps up to two pages on each side of the current one alive; with three tabs, every page
        // stays created while any one is shown.
        mIndicatorViewPager.setPageOffscreenLimit(2);
        // The starting page comes from the optional "position" argument; an out-of-range value
        // such as 5 with three tabs, or -1, falls back to tab 0.
        int index = 0;
        if (getArguments() != null) {
            index = getArguments().getInt("position", 0);
            if (index < 0 || index >= mMainTabAdapter.getCount()) {//防止越界
                index = 0;
            }
        }
        mIndicatorViewPager.setCurrentItem(index, false);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_tab_bar_3;
    }

    /**
     * The length of this array sets the page count, and returning null gives an empty pager.
     */
    public abstract String[] getTabTitles();

    /**
     * The adapter calls this whenever it needs the fragment for a page position.
     */
    public abstract Fragment getFragmentForPageAdapter(int position);

    /**
     * 补丁方法，如果需要改变tab的background颜色
     */
    public void initTabIndicatorView() {

    }

    /**
     * Changes only the label of a tab that already exists; a null or empty title, a missing tab
     * view or a missing tv_title leaves the tab unchanged.
     */
    public void updateTabTitle(String title, int tabIndex) {
        View tabView = mIndicatorView.getItemView(tabIndex);
        if (tabView != null) {
            TextView tabTv = ((TextView) tabView.findViewById(R.id.tv_title));
            if (tabTv != null) {
                if (!TextUtils.isEmpty(title)) {
                    tabTv.setText(title);
                }
            }
        }
    }

    /**
     * Inner class so it can call the enclosing fragment's abstract title and page methods
     * directly.
     */
    public class TabBarFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public TabBarFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // Titles are fetched on each call rather than cached, so the count follows whatever
            // getTabTitles returns at that moment.
            String[] tabTitles = getTabTitles();
            return tabTitles == null ? 0 : tabTitles.length;
        }

        public String getTitle(int position) {
            String[] tabTitles = getTabTitles();
            // position must lie within the titles array.
            return tabTitles == null ? null : tabTitles[position];
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses a recycled tab view when one is passed in, and inflates view_item_tab_3 only
            // when none is.
            if (convertView == null) {
                convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_item_tab_3, container, false);
            }
            TextView tabTv = ((TextView) convertView.findViewById(R.id.tv_title));
            tabTv.setText(getTitle(position));
            // Position 0 is tested first, so a lone tab gets the left-rounded background even
            // though it is also the last one.
            if (position == 0) {
                //左边tv有圆角
                tabTv.setBackgroundResource(R.drawable.selector_tab_oval_left);
            } else if (position == getCount() - 1) {
                //右边tv有圆角
                tabTv.setBackgroundResource(R.drawable.selector_tab_oval_right);
            } else {
                //中间tv无圆角
                tabTv.setBackgroundResource(R.drawable.selector_tab_oval_center);
            }
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return getFragmentForPageAdapter(position);
        }

    }


}
