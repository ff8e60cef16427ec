/*
 * Shows summary details for one task in a full-screen page, with a custom title bar drawn under a
 * transparent status bar. launch puts the task model and an org id into the Intent. initData reads
 * the model back, sets up the title and back button, and then calls showTargetComments. That
 * method builds a pager whose tabs come from the org_summary_info string array. Every page is an
 * OrgSummaryInfoFragment given the same task model and org id, and the tab indicator is hidden.
 */
package com.sollenia.achievements.ui.org;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenia.achievements.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.viewpager.SViewPager;

import oa.library.adapter.CustomTitleFragmentAdapter;
import oa.library.base.ui.BaseActivity;
import oa.library.kit.StatusBarUtil;
import oa.library.model.OrgTargetPlanInfoModel;

public class OrgSummaryInfoActivity extends BaseActivity  {
    OrgTargetPlanInfoModel taskInfo;
    private static final int EDIT_DETAIL_REQUEST_CODE = 102;

    private FixedIndicatorView mIndicatorView;
    private IndicatorViewPager mIndicatorViewPager;
    private SViewPager contentViewPager;
    private CustomTitleFragmentAdapter mMainTabAdapter;
    private ImageView img_back;
    private TextView tv_title;
    LinearLayout layout_title;

    /**
     * The model goes in as a Serializable extra, which initData reads with getSerializableExtra.
     * The org id goes in as a string under id and is passed on to each page fragment.
     */
    public static void launch(Activity activity,OrgTargetPlanInfoModel summaryInfoModel,String orgId){
        Intent intent =new Intent(activity ,OrgSummaryInfoActivity.class);
        intent.putExtra("select_model",summaryInfoModel);
        intent.putExtra("id",orgId);
        activity.startActivity(intent);
    }

    @Override
    public Object newP() {
        return null;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fg_summary_info_task;
    }

    @Override
    protected void initSystemBarTint() {
        //状态栏透明
        StatusBarUtil.setTransparentForImageView(OrgSummaryInfoActivity.this, null);
    }



    @Override
    public void initData(Bundle savedInstanceState) {
        layout_title= (LinearLayout) findViewById(R.id.layout_title);
        // From KitKat up, a view as tall as the status bar is inserted at index 0 of the title
        // layout. It uses the same gradient background, so the title row starts below the
        // transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusBarView = new View(context);
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            statusBarView.setLayoutParams(layoutParams);
            statusBarView.setBackgroundResource(R.drawable.bg_shape_green_gradient);
            layout_title.addView(statusBarView, 0);
        }
        // Read before tv_title is set and before the pager is built, since both use it.
        taskInfo =(OrgTargetPlanInfoModel) getIntent().getSerializableExtra("select_model");
        mIndicatorView =(FixedIndicatorView) findViewById(R.id.title_indicator);
        contentViewPager = (SViewPager) findViewById(R.id.content_viewPager);
        // Allows swiping between pages, the only way to change pages while the tab strip is
        // hidden.
        contentViewPager.setCanScroll(true);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_title.setText(taskInfo.getName());
        // The tabs are hidden, yet the indicator is still configured and passed to
        // IndicatorViewPager, which needs it alongside the pager.
        mIndicatorView.setVisibility(View.GONE);
        int indicatorColor = getResources().getColor(R.color.color_24b684);
        int textColor = getResources().getColor(R.color.color_2c3239);
        mIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(indicatorColor, textColor));
        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, contentViewPager);
        showTargetComments();
    }



    /*主目标的切换*/
    public void showTargetComments() {
        // A new anonymous adapter is built on each call. Its titles and page count come from the
        // string array. getFragmentForPageAdapter ignores the position, so each tab gets a fresh
        // fragment with the same arguments.
        mMainTabAdapter = new CustomTitleFragmentAdapter(getSupportFragmentManager()) {
            @Override
            public View getViewForTab(int position, View convertView, ViewGroup container) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_details_title_tab, container, false);
                }
                TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
                textView.setText(getTitle(position));
                textView.setTextSize(14);
                textView.setBackgroundResource(R.drawable.bg_switch_match_style);
                return convertView;
            }

            @Override
            public String[] getTabTitlesAdapter() {
                return  getResources().getStringArray(R.array.org_summary_info);
            }

            @Override
            public android.support.v4.app.Fragment getFragmentForPageAdapter(int position) {
                // The org id is read from the launching Intent each time a page is created.
                return OrgSummaryInfoFragment.newInstance(taskInfo,getIntent().getStringExtra("id"));
            }

        };
        mIndicatorViewPager.setAdapter(mMainTabAdapter);
        // Shows the first page without animation. Setting the offscreen limit to the page count
        // then keeps all pages retained.
        mIndicatorViewPager.setCurrentItem(0, false);
        mIndicatorViewPager.setPageOffscreenLimit(mMainTabAdapter.getCount());
    }

}
