/*
 * Lists a person's growth trajectory entries on top of the ListActivity base, using
 * GrowthTrajectoryAdapter. The presenter is built from the bundle_userId extra, so that id decides
 * whose entries are shown. launch is the entry point that fills in the extras.
 */
package com.sollenia.user.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.user.R;
import com.sollenia.user.adapter.GrowthTrajectoryAdapter;
import com.sollenia.user.po.GrowthTrajectoryModel;
import com.sollenia.user.present.GrowthTrajectoryInfoPresent;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListActivity;
import oa.library.utils.ViewUtils;

/**
 * 成长轨迹详情页面
 */
public class GrowthTrajectoryInfoActivity extends ListActivity<GrowthTrajectoryModel, GrowthTrajectoryInfoPresent> {

    String accountId = null;
    String empId = null;

    /**
     * 用来创建GrowthTrajectoryInfoActivity 的公共静态方法。
     *
     * @param context
     * @param accountId
     * @param empId 查看谁的成长轨迹
     */
    public static void launch(Activity context, String accountId, String empId) {
        Intent intent = new Intent(context, GrowthTrajectoryInfoActivity.class);
        intent.putExtra("bundle_accountId", accountId);
        // The employee id goes under bundle_userId, which is the key newP reads.
        intent.putExtra("bundle_userId", empId);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        // Pads the white list by 15dp on the left and right, 0 on top and 10dp at the bottom, each
        // converted to pixels for the screen density.
        mRecyclerView.setPadding(ViewUtils.dip2pxInt(context, 15f), ViewUtils.dip2pxInt(context, 0f),
                ViewUtils.dip2pxInt(context, 15f), ViewUtils.dip2pxInt(context, 10f));
    }

    @Override
    public BaseQuickAdapter<GrowthTrajectoryModel, AutoBaseViewHolder> getBaseAdapter() {
        // A new adapter is created on each call.
        return new GrowthTrajectoryAdapter();
    }

    @Override
    public GrowthTrajectoryInfoPresent newP() {
        // If the extra is missing, getStringExtra returns null and the presenter gets a null id.
        return new GrowthTrajectoryInfoPresent(getIntent().getStringExtra("bundle_userId"));
    }
}
