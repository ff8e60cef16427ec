package com.sollenia.calendar.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import oa.library.base.ui.BaseActivity;

/**
 * A calendar on a screen of its own (the /calendar/newHome page): one's own when opened without a
 * user, else the calendar a colleague shares.
 */
@Route(path = "/calendar/schedulePage")
public class ScheduleActivity extends BaseActivity {

    public static void launch(Context context, String userId, String userName) {
        Intent intent = new Intent(context, ScheduleActivity.class);
        intent.putExtra("bundle_userId", userId);
        intent.putExtra("bundle_userName", userName);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Fragment fragment = (Fragment) ARouter.getInstance().build("/calendar/newHome")
                    .with(getIntent().getExtras())
                    .navigation(context);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public Object newP() {
        return null;
    }
}
