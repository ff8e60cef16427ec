/*
 * Two-tab screen, routed as /schedule/sharePage, that lists shared schedules. Tab titles come from
 * a string-array resource. Position 0 shows a ShareListFragment for the FROM share type and every
 * other position one for the TO type.
 */
package com.sollenia.calendar.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sollenia.calendar.R;
import com.sollenia.calendar.data.ScheduleHelper;

import oa.library.base.ui.tabs.TitleTabBarActivity;

@Route(path = "/schedule/sharePage")
public class ScheduleShareActivity extends TitleTabBarActivity{

    public static void launch(Context context) {
        Intent intent = new Intent(context, ScheduleShareActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Hides the shadow view inherited from TitleTabBarActivity.
        mShadowView.setVisibility(View.GONE);
    }

    @Override
    public String[] getTabTitles() {
        return getResources().getStringArray(R.array.schedule_share_tab_title);
    }

    @Override
    public Fragment getFragmentForPageAdapter(int position) {
        // Only position 0 is tested, so every other position maps to the TO type.
        if (position == 0) {
            return ShareListFragment.newInstance(ScheduleHelper.ShareType.FROM.getType());
        }
        return ShareListFragment.newInstance(ScheduleHelper.ShareType.TO.getType());
    }

    @Override
    public Object newP() {
        return null;
    }

}
