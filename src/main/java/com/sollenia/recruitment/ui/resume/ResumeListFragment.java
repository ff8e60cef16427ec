/*
 * The first page of the resume screen, holding its own scrolling tab strip and an SViewPager of
 * ResumeItemListFragment pages. Tabs and pages come from a CustomTitleFragmentAdapter whose titles
 * are read from R.array.resume_tab2_titles.
 */
package com.sollenia.recruitment.ui.resume;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollenia.recruitment.R;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.viewpager.SViewPager;

import oa.library.adapter.CustomTitleFragmentAdapter;
import oa.library.base.ui.BaseFragment;

public class ResumeListFragment extends BaseFragment {
    SViewPager contentViewPager;
    ScrollIndicatorView mIndicatorView;
    IndicatorViewPager mIndicatorViewPager;

    public static ResumeListFragment newInstance(int position) {
        ResumeListFragment fragment = new ResumeListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle bundle) {
        contentViewPager = (SViewPager) $(R.id.viewPager);
        mIndicatorView = (ScrollIndicatorView) $(R.id.indicator);

        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, contentViewPager);
        // Built on the child fragment manager, as nested fragments require, so the inner pages
        // belong to this fragment and not to the hosting activity.
        CustomTitleFragmentAdapter adapter = new CustomTitleFragmentAdapter(getChildFragmentManager()) {

            @Override
            public View getViewForTab(int position, View convertView, ViewGroup container) {
                // Starts from the superclass's tab view and then sets its title to 14 sp, the unit
                // setTextSize(float) uses.
                convertView = super.getViewForTab(position, convertView, container);
                TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
                textView.setTextSize(14);
                return convertView;
            }

            @Override
            public String[] getTabTitlesAdapter() {
                return ResumeListFragment.this.getResources().getStringArray(R.array.resume_tab2_titles);
            }

            @Override
            public Fragment getFragmentForPageAdapter(int position) {
                // Every branch builds the same page type, so each tab gets a
                // ResumeItemListFragment whatever its position.
                if (position == 0) {
                    return ResumeItemListFragment.newInstance(position);
                } else if (position == 1) {
                    return ResumeItemListFragment.newInstance(position);
                } else {
                    return ResumeItemListFragment.newInstance(position);
                }
            }
        };

        mIndicatorViewPager.setAdapter(adapter);
        // Only the indicator pager's offscreen limit is set here; contentViewPager gets no
        // separate setOffscreenPageLimit call.
        mIndicatorViewPager.setPageOffscreenLimit(3);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tab_common2_view;
    }

    @Override
    public Object newP() {
        return null;
    }
}
