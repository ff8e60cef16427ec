/*
 * Hosts the workbench screen. initData makes the status bar translucent, gets a fragment from the
 * ARouter path "/new/workbench/page" and puts it into the calendar_fragment container; no
 * presenter is used.
 */
package com.sollenia.workbench.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sollenia.workbench.R;

import oa.library.base.ui.BaseActivity;

public class WorkbenchActivity extends BaseActivity {

    private Fragment mCalendarFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_workbench;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction();
        FragmentTransaction transationCalendar = fragmentManager.beginTransaction();
        // navigation returns an Object, so the cast relies on the route resolving to a support
        // Fragment.
        mCalendarFragment = (Fragment) ARouter.getInstance()
                .build("/new/workbench/page")
                .navigation(context);
        transationCalendar.replace(R.id.calendar_fragment, mCalendarFragment);
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        transationCalendar.commitAllowingStateLoss();
    }

    @Override
    public Object newP() {
        return null;
    }
}
