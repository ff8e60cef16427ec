/*
 * Hosts a resume view with tabs: a scrolling indicator is paired with a view pager whose first
 * page shows resume details and whose other pages show interview records. The caller's evaluable
 * flag travels from launch through the intent extra into every page fragment.
 */
package com.sollenia.recruitment.ui.resume.interview;

import android.app.Activity;
import android.content.Intent;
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

@Route(path = "/interview/evaluation")
public class InterviewEvaluationActivity extends ToolBarActivity {

    SViewPager contentViewPager;
    ScrollIndicatorView mIndicatorView;
    IndicatorViewPager mIndicatorViewPager;

    /**
     * The flag is stored under the same extra key that getFragmentForPageAdapter reads back.
     */
    public static void launch(Activity activity, boolean isEvaluable) {
        Intent intent = new Intent(activity, InterviewEvaluationActivity.class);
        intent.putExtra("bundle_evaluable", isEvaluable);
        activity.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitle("张三的简历");
        contentViewPager = (SViewPager) findViewById(R.id.viewPager);
        mIndicatorView = (ScrollIndicatorView) findViewById(R.id.indicator);
        mShadowView.setVisibility(View.GONE);
        int selectColor = ContextCompat.getColor(context, R.color.colorPrimaryDark);
        // Underline in the primary-dark color; the two dp sizes are converted to pixels for this
        // display before being passed in.
        mIndicatorView.setScrollBar(new ManyTextWidthColorBar(context, mIndicatorView, selectColor, ViewUtils.dip2pxInt(context, 2), ViewUtils.dip2pxInt(context, 0)) {

            @Override
            public TextView getTextView(int position) {
                // Returns null when the indicator has no view for that position yet, so no title
                // view can be looked up.
                View item = mIndicatorView.getItemView(position);
                if (item != null) {
                    return (TextView) item.findViewById(R.id.tv_title);
                } else {
                    return null;
                }
            }
        });
        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, contentViewPager);
        // Tab count and labels come from the string array; each tab view is inflated by the base
        // adapter and then set to size 14 text.
        CustomTitleFragmentAdapter inAdapter = new CustomTitleFragmentAdapter(getSupportFragmentManager()) {
            @Override
            public View getViewForTab(int position, View convertView, ViewGroup container) {
                View inflate = super.getViewForTab(position, convertView, container);
                TextView textView = inflate.findViewById(R.id.tv_title);
                textView.setTextSize(14);
                return inflate;
            }

            @Override
            public String[] getTabTitlesAdapter() {
                return getResources().getStringArray(R.array.resume_tab3_titles);
            }

            @Override
            public Fragment getFragmentForPageAdapter(int i) {
                // Index 0 is the resume detail page and every other index is an interview record
                // page; a missing extra defaults to false.
                if (i == 0) {
                    return TAResumeDetailFragment.newInstance(i, getIntent().getBooleanExtra("bundle_evaluable", false));
                } else {
                    return InterviewRecordFragment.newInstance(i, getIntent().getBooleanExtra("bundle_evaluable", false));
                }
            }
        };
        mIndicatorViewPager.setAdapter(inAdapter);
        // Keeps up to two pages on each side of the current page alive, so switching tabs does not
        // rebuild fragments that are already loaded.
        mIndicatorViewPager.setPageOffscreenLimit(2);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.tab_common_view;
    }

    @Override
    public Object newP() {
        return null;
    }


}
