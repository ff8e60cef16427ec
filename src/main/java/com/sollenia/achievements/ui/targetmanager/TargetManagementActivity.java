/*
 * Hosts the target-management tabs: an indicator bar linked to a view pager of assessment
 * fragments. On start it requests the user's role type and saves it in BaseApplication. The tab
 * adapter reads the isDeptHead and isReport flags each time it builds titles or pages. Department
 * heads and users matching isReport get an extra subordinate tab. The tabs therefore follow
 * whatever role is stored when the adapter is queried.
 */
package com.sollenia.achievements.ui.targetmanager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sollenia.achievements.R;
import com.sollenia.achievements.net.NetApi;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.viewpager.SViewPager;

import oa.library.adapter.CustomTitleFragmentAdapter;
import oa.library.adapter.ManyTextFixedWidthColorBar;
import oa.library.base.BaseApplication;
import oa.library.base.ui.BaseActivity;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ViewUtils;

/**
 * ARouter path other modules use to open this screen.
 */
@Route(path = "/target/management")
public class TargetManagementActivity extends BaseActivity {
    private SViewPager contentViewPager;
    private ImageView img_back;
    private ScrollIndicatorView mIndicatorView;
    private IndicatorViewPager mIndicatorViewPager;
    private CustomTitleFragmentAdapter mMainTabAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab_management;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Sends the role request before the pager is set up.
        getUserRoleType();
        this.img_back = (ImageView) findViewById(R.id.img_back);
        this.mIndicatorView = (ScrollIndicatorView) findViewById(R.id.title_indicator);
        this.contentViewPager = (SViewPager) findViewById(R.id.content_viewPager);
        this.img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TargetManagementActivity.this.finish();
            }
        });
        // Selected and unselected tab title colors.
        this.mIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(getResources().getColor(R.color.task_tab_select_text), getResources().getColor(R.color.task_tab_text)));
        this.mIndicatorView.setScrollBar(new ManyTextFixedWidthColorBar(this, this.mIndicatorView, ContextCompat.getColor(context, oa.library.R.color.colorPrimaryDark), ViewUtils.dip2pxInt(context, 2.0f), ViewUtils.dip2pxInt(context, 45.0f)) {
            @Override
            public TextView getTextView(int currentItem) {
                // Returns the title TextView of the tab at that index, or null when the indicator
                // has no view for it yet.
                View tabView = TargetManagementActivity.this.mIndicatorView.getItemView(currentItem);
                if (tabView != null) {
                    return (TextView) tabView.findViewById(R.id.tv_title);
                }
                return null;
            }
        });
        this.mIndicatorViewPager = new IndicatorViewPager(this.mIndicatorView, this.contentViewPager);
        this.mMainTabAdapter = new CustomTitleFragmentAdapter(getSupportFragmentManager()) {
            @Override
            public String[] getTabTitlesAdapter() {
                // Both title and page choices use the same role test, so the titles and pages stay
                // aligned.
                if (BaseApplication.getInstance().isDeptHead() || BaseApplication.getInstance().isReport()) {
                    return TargetManagementActivity.this.getResources().getStringArray(R.array.tab_dept_head_title);
                }
                return TargetManagementActivity.this.getResources().getStringArray(R.array.tab_title);
            }

            @Override
            public Fragment getFragmentForPageAdapter(int position) {
                // With the head or report role, page 0 is MyAssessmentFragment, page 1
                // SubordinateExaminationFragment and every later page OtherFragment. Without that
                // role, page 0 is MyAssessmentFragment and every later page OtherFragment.
                if (BaseApplication.getInstance().isDeptHead() || BaseApplication.getInstance().isReport()) {
                    if (position == 0) {
                        return new MyAssessmentFragment();
                    }
                    if (position == 1) {
                        return new SubordinateExaminationFragment();
                    }
                    return new OtherFragment();
                } else if (position == 0) {
                    return new MyAssessmentFragment();
                } else {
                    return new OtherFragment();
                }
            }

            @Override
            public View getViewForTab(int position, View convertView, ViewGroup container) {
                // Inflates a tab view only when no recycled view is passed in. Otherwise it reuses
                // and re-labels the recycled one.
                if (convertView == null) {
                    convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_task_title_tab, container, false);
                }
                TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
                textView.setText(getTitle(position));
                textView.setTextSize(14.0f);
                return convertView;
            }
        };
        this.mIndicatorViewPager.setAdapter(this.mMainTabAdapter);
        // Opens on the first tab without animation.
        this.mIndicatorViewPager.setCurrentItem(0, false);
        this.mIndicatorViewPager.setPageOffscreenLimit(2);
    }

    @Override
    public Object newP() {
        // This screen uses no presenter.
        return null;
    }

    public void getUserRoleType() {
        NetApi.getAchievementsService().getUserRoleType().compose(XApi.getScheduler()).compose(XApi.getApiTransformer()).compose(bindToLifecycle()).subscribe(new ApiSubcriber<DataResponse<String>>() {
            @Override
            public void onNext(DataResponse<String> dataResponse) {
                // Saves the role string from the response so the isDeptHead and isReport checks
                // can use it.
                BaseApplication.getInstance().saveRoleType(dataResponse.data);
            }

            @Override
            public void onFailure(NetError error) {
            }
        });
    }
}
