/*
 * Builds the task screen: a tab pager with the new-task list on the first tab and the goal list on
 * the others, plus a draggable create-task button. The button's touch listener moves it up and
 * down between the top of its parent and a bottom limit taken from the display size. Its click
 * listener opens the assignment-type screen. The return value of onTouch decides whether a press
 * ends as a click or as a drag.
 */
package com.sollenia.workbench.ui.task;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollenia.workbench.R;
import com.sollenia.workbench.ui.goal.GoalListFragment;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.viewpager.SViewPager;

import oa.library.adapter.CustomTitleFragmentAdapter;
import oa.library.base.ui.BaseFragment;

/**
 * @description: 任务tab界面
 */
public class TaskFragment extends BaseFragment implements View.OnTouchListener {

    private FixedIndicatorView mIndicatorView;
    private SViewPager contentViewPager;
    private IndicatorViewPager mIndicatorViewPager;
    private CustomTitleFragmentAdapter mMainTabAdapter;
    private TextView tv_creat_task;


    @Override
    public void initData(Bundle savedInstanceState) {
        mIndicatorView = $(R.id.title_indicator);
        contentViewPager = $(R.id.content_viewPager);
        // Lets the user swipe between pages as well as tap the tabs.
        contentViewPager.setCanScroll(true);
        tv_creat_task = $(R.id.tv_creat_task);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // This is the bottom bound for dragging, in pixels: display height minus 250. Both bounds
        // are read only here and are not updated afterwards.
        screenHeight = dm.heightPixels - 250;
        // Both listeners are set on the same view. onTouch runs first, and its return value
        // decides whether the click listener below fires.
        tv_creat_task.setOnTouchListener(this);
        tv_creat_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssignmentTypeActivity.launch(getActivity());
            }
        });
        tabShow();
    }

    private void tabShow() {
        int textSelectColor = getResources().getColor(R.color.color_24b684);
        int textUnSelectColor = getResources().getColor(R.color.color_2c3239);
        mIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(textSelectColor, textUnSelectColor));

        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, contentViewPager);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        mMainTabAdapter = new CustomTitleFragmentAdapter(getChildFragmentManager()) {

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
                return getResources().getStringArray(R.array.task_tab_title);
            }


            @Override
            public Fragment getFragmentForPageAdapter(int position) {
                // Position 0 is the new-task list, and any other position gets a new
                // GoalListFragment.
                if (position == 0) {
                    return new TaskNewFragment();
                } else {
                    return new GoalListFragment();
                }
            }
        };
        mIndicatorViewPager.setAdapter(mMainTabAdapter);
        mIndicatorViewPager.setCurrentItem(0, false);
        // The limit equals the adapter's page count, so created pages are kept alive while the
        // user switches tabs.
        mIndicatorViewPager.setPageOffscreenLimit(mMainTabAdapter.getCount());
    }


    @Override
    public Object newP() {
        return null;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fg_task_tab;
    }

    /**
     * These are the raw screen coordinates of the last touch point. lastY is updated on every
     * move, so each step moves the view by the distance since the previous event.
     */
    int lastX, lastY;
    /**
     * This is the raw Y at finger down, used to measure the total travel against the touch slop.
     */
    int downY;
    /**
     * Despite its name, this is true once the press has moved past the touch slop, which marks a
     * drag.
     */
    boolean isclick;
    int screenWidth;
    int screenHeight;


    /**
     * Drags the view vertically only. Returning true consumes the event. DOWN returns false so the
     * view still gets the press, and an UP without a drag returns false so onClick fires.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // 记录按下时的坐标
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                downY = lastY;
                isclick = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moving past the touch slop makes the press a drag; a finger's jitter does not.
                if (Math.abs((int) event.getRawY() - downY) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                    isclick = true;
                }
                // 只在竖直方向上移动
                int dy = (int) event.getRawY() - lastY;
                int top = v.getTop() + dy;
                int bottom = v.getBottom() + dy;
                int left = v.getLeft();
                int right = v.getRight();
                // 下面判断移动是否超出屏幕
                if (top < 0) {
                    top = 0;
                    bottom = top + v.getHeight();
                }
                // bottom不能大于屏幕高度
                if (bottom > screenHeight) {
                    bottom = screenHeight;
                    top = bottom - v.getHeight();
                }
                // left and right come from the current frame, so the horizontal position never
                // changes.
                v.layout(left, top, right, bottom);
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            }
            case MotionEvent.ACTION_UP:
                // A press that moved past the touch slop counts as a drag (isclick) and suppresses
                // the click, however short it was. A tap without such a move still clicks.
                System.out.println("执行顺序" + "up");

                break;
        }
        // isclick stays true until the next DOWN, so once a press becomes a drag, its later MOVE
        // events and the UP are all consumed.
        return isclick;

    }


}
