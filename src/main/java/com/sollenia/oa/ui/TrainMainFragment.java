package com.sollenia.oa.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sollenia.oa.R;

import oa.library.base.ui.BaseFragment;
import oa.library.kit.StatusBarUtil;

public class TrainMainFragment extends BaseFragment implements View.OnClickListener {

    TextView mMenuBtn;
    TextView mCenterTitle;
    Toolbar mToolbar;
    AppBarLayout mAppbar;


    Fragment trainHomeFragment;

    @Override
    public int getLayoutId() {
        return R.layout.frg_msg_main;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle bundle) {
        mAppbar = $(R.id.appbar);
        mToolbar = $(R.id.toolbar);

        mCenterTitle = $(R.id.center_title);
        mCenterTitle.setText(R.string.menu3);
        mCenterTitle.setVisibility(View.VISIBLE);

        mMenuBtn = $(R.id.menu_btn);
        mMenuBtn.setText("我的学习");
        mMenuBtn.setVisibility(View.VISIBLE);
        mMenuBtn.setOnClickListener(this);

        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
            // The cast requires the toolbar's parent to be a LinearLayout. Any other parent throws
            // ClassCastException.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mToolbar.getLayoutParams();
            // Pushes the toolbar below the status bar by the status bar's height.
            lp.topMargin = statusBarHeight;
        }
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // The route result is cast directly to Fragment, so "/train/home" must resolve to a
        // Fragment.
        trainHomeFragment = (Fragment) ARouter.getInstance().build("/train/home").navigation(context);
        // The page is added through the child fragment manager, so its lifecycle follows this
        // fragment.
        fragmentTransaction.replace(R.id.container,trainHomeFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menu_btn) {
            ARouter.getInstance().build("/train/myStudy").navigation(context);
        }
    }

    @Override
    public void onStartLazy() {
        super.onStartLazy();
        // The lazy start is forwarded only when the routed page is a BaseFragment. Pages of any
        // other type never receive it.
        if (trainHomeFragment instanceof BaseFragment) {
            ((BaseFragment)trainHomeFragment).onStartLazy();
        }
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
    }
}
