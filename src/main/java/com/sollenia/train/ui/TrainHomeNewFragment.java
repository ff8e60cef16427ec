/*
 * Hosts the training section as a tabbed pager built on TabBarFragmentFive, with tab titles read
 * from the train_tab_titles array. On KitKat and later it inserts a white spacer the height of the
 * status bar at the top of the tab layout. It subscribes to TrainHomeEvent on the main thread so
 * other screens can switch the visible tab, and it runs without a presenter.
 */
package com.sollenia.train.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.orhanobut.logger.Logger;
import com.sollenia.train.R;
import com.sollenia.train.net.TrainHomeEvent;
import com.sollenia.train.ui.tabs.TabBarFragmentFive;

import oa.library.kit.StatusBarUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrainHomeNewFragment extends TabBarFragmentFive {

    @Override
    @SuppressLint("NewApi")
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // The spacer is inserted at index 0, above the existing tab content, so the tabs sit below
        // the status bar area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusView = new View(context);
            int statusHeight = StatusBarUtil.getStatusBarHeight(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);
            statusView.setLayoutParams(layoutParams);
            statusView.setBackgroundResource(R.color.white);
            mTabLayout.addView(statusView, 0);
        }
    }

    @Override
    public String[] getTabTitles() {
        return getResources().getStringArray(R.array.train_tab_titles);
    }

    @Override
    public Fragment getFragmentForPageAdapter(int index) {
        // Index 0 gets LearningMallFragment and every other index gets MyTrainingFragment.
        if (index == 0) {
            return new LearningMallFragment();
        } else {
            return new MyTrainingFragment();
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrainHomeEvent(TrainHomeEvent event) {
        Logger.d("event:" + event);
        // Only TO_HOME events, matched by comparing the tag with that constant's ordinal, move the
        // pager, using the event's position as the tab index.
        if (event.getTag() == TrainHomeEvent.Event.TO_HOME.ordinal()) {
            //去首页
            int index = event.getPosition();
            mIndicatorViewPager.setCurrentItem(index, false);
        }
    }

    @Override
    public void onStartLazy() {
        super.onStartLazy();
    }

    @Override
    public Object newP() {
        return null;
    }
}
