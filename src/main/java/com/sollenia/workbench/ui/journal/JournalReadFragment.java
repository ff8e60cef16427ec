/*
 * Shows the staff who have read an entry in a six-column grid. The list comes from the fragment
 * arguments, and a no-data label appears when it is null or empty.
 */
package com.sollenia.workbench.ui.journal;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sollenia.workbench.R;
import com.sollenia.workbench.adapter.LookStaffAdapter;

import java.util.ArrayList;

import oa.library.base.ui.BaseFragment;
import oa.library.model.ViewLogDetailsModel;

public class JournalReadFragment extends BaseFragment {
    public static final String READ_LIST = "read_list";
    ArrayList<ViewLogDetailsModel.ReadListModel> readList;
    RecyclerView mRankingList;
    private LookStaffAdapter mRankingListAdapter;
    int position;
    TextView tv_no_data;

    /**
     * Stores the list in the arguments as a Serializable; initData reads it from there, so it
     * expects a fragment created by this method.
     */
    public static JournalReadFragment newInstance(ArrayList<ViewLogDetailsModel.ReadListModel> readList) {
        JournalReadFragment fragment = new JournalReadFragment();
        Bundle args = new Bundle();
        args.putSerializable(READ_LIST, readList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.read_list;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        readList = (ArrayList<ViewLogDetailsModel.ReadListModel>) getArguments().getSerializable(READ_LIST);
        mRankingList = $(R.id.ranking_list);
        tv_no_data = $(R.id.tv_no_data);
        // Six columns per row. Nested scrolling is turned off so the grid does not scroll apart
        // from its parent.
        GridLayoutManager mManager = new GridLayoutManager(context, 6, GridLayoutManager.VERTICAL, false);
        mRankingList.setLayoutManager(mManager);
        mRankingList.setNestedScrollingEnabled(false);
        mRankingListAdapter = new LookStaffAdapter();
        mRankingList.setAdapter(mRankingListAdapter);
        // The label is chosen before any data is set, and a null list is still passed to
        // setNewData.
        if (readList != null && readList.size() > 0) {
            tv_no_data.setVisibility(View.GONE);
        } else {
            tv_no_data.setVisibility(View.VISIBLE);
        }
        mRankingListAdapter.setNewData(readList);
    }

    /**
     * Both lazy lifecycle hooks only call the base class.
     */
    @Override
    protected void onStopLazy() {
        super.onStopLazy();

    }

    @Override
    protected void onDestoryLazy() {
        super.onDestoryLazy();
    }

}
