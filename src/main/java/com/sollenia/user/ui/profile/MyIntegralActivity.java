/*
 * A points screen with a transparent status bar and its own toolbar, holding a tab strip bound to
 * a pager. Tab titles and backgrounds come from resource arrays. The first page is
 * DayEarnPointsFragment and every later page is IntegralDetailsFragment. The back icon closes the
 * screen, and the rule label opens IntegralRuleActivity.
 */
package com.sollenia.user.ui.profile;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenia.user.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.viewpager.SViewPager;

import oa.library.base.ui.BaseActivity;
import oa.library.kit.StatusBarUtil;
import oa.library.utils.ViewUtils;

public class MyIntegralActivity extends BaseActivity implements View.OnClickListener {

    SViewPager mIntegralViewPager;

    FixedIndicatorView mIntegralIndicator;

    ImageView mIvBack;

    TextView mTvRule;

    LinearLayout mToolbarll;

    IndicatorViewPager mIntegralIndicatorViewPager;
    IntegralFragmentAdapter mIntegralFragmentAdapter;

    @Override
    protected void initSystemBarTint() {
        //去除状态栏侵入，背景颜色全透明，View 不处理
        StatusBarUtil.setTransparentForImageView(this, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mToolbarll = (LinearLayout) findViewById(R.id.toolbar_ll);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvRule = (TextView) findViewById(R.id.tv_rule);
        // From KitKat the layout can draw under the translucent status bar, so the toolbar is
        // pushed down by the status bar height to keep its controls visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusHeight = StatusBarUtil.getStatusBarHeight(context);
            mToolbarll.setPadding(0, statusHeight, 0, 0);
        }
        mIntegralViewPager = (SViewPager) findViewById(R.id.data_viewPager);
        mIntegralIndicator = (FixedIndicatorView) findViewById(R.id.data_indicator);
        // setColor takes the selected color first. This gives the selected tab
        // R.color.integral_color_select and the other tabs R.color.integral_color_unselect.
        int selectColor = getResources().getColor(R.color.integral_color_select);
        int unSelectColor = getResources().getColor(R.color.integral_color_unselect);
        mIntegralIndicator.setOnTransitionListener((new OnTransitionTextListener()).setColor(selectColor, unSelectColor));
        // The indicator and the pager are linked, so they stay on the same position. The adapter
        // set below supplies both the tab views and the page fragments.
        mIntegralIndicatorViewPager = new IndicatorViewPager(mIntegralIndicator, mIntegralViewPager);
        // The adapter reads resources through the activity's context while it is constructed, so
        // it is created here once the views are found.
        mIntegralFragmentAdapter = new IntegralFragmentAdapter(getSupportFragmentManager());
        mIntegralIndicatorViewPager.setAdapter(mIntegralFragmentAdapter);
        mIvBack.setOnClickListener(this);
        mTvRule.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.tv_rule) {//积分规则
            startActivity(new Intent(this, IntegralRuleActivity.class));
        }
    }

    public class IntegralFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        /**
         * Loaded once per adapter instance. The number of titles decides the number of tabs and
         * pages.
         */
        private final String[] TITLES = MyIntegralActivity.this.context.getResources().getStringArray(R.array.integral_tab_titles);
        /**
         * Indexed by tab position, so this array needs at least as many entries as TITLES or
         * getViewForTab throws ArrayIndexOutOfBoundsException.
         */
        private final int[] TAB_BRG = ViewUtils.getDrawableArrays(MyIntegralActivity.this.context, R.array.integral_tab_bg);

        public String getTitle(int position) {
            return TITLES[position];
        }

        public IntegralFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // The null check keeps getCount at 0 when no titles are available.
            return TITLES == null ? 0 : TITLES.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A recycled tab view is reused as is, and only its text and background are set again.
            if (convertView == null) {
                convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_integral_tab, container, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
            textView.setText(getTitle(position));
            textView.setBackgroundResource(TAB_BRG[position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // For example, with three titles, position 0 gets a DayEarnPointsFragment, and
            // positions 1 and 2 each get a new IntegralDetailsFragment.
            if (position == 0) {
                return DayEarnPointsFragment.newInstance(position);
            } else {
                return IntegralDetailsFragment.newInstance(position);
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_integral;
    }

    @Override
    public Object newP() {
        // Returning null gives the base class no presenter for this activity.
        return null;
    }
}
