/*
 * Hosts a swipeable tab strip of completed-task pages, either for the employee whose id arrives in
 * the intent or for the current user. The intent's emp id is read first and then steers three
 * choices that must agree: the indicator colours, the tab titles and the fragment built for each
 * page. With an id, every page is a TaskFinishFragment for that employee. Without one, department
 * heads and report users get the leader title set, whose pages after the first show
 * MyAssignmentNewFragment, and everyone else gets the plain target titles. The back icon closes
 * the activity.
 */
package com.sollenia.workbench.ui.task;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenia.workbench.R;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.viewpager.SViewPager;

import oa.library.adapter.CustomTitleFragmentAdapter;
import oa.library.adapter.ManyTextFixedWidthColorBar;
import oa.library.base.BaseApplication;
import oa.library.base.ui.BaseActivity;
import oa.library.utils.ViewUtils;

/**
 * @description: 已完成查看
 */
public class TaskFinishActivity  extends BaseActivity {


    private static final String EMP_ID = "emp_Id";
    private static final String EMP_NAME = "emp_name";

    private SViewPager contentViewPager;
    private ScrollIndicatorView mIndicatorView;
    private IndicatorViewPager mIndicatorViewPager;

    private CustomTitleFragmentAdapter mMainTabAdapter;
    private String empId;
    private ImageView img_back;
    LinearLayout layout_title;

    @Override
    public void initData(Bundle savedInstanceState) {
        // This must run before the adapter is built, because the adapter's title and page
        // callbacks read this field when the pager asks for them. A null or empty value means the
        // current user's own view.
        empId = getIntent().getStringExtra(EMP_ID);
        img_back = findViewById(R.id.img_back);
        layout_title = findViewById(R.id.layout_title);
        mIndicatorView = findViewById(R.id.title_indicator);
        contentViewPager = findViewById(R.id.content_viewPager);
        img_back.setImageResource(R.drawable.ic_toolbar_back_green);
        layout_title.setBackgroundColor(getResources().getColor(R.color.white));
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Zero is only a placeholder, since each branch below assigns all three colours. The first
        // and last branches give the same result, white unselected text and a white bar. Only the
        // department-head or report role without an emp id gets the darker unselected text and the
        // primary dark bar.
        int textSelectColor = 0;
        int textUnSelectColor = 0;
        int scrollColor = 0;
        if (!TextUtils.isEmpty(empId)) {
            textSelectColor = getResources().getColor(R.color.task_tab_select_text);
            textUnSelectColor = getResources().getColor(R.color.white);
            scrollColor = ContextCompat.getColor(context,  oa.library.R.color.white);
        } else if (BaseApplication.getInstance().isDeptHead() || BaseApplication.getInstance().isReport()) {
            textSelectColor = getResources().getColor(R.color.task_tab_select_text);
            textUnSelectColor = getResources().getColor(R.color.task_tab_text);
            scrollColor = ContextCompat.getColor(context,  oa.library.R.color.colorPrimaryDark);
        } else {
            textSelectColor = getResources().getColor(R.color.task_tab_select_text);
            textUnSelectColor = getResources().getColor(R.color.white);
            scrollColor = ContextCompat.getColor(context,  oa.library.R.color.white);
        }


        mIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(textSelectColor, textUnSelectColor));
        int finalScrollColor = scrollColor;
        // The bar takes its colour plus 2 dp and 45 dp, converted to pixels for the current
        // density. getTextView gives the bar the title TextView of a tab, or null while that tab's
        // item view does not exist yet.
        mIndicatorView.setScrollBar(new ManyTextFixedWidthColorBar(this, mIndicatorView, finalScrollColor, ViewUtils.dip2pxInt(context, 2f),  ViewUtils.dip2pxInt(context, 45f)) {
            @Override
            public TextView getTextView(int position) {
                View tabItemView = mIndicatorView.getItemView(position);
                if (tabItemView != null) {
                    return (TextView) tabItemView.findViewById(R.id.tv_title);
                }
                return null;
            }
        });
        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, contentViewPager);
        // The title and page overrides follow the same branch order as the colour choice above. A
        // change to the role rules must be made in all three places to keep titles, pages and
        // colours matched.
        mMainTabAdapter = new CustomTitleFragmentAdapter(getSupportFragmentManager()) {

            @Override
            public View getViewForTab(int position, View convertView, ViewGroup container) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_task_title_tab, container, false);
                }

                TextView textView = convertView.findViewById(R.id.tv_title);
                textView.setText(getTitle(position));
                textView.setTextSize(14);
                return convertView;
            }

            @Override
            public String[] getTabTitlesAdapter() {
                if (!TextUtils.isEmpty(empId)) {
                    return getResources().getStringArray(R.array.target_tab_title);
                } else {
                    if (BaseApplication.getInstance().isDeptHead() || BaseApplication.getInstance().isReport()) {
                        return getResources().getStringArray(R.array.leader_target_tab_title);
                    } else {
                        return getResources().getStringArray(R.array.target_tab_title);
                    }
                }
            }

            @Override
            public Fragment getFragmentForPageAdapter(int position) {
                if (!TextUtils.isEmpty(empId)) {
                    // Each position gets a new TaskFinishFragment with the same employee id and
                    // the name from the intent extras.
                    return TaskFinishFragment.newInstance(empId, getIntent().getStringExtra(EMP_NAME));
                } else {

                    if (BaseApplication.getInstance().isDeptHead() || BaseApplication.getInstance().isReport()) {
                        if (position == 0) {
                            // empId is null or empty in this branch, so the page is built for the
                            // current user with an empty name.
                            return TaskFinishFragment.newInstance(empId, "");
                        } else {
                            return MyAssignmentNewFragment.newInstance(empId);
                        }
                    } else {
                        return TaskFinishFragment.newInstance(empId, "");
                    }
                }
            }

        };
        mIndicatorViewPager.setAdapter(mMainTabAdapter);
        // The pager opens on the first tab with no scroll animation. The offscreen limit of 2
        // keeps up to two pages on each side alive when switching tabs.
        mIndicatorViewPager.setCurrentItem(0, false);
        mIndicatorViewPager.setPageOffscreenLimit(2);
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
