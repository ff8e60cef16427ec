package com.sollenia.recruitment.ui.position;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sollenia.recruitment.R;
import com.sollenia.recruitment.adapter.PositionManagerAdapter;
import com.sollenia.recruitment.present.PositionListPresent;
import com.sollenia.recruitment.ui.position.detail.PositionDetailActivity;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListFragment;

/**
 * The positions of one status (NetConsts.PositionStatus). Like the part's other lists it shows
 * placeholder rows (there is no position service); a row opens the position's detail.
 */
public class PositionListFragment extends ListFragment<String, PositionListPresent> {

    private final List<String> items = new ArrayList<>();

    public static Fragment newInstance(int status) {
        PositionListFragment fragment = new PositionListFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        items.add("");
        items.add("");
        items.add("");
        mXStateController.showContentView();
        mXStateController.setEmptyView(R.drawable.img_not_found_data, "暂无职位", null);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                PositionDetailActivity.launch(context);
            }
        });
    }

    @Override
    public BaseQuickAdapter<String, AutoBaseViewHolder> getBaseAdapter() {
        PositionManagerAdapter adapter = new PositionManagerAdapter();
        adapter.setNewData(items);
        return adapter;
    }

    @Override
    public PositionListPresent newP() {
        return new PositionListPresent(getArguments() == null ? 0 : getArguments().getInt("status"));
    }
}
