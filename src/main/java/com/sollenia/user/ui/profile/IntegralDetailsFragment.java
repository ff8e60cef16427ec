/*
 * Shows a fixed list of twelve entries built locally, four labels added three times, in a vertical
 * RecyclerView using DayEarnPointsAdapter. Nothing is loaded and no presenter is created. It
 * shares its layout with DayEarnPointsFragment.
 */
package com.sollenia.user.ui.profile;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sollenia.user.R;
import com.sollenia.user.adapter.DayEarnPointsAdapter;

import java.util.ArrayList;

import oa.library.base.ui.BaseFragment;

public class IntegralDetailsFragment extends BaseFragment {
    RecyclerView mintegarlList;
    DayEarnPointsAdapter mDayEarnPointsAdapter;
    ArrayList<String> mData=new ArrayList<>();
    /**
     * MyIntegralActivity's pager adapter calls this for every page after the first.
     */
    public static IntegralDetailsFragment newInstance(int index) {
        IntegralDetailsFragment fragment = new IntegralDetailsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mintegarlList = (RecyclerView) $(R.id.integarl_list);
        mData.add("成果到达10个");
        mData.add("积极参与公司活动");
        mData.add("8月考勤无异常");
        mData.add("积极更新工作进度");

        mData.add("成果到达10个");
        mData.add("积极参与公司活动");
        mData.add("8月考勤无异常");
        mData.add("积极更新工作进度");

        mData.add("成果到达10个");
        mData.add("积极参与公司活动");
        mData.add("8月考勤无异常");
        mData.add("积极更新工作进度");
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mintegarlList.setLayoutManager(mLinearLayoutManager);
        // The adapter is built only after all entries are added, so the list shows all twelve from
        // the start.
        mDayEarnPointsAdapter = new DayEarnPointsAdapter(mData);
        mintegarlList.setAdapter(mDayEarnPointsAdapter);
        //解决滑动冲突
        mintegarlList.setNestedScrollingEnabled(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_integarl_view;
    }

    @Override
    public Object newP() {
        // Returning null gives the base class no presenter for this fragment.
        return null;
    }
}
