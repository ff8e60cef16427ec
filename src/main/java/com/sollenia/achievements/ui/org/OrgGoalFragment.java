/*
 * Lists the user's organisation goals as one swipeable page per organisation, with a scrollable
 * tab strip of org names above. initData connects the indicator to the ViewPager and asks the
 * presenter for data. The adapter is attached only later, in showPersonOrgTargets, once a list is
 * passed in. The models field is the shared state: tab count, titles and page fragments are all
 * derived from it on demand, so it must be replaced before the adapter is set. An empty list swaps
 * the content for the empty layout.
 */
package com.sollenia.achievements.ui.org;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenia.achievements.R;
import com.sollenia.achievements.present.OrgGoalPresent;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.BaseFragment;
import oa.library.model.OrgTargetListModel;

public class OrgGoalFragment extends BaseFragment<OrgGoalPresent> {
    private ScrollIndicatorView mIndicatorView;
    private IndicatorViewPager mIndicatorViewPager;
    private ViewPager mViewPager;
    private TabBarFragmentAdapter mTargetTabAdapter;
    LinearLayout layout_content;
    View layout_empty;


    @Override
    public int getLayoutId() {
        return R.layout.activity_org_goal;
    }

    @Override
    public OrgGoalPresent newP() {
        return new OrgGoalPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        layout_empty = $(R.id.layout_empty);
        layout_content = (LinearLayout) $(R.id.layout_content);
        mIndicatorView = (ScrollIndicatorView) $(R.id.indicator);
        mViewPager = (ViewPager) $(R.id.viewPager);
        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
        mTargetTabAdapter = new TabBarFragmentAdapter(getChildFragmentManager());
        // Tab text colours change through the tv_title view inside each custom tab layout. Tabs
        // without that view fall back to the listener's default lookup.
        mIndicatorView.setOnTransitionListener(new OnTransitionTextListener() {
            @Override
            public TextView getTextView(View tabItemView, int position) {
                TextView textView = (TextView) tabItemView.findViewById(R.id.tv_title);
                if (textView != null) {
                    return textView;
                }
                return super.getTextView(tabItemView, position);
            }
        }.setColorId(context, R.color.white, R.color.color_7a8a9d));
        // The pager has no adapter until showPersonOrgTargets is called with a list.
        getP().getMyCurrentTaskProgress();
    }


    /**
     * Starts empty, so getTabTitles yields a zero-length array before any data is set.
     */
    List<OrgTargetListModel> models=new ArrayList<>();


    public void showPersonOrgTargets(List<OrgTargetListModel> orgTargetListModels) {
        // Assigned first because setAdapter below reads the tab count and titles back from this
        // field through getTabTitles.
        models=orgTargetListModels;
        if(orgTargetListModels.size()>0) {
            layout_empty.setVisibility(View.GONE);
            layout_content.setVisibility(View.VISIBLE);
            mIndicatorViewPager.setAdapter(mTargetTabAdapter);
            // The offscreen limit equals the page count, so every org page is retained rather than
            // recreated while swiping. With three orgs, all three pages are kept.
            mIndicatorViewPager.setPageOffscreenLimit(mTargetTabAdapter.getCount());
            mIndicatorViewPager.setCurrentItem(0, false);
            // The tab strip is shown only for two or more orgs. With a single org it is hidden and
            // the lone page fills the content.
            if (orgTargetListModels.size() > 1) {
                mIndicatorView.setVisibility(View.VISIBLE);
            }else{
                mIndicatorView.setVisibility(View.GONE);
            }
        }else{
            // For zero orgs the adapter is not touched; only the visibility of the two layouts
            // changes.
            layout_empty.setVisibility(View.VISIBLE);
            layout_content.setVisibility(View.GONE);
        }
    }




    /**
     * An inner class, so it reads the outer fragment's models through getTabTitles and
     * getFragmentForPageAdapter. Counts and titles therefore follow whatever list was last passed
     * in.
     */
    public class TabBarFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {


        public TabBarFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public String getTitle(int position) {
            String[] tabTitles = OrgGoalFragment.this.getTabTitles();
            return tabTitles == null ? null : tabTitles[position];
        }

        @Override
        public int getCount() {
            String[] tabTitles = OrgGoalFragment.this.getTabTitles();
            return tabTitles == null ? 0 : tabTitles.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses a recycled tab view when one is given and inflates org_target_title only
            // otherwise. Title and background are reset in both cases.
            if (null == convertView) {
                convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.org_target_title, container, false);
            }
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_title.setText(getTitle(position));
            tv_title.setBackgroundResource(R.drawable.bg_org_switch_style);
            return convertView;
        }

        @Override
        public android.support.v4.app.Fragment getFragmentForPage(int position) {
            return getFragmentForPageAdapter(position);
        }
    }


    /**
     * Rebuilt on every call from models, with one entry per org in list order. Duplicate org names
     * give duplicate tabs.
     */
    public String[] getTabTitles() {
        List<String> tabItems=new ArrayList<>();
        for(int i=0;i<models.size();i++) {
            tabItems.add(models.get(i).getOrgInfo().getOrgName());
        }
        return tabItems.toArray(new String[tabItems.size()]);
    }

    /**
     * Returns a page built from the model at that position. A position outside the titles range
     * yields an OrgGoalInfoFragment with no arguments.
     */
    public OrgGoalInfoFragment getFragmentForPageAdapter(int position) {
        for (int i = 0; i < getTabTitles().length; i++) {
            if (i == position) {
                return OrgGoalInfoFragment.newInstance(models.get(i));
            }
        }
        return new OrgGoalInfoFragment();
    }


}
