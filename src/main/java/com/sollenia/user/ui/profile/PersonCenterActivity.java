/*
 * Hosts PersonCenterFragment in fl_content, passing the accountId, userId and back-button extras
 * from the intent; the back flag defaults to true when missing. There is no presenter, and the
 * status bar is transparent with dark icons on Android M and later.
 */
package com.sollenia.user.ui.profile;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.sollenia.user.R;

import oa.library.base.ui.BaseActivity;
import oa.library.kit.StatusBarUtil;

public class PersonCenterActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.act_my_center;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        PersonCenterFragment personCenterFragment = PersonCenterFragment.newInstance(
                getIntent().getStringExtra("bundle_accountId"),
                getIntent().getStringExtra("bundle_userId"),
                getIntent().getBooleanExtra("bundle_back", true));
        ft.replace(R.id.fl_content, personCenterFragment);
        // commitAllowingStateLoss lets the commit go through even if the activity's state was
        // already saved, instead of throwing.
        ft.commitAllowingStateLoss();
    }



    @Override
    protected void initSystemBarTint() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        // Light-status-bar mode exists only from API 23, so older devices keep the default light
        // icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//状态栏使用深色图标
    }

    @Override
    public Object newP() {
        // No presenter is created for this screen.
        return null;
    }
}
