/*
 * Hosts the fragment registered at the "/goal/plan" route full-screen, passing on the "select_id"
 * string from this activity's own intent. The activity itself has no presenter.
 */
package com.sollenia.achievements.ui.targetmanager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sollenia.achievements.R;

import oa.library.base.ui.ToolBarActivity;

@Route(path = "/goal/view")
public class MyGoalActivity extends ToolBarActivity {
    FrameLayout my_goal;
    String selectId;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        selectId = getIntent().getStringExtra("select_id");
        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The navigation result is cast to a support Fragment, so the route must resolve to one. A
        // missing "select_id" is forwarded as null.
        final Fragment mMyGoalFragment = (Fragment) ARouter.getInstance().build("/goal/plan").withString("select_id", selectId).navigation(context);
        transaction.replace(R.id.my_goal, mMyGoalFragment);
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved, at the cost of it not being restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_fragment_view;
    }

    @Override
    public Object newP() {
        return null;
    }
}
