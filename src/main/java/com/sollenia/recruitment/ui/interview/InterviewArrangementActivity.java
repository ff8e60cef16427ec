/*
 * Tabbed screen reached through the router path /interview/arrangement, holding the
 * pending-disposal and already-evaluated interview lists. initData finds the pager and the
 * indicator in the shared tab layout. It then gives the indicator a colored bar under the selected
 * title and joins indicator and pager through IndicatorViewPager. An adapter supplies the tab
 * titles from a string array, sets each title to 14sp, and builds the fragment for each position.
 * The indicator must be looked up before the scroll bar and the IndicatorViewPager are created,
 * because both use it.
 */
package com.sollenia.recruitment.ui.interview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sollenia.recruitment.R;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.viewpager.SViewPager;

import oa.library.adapter.CustomTitleFragmentAdapter;
import oa.library.adapter.ManyTextWidthColorBar;
import oa.library.base.ui.ToolBarActivity;
import oa.library.utils.ViewUtils;

@Route(path = "/interview/arrangement")
public class InterviewArrangementActivity extends ToolBarActivity {
    IndicatorViewPager mIndicatorViewPager;
    ScrollIndicatorView mIndicatorView;
    SViewPager contentViewPager;

    @Override
    public int getContentLayoutId() {
        return R.layout.tab_common_view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        contentViewPager = (SViewPager) (findViewById(R.id.viewPager));
        mIndicatorView = (ScrollIndicatorView) findViewById(R.id.indicator);

        // Hides the toolbar shadow view inherited from ToolBarActivity.
        mShadowView.setVisibility(View.GONE);
        final int selectColor = ContextCompat.getColor(context, R.color.colorPrimaryDark);
        // The bar takes the primary dark color and two sizes, 2dp and 72dp, converted to pixels
        // for this device.
        mIndicatorView.setScrollBar(new ManyTextWidthColorBar(context, mIndicatorView, selectColor, ViewUtils.dip2pxInt(context, 2), ViewUtils.dip2pxInt(context, 72)) {
            @Override
            public TextView getTextView(int tabIndex) {
                // Returns null while the indicator has no item view at that index.
                View txtView = mIndicatorView.getItemView(tabIndex);
                if (txtView != null)
                    return (TextView) txtView.findViewById(R.id.tv_title);
                return null;
            }
        });
        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, contentViewPager);

        CustomTitleFragmentAdapter indicatorAdapter = new CustomTitleFragmentAdapter(getSupportFragmentManager()) {
            @Override
            public View getViewForTab(int position, View convertView, ViewGroup container) {
                // Reuses the base tab view and only changes its text size; a tab view without
                // tv_title would throw a NullPointerException here.
                View view = super.getViewForTab(position, convertView, container);
                TextView textView = (TextView) view.findViewById(R.id.tv_title);
                textView.setTextSize(14);
                return view;
            }

            @Override
            public String[] getTabTitlesAdapter() {
                // Titles come from the interview_tab_titles string array resource.
                String tabTitles[] = getResources().getStringArray(R.array.interview_tab_titles);
                return tabTitles;
            }

            @Override
            public Fragment getFragmentForPageAdapter(int position) {
                // Position 0 gives the pending list; any other position, for example 1, gives the
                // already-evaluated list.
                if (position == 0) {
                    return PendingdisposalFragment.newInstance(position);
                } else {
                    return AlreadyEvaluatedFragment.newInstance(position);
                }
            }
        };
        mIndicatorViewPager.setAdapter(indicatorAdapter);
        // Keeps pages within two positions of the current one alive, so with two tabs neither
        // fragment is destroyed when switching.
        mIndicatorViewPager.setPageOffscreenLimit(2);
    }

    @Override
    public Object newP() {
        return null;
    }
}
