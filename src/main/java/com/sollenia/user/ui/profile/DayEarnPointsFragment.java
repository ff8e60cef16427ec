/*
 * Shows a fixed list of ten entries built locally, five labels added twice, in a vertical
 * RecyclerView using IntegarlDetailsAdapter. Nothing is loaded and no presenter is created.
 */
package com.sollenia.user.ui.profile;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sollenia.user.R;
import com.sollenia.user.adapter.IntegarlDetailsAdapter;

import java.util.ArrayList;

import oa.library.base.ui.BaseFragment;

public class DayEarnPointsFragment extends BaseFragment {
    RecyclerView mintegarlList;
    IntegarlDetailsAdapter mIntegarlDetailsAdapter;
    ArrayList<String> mData=new ArrayList<>();

    public static DayEarnPointsFragment newInstance(int index) {
        DayEarnPointsFragment fragment = new DayEarnPointsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The list and the adapter both depend on this view id being present in frg_integarl_view.
        mintegarlList = (RecyclerView) $(R.id.integarl_list);
        mData.add("积极参与公司活动");
        mData.add("8月考勤无异常");
        mData.add("8月工作进度每日更新");
        mData.add("成果到达5个");
        mData.add("点赞王");
        mData.add("积极参与公司活动");
        mData.add("8月考勤无异常");
        mData.add("8月工作进度每日更新");
        mData.add("成果到达5个");
        mData.add("点赞王");
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mintegarlList.setLayoutManager(mLinearLayoutManager);
        mIntegarlDetailsAdapter = new IntegarlDetailsAdapter(mData);
        mintegarlList.setAdapter(mIntegarlDetailsAdapter);
        // With nested scrolling off, the list moves together with an enclosing scrolling parent
        // instead of scrolling on its own.
        mintegarlList.setNestedScrollingEnabled(false);
    }

    @Override
    public int getLayoutId() {
        // IntegralDetailsFragment uses the same layout.
        return R.layout.frg_integarl_view;
    }

    @Override
    public Object newP() {
        // Returning null gives the base class no presenter for this fragment.
        return null;
    }


}
