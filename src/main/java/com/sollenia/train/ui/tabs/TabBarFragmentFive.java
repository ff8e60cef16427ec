/*
 * Builds a tab bar paired with a swipeable pager. Subclasses supply the tab titles and one child
 * fragment per page. initData wires the indicator and pager together through an
 * IndicatorViewPager, installs the inner adapter, picks a starting page from the "position"
 * argument and styles the tab titles. The adapter takes its page count and titles from
 * getTabTitles. Each page change restyles only the tab being left and the tab being entered, so
 * the selected tab grows, darkens and turns bold while the others shrink and fade.
 */
package com.sollenia.train.ui.tabs;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenia.train.R;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.viewpager.SViewPager;

import oa.library.base.ui.BaseFragment;
import oa.library.mvp.IPresent;
import oa.library.utils.ViewUtils;

/**
 * 公共的TabFragment
 */
public abstract class TabBarFragmentFive<P extends IPresent> extends BaseFragment<P> {

    @Override
    public void initData(Bundle savedInstanceState) {

        mTabLayout = $(R.id.tab_content);
        mIndicatorView = $(R.id.indicator);
        mViewPager = $(R.id.viewPager);
        mViewPager.setCanScroll(true);
        // This hook runs before the adapter is attached, so a subclass overriding
        // initTabIndicatorView can configure mIndicatorView before any tab views exist.
        initTabIndicatorView();
        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
        // The child fragment manager is used because the page fragments are nested inside this
        // fragment, so their lifecycle follows this one.
        mMainTabAdapter = new TabBarFragmentAdapter(getChildFragmentManager());
        mIndicatorViewPager.setAdapter(mMainTabAdapter);
        // Passes an offscreen limit of three pages to the pager, so nearby pages need not be
        // recreated when switching tabs.
        mIndicatorViewPager.setPageOffscreenLimit(3);

        int position = 0;
        if (getArguments() != null) {
            position = getArguments().getInt("position", 0);
            // A start position outside the range falls back to the first tab. With three titles, a
            // "position" of 3 or -1 becomes 0. The count is read after setAdapter, so it comes
            // from getTabTitles.
            if (position < 0 || position >= mMainTabAdapter.getCount()) position = 0;
        }

        // The jump is made without animation, and that tab is then styled directly, because the
        // page-change listener is attached only afterwards and would not run for this first
        // selection.
        mIndicatorViewPager.setCurrentItem(position, false);
        updateTabTitle(position);

        mIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int from, int to) {
                // Both ends of the change are restyled. updateTabTitle compares each position with
                // the indicator's current item, so "from" gets the normal style and "to" gets the
                // selected style.
                updateTabTitle(from);
                updateTabTitle(to);
            }
        });

    }


    /**
     * The length of this array is the page count, and a null array yields zero tabs.
     */
    public abstract String[] getTabTitles();

    /**
     * Called by the adapter for each page index from 0 to count - 1.
     */
    public abstract Fragment getFragmentForPageAdapter(int position);

    protected ScrollIndicatorView mIndicatorView;

    protected SViewPager mViewPager;

    protected TabBarFragmentAdapter mMainTabAdapter;

    protected LinearLayout mTabLayout;

    protected IndicatorViewPager mIndicatorViewPager;
    /**
     * Empty by default. Subclasses may override it to adjust the indicator before the adapter is
     * attached.
     */
    public void initTabIndicatorView() {
    }

    public class TabBarFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public TabBarFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public String getTitle(int position) {
            String[] titles = getTabTitles();
            if (titles == null) return null;
            // There is no bounds check here, so position must lie within the titles array.
            return titles[position];
        }

        @Override
        public int getCount() {
            String[] titles = getTabTitles();
            if (titles == null) return 0;
            return titles.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // A new tab item is inflated only when no recycled view is offered. The layout
                // must contain tv_title, because the cast below depends on it.
                convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_item_tab_5, container, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
            //这里显示标题
            textView.setText(getTitle(position));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return getFragmentForPageAdapter(position);
        }

    }


    /**
     * 更新tab选择
     */
    public void updateTabTitle(int position) {

        // With no tabs there is no item view, so nothing is styled. The check below covers a
        // layout without tv_title.
        View itemView = mIndicatorView.getItemView(position);
        if (itemView == null) return;
        TextView view = (TextView) itemView.findViewById(R.id.tv_title);
        // The selected tab gets the dark color, the txt_20 size and fake bold. Every other tab
        // gets the lighter color, the txt_17 size and normal weight.
        if (position == mIndicatorView.getCurrentItem()) {

            if (view != null) {
                changeTabSelect(view);
                view.setTextColor(getResources().getColor(R.color.color_2c3239));
                // The dimension is read in pixels and converted to sp, because the one-argument
                // setTextSize takes sp units.
                view.setTextSize(ViewUtils.px2sp(getContext(), getResources().getDimensionPixelSize(R.dimen.txt_20)));
                view.getPaint().setFakeBoldText(true);
            }

        } else {


            if (view != null) {
                changeTabNormal(view);
                view.setTextColor(getResources().getColor(R.color.color_9da7ac));
                view.setTextSize(ViewUtils.px2sp(getContext(), getResources().getDimensionPixelSize(R.dimen.txt_17)));
                view.getPaint().setFakeBoldText(false);
            }

        }


    }

    /**
     * Animates the scale from 1.0 to 1.1 over 100 ms. Alpha follows (cVal - 1) * 5 + 0.5, so it
     * rises from 0.5 at the start to 1.0 at 1.1.
     */
    private void changeTabSelect(final TextView view) {
        final ObjectAnimator oa = ObjectAnimator.ofFloat(view, "", 1.0f, 1.1f).setDuration(100);
        oa.start();
        oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                view.setAlpha((cVal - 1) * 5 + 0.5f);
                view.setScaleX(cVal);
                view.setScaleY(cVal);
            }
        });
    }

    /**
     * Animates the scale from 1.0 down to 0.9 over 100 ms. Alpha follows 1 - (1 - cVal) * 5, so it
     * falls from 1.0 to 0.5 at 0.9.
     */
    private void changeTabNormal(final TextView view) {
        final ObjectAnimator oa = ObjectAnimator.ofFloat(view, "", 1.0f, 0.9f).setDuration(100);
        oa.start();
        oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                view.setAlpha(1 - (1 - cVal) * 5);
                view.setScaleX(cVal);
                view.setScaleY(cVal);
            }
        });
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_tab_bar_5;
    }


}
