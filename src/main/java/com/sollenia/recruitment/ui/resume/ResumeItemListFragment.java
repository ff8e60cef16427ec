/*
 * A list page of resume entries built on the library's ListFragment, with a ResumeListPresent
 * presenter. getBaseAdapter creates a ResumeListAdapter and gives it demoItems. initData adds
 * seven entries to that list, switches the state controller to its content view and sets the empty
 * view. Tapping any row opens ResumeDetailActivity.
 */
package com.sollenia.recruitment.ui.resume;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sollenia.recruitment.R;
import com.sollenia.recruitment.adapter.ResumeListAdapter;
import com.sollenia.recruitment.present.ResumeListPresent;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListFragment;

public class ResumeItemListFragment extends ListFragment<String, ResumeListPresent> {
    ResumeListAdapter mResumeListAdapter;
    List<String> demoItems = new ArrayList<>();

    public static ResumeItemListFragment newInstance(int position) {
        ResumeItemListFragment fragment = new ResumeItemListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        demoItems.add("aaa");
        demoItems.add("aaa");
        demoItems.add("aaa");
        demoItems.add("aaa");
        demoItems.add("aaa");
        demoItems.add("aaa");
        demoItems.add("aaa");
        // Switches to the content view first, then registers the empty view with the not-found
        // image and its message.
        mXStateController.showContentView();
        mXStateController.setEmptyView(R.drawable.img_not_found_data, "暂无简历", null);
        // Added as an item touch listener on the RecyclerView. The position is ignored, so every
        // row opens the same detail screen.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ResumeDetailActivity.launch(context);
            }
        });
    }

    @Override
    public BaseQuickAdapter<String, AutoBaseViewHolder> getBaseAdapter() {
        mResumeListAdapter = new ResumeListAdapter();
        mResumeListAdapter.setNewData(demoItems);
        return mResumeListAdapter;
    }

    @Override
    public ResumeListPresent newP() {
        return new ResumeListPresent();
    }
}
