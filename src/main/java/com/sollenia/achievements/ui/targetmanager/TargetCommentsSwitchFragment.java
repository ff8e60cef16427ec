/*
 * Hosts a tab strip over a ViewPager with one page per TargetCommentsListModel passed in the
 * arguments, and opens on a chosen page. bindUI builds the indicator, the pager and the adapter,
 * and reads the start position. initData then reads the model list, builds one title per model and
 * attaches the adapter. The adapter takes its page count and titles from that title list and
 * creates each page's TargetCommentsFragment through getFragmentForPageAdapter, so the list must
 * be filled before the adapter is set.
 */
package com.sollenia.achievements.ui.targetmanager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollenia.achievements.R;
import com.sollenia.achievements.model.TargetCommentsListModel;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.BaseFragment;

/**
 * function: 目标切换
 */
public class TargetCommentsSwitchFragment extends BaseFragment {

    /**
     * Argument keys: newInstance writes them and bindUI and initData read them back, so each pair
     * must match.
     */
    private static final String SELECT_MODEL = "select_model";
    private static final String SELECT_POSITION = "select_position";

    private ViewPager mViewPager;
    private IndicatorViewPager mIndicatorViewPager;
    private ScrollIndicatorView mIndicatorView;
    private TabBarFragmentAdapter mTargetTabAdapter;
    /**
     * Models read from the arguments in initData; page i shows element i.
     */
    List<TargetCommentsListModel> targetCommentsListModel;

    /**
     * Tab titles, one per model and in model order. getCount and getTitle read this list, so it
     * decides how many pages exist.
     */
    List<String> list = new ArrayList<>();

    int position;

    public static TargetCommentsSwitchFragment newInstance(List<TargetCommentsListModel> targetCommentsListModel, int position) {
        TargetCommentsSwitchFragment fragment = new TargetCommentsSwitchFragment();
        Bundle bundle = new Bundle();
        // The list must itself be Serializable at runtime, such as an ArrayList, because this cast
        // is checked only when it runs.
        bundle.putSerializable(SELECT_MODEL, (Serializable) targetCommentsListModel);
        bundle.putInt(SELECT_POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_target_comments_switch;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mIndicatorView = (ScrollIndicatorView) $(R.id.indicator);
        mViewPager = (ViewPager) $(R.id.viewPager);
        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
        mTargetTabAdapter = new TabBarFragmentAdapter(getChildFragmentManager());
        // Colours each tab's text by selection state, using the first colour id for the selected
        // tab and the second for the others.
        mIndicatorView.setOnTransitionListener(new OnTransitionTextListener() {
            @Override
            public TextView getTextView(View tabItemView, int position) {
                // Uses the title view from the target_comments_title layout inflated in
                // getViewForTab, and falls back to the listener's default lookup when that id is
                // absent.
                TextView textView = (TextView) tabItemView.findViewById(R.id.tv_title_target);
                if (textView != null) {
                    return textView;
                }

                return super.getTextView(tabItemView, position);

            }
        }.setColorId(context, R.color.color_24b684, R.color.color_95989c));
        // Read here, before initData runs, because showTargetComments needs it to select the
        // opening page.
        position = getArguments().getInt(SELECT_POSITION);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        targetCommentsListModel = (List<TargetCommentsListModel>)getArguments().getSerializable(SELECT_MODEL);
        // For three models the titles are the fixed prefix followed by 1, 2 and 3.
        for (int i = 0; i < targetCommentsListModel.size(); i++) {
            list.add("目标" + (i + 1));
        }
        showTargetComments(targetCommentsListModel);
    }

    @Override
    public Object newP() {
        return null;
    }

    public void showTargetComments(List<TargetCommentsListModel> targetCommentsListModel) {
        // With an empty list the adapter is never attached, so the pager stays blank and the start
        // position is ignored.
        if (targetCommentsListModel.size() > 0) {
            mIndicatorViewPager.setAdapter(mTargetTabAdapter);
            // The off-screen limit equals the page count, so every target page stays alive once
            // created instead of being rebuilt on swipe.
            mIndicatorViewPager.setPageOffscreenLimit(mTargetTabAdapter.getCount());
            // Passing false jumps straight to the page without a scroll animation.
            mIndicatorViewPager.setCurrentItem(position, false);
        }

    }

    public String[] getTabTitles() {
        return list.toArray(new String[list.size()]);
    }

    /**
     * Returns a page built from the model at position when position is below the title count. For
     * any other position it returns a TargetCommentsFragment made with its no-argument
     * constructor.
     */
    public TargetCommentsFragment getFragmentForPageAdapter(int position) {
        for (int i = 0; i < getTabTitles().length; i++) {
            if (i == position) {
                return TargetCommentsFragment.newInstance(targetCommentsListModel.get(i), "self");
            }
        }
        return new TargetCommentsFragment();
    }

    /**
     * Returns 0 when called before bindUI has created the indicator pager.
     */
    public int getCurrentItem(){
        return mIndicatorViewPager !=null? mIndicatorViewPager.getCurrentItem():0;
    }

    public class TabBarFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public TabBarFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public String getTitle(int position) {
            String[] titles = getTabTitles();
            return titles == null ? null : titles[position];
        }

        @Override
        public int getCount() {
            String[] titles = getTabTitles();
            return titles == null ? 0 : titles.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = LayoutInflater.from(container.getContext())
                        .inflate(R.layout.target_comments_title, container, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tv_title_target);
            // The title is set on every call because convertView may be a recycled view from
            // another tab.
            textView.setText(getTitle(position));
            textView.setBackgroundResource(R.drawable.bg_switch_match_style);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return getFragmentForPageAdapter(position);
        }
    }
}
