/*
 * Builds a tabbed screen where a scrollable indicator drives a view pager of goal fragments.
 * initData wires the back button and, on KitKat and later, inserts a gradient spacer of status-bar
 * height at the top of the title. It then styles the tab text colours and scroll bar and joins the
 * indicator and pager through IndicatorViewPager. The adapter supplies each tab's view, the titles
 * from a string array resource and one fragment per position. Position 0 shows MyGoalFragment,
 * position 1 OrgGoalFragment, and every later position CorporateObjectivesFragment.
 */
package com.sollenia.achievements.ui.targetmanager;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sollenia.achievements.R;
import com.sollenia.achievements.ui.org.OrgGoalFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.viewpager.SViewPager;

import oa.library.adapter.CustomTitleFragmentAdapter;
import oa.library.adapter.ManyTextFixedWidthColorBar;
import oa.library.base.ui.BaseActivity;
import oa.library.kit.StatusBarUtil;
import oa.library.utils.ViewUtils;

@Route(path = "/goal/management")
public class MyTargetManagementActivity extends BaseActivity {
    private ImageView img_back;
    private LinearLayout layout_title;
    private ScrollIndicatorView mIndicatorView;
    private SViewPager contentViewPager;
    private IndicatorViewPager mIndicatorViewPager;
    private CustomTitleFragmentAdapter mMainTabAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        layout_title=(LinearLayout)findViewById(R.id.layout_title);
        img_back=(ImageView) findViewById(R.id.img_back);
        mIndicatorView = (ScrollIndicatorView) findViewById(R.id.title_indicator);
        contentViewPager = (SViewPager) findViewById(R.id.content_viewPager);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Only on API 19 and later: the spacer matches the status bar height and is inserted at
        // index 0, so it sits above the other title children.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View view = new View(context);
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            view.setLayoutParams(params);
            view.setBackgroundResource(R.drawable.bg_shape_green_gradient);
            layout_title.addView(view, 0);
        }
        // Unselected tab text is white and the selected tab uses tab_color; the listener blends
        // between them as the pages scroll.
        int normalColor = getResources().getColor(R.color.white);
        int selectColor = getResources().getColor(R.color.tab_color);
        mIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(normalColor, selectColor));
        int minScrollColor = ContextCompat.getColor(context, R.color.white);
        // The two dp values are converted to pixels for the current screen density. getTextView
        // gives the bar the title TextView of each tab, or null while that tab's view does not
        // exist yet.
        mIndicatorView.setScrollBar(new ManyTextFixedWidthColorBar(this, mIndicatorView,  minScrollColor, ViewUtils.dip2pxInt(context, 2), ViewUtils.dip2pxInt(context, 45)) {
            @Override
            public TextView getTextView(int position) {
                View textView = mIndicatorView.getItemView(position);
                if (textView != null) {
                    return (TextView) textView.findViewById(R.id.tv_title);
                }
                return null;
            }
        });
        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, contentViewPager);
        mMainTabAdapter = new CustomTitleFragmentAdapter(getSupportFragmentManager()) {
            @Override
            public View getViewForTab(int position, View convertView, ViewGroup container) {
                // Tab views are reused when convertView is given and inflated only the first time.
                // The title and the 14sp size are set on every call, so a reused view always shows
                // the right title.
                if (convertView == null) {
                    LayoutInflater inflate = LayoutInflater.from(container.getContext());
                    convertView = inflate.inflate(R.layout.view_task_title_tab, container, false);
                }
                TextView text = (TextView) convertView.findViewById(R.id.tv_title);
                text.setText(getTitle(position));
                text.setTextSize(14);
                return convertView;
            }

            @Override
            public String[] getTabTitlesAdapter() {
                // The tab count and titles come from this array, so adding an entry adds a tab;
                // positions 2 and up all get CorporateObjectivesFragment.
                return MyTargetManagementActivity.this.getResources().getStringArray(R.array.my_tab_dept_head_title);
            }

            @Override
            public Fragment getFragmentForPageAdapter(int position) {
                // A new fragment instance is created on each call, and only positions 0 and 1 get
                // a type of their own.
                Fragment fragment = null;
                if (position == 0) {
                    fragment = new MyGoalFragment();
                }else if (position==1){
                    fragment = new OrgGoalFragment();
                }else{
                    fragment = new CorporateObjectivesFragment();
                }
                return fragment;
            }
        };
        mIndicatorViewPager.setAdapter(mMainTabAdapter);
        // Opens on the first tab without the switch animation.
        mIndicatorViewPager.setCurrentItem(0, false);
        // Keeps up to two pages on each side alive; with three tabs, all of them stay created once
        // they have been visited.
        mIndicatorViewPager.setPageOffscreenLimit(2);
    }

    @Override
    protected void initSystemBarTint() {
       StatusBarUtil.setTransparentForImageView(this, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab_management;
    }

    @Override
    public Object newP() {
        return null;
    }
}
