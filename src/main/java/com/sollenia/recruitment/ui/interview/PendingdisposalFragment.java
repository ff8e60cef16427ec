/*
 * List fragment for the pending-disposal tab of the interview arrangement screen, with rows drawn
 * from item_pending_disposal. initData fills the items list, shows the content state, sets an
 * empty-state image and text, and opens InterviewEvaluationActivity on any row tap. getBaseAdapter
 * hands that same items list to a new adapter. Apart from the row layout and presenter, the steps
 * match the already-evaluated tab.
 */
package com.sollenia.recruitment.ui.interview;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sollenia.recruitment.R;
import com.sollenia.recruitment.present.PendingDisposalPresent;
import com.sollenia.recruitment.ui.resume.interview.InterviewEvaluationActivity;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListFragment;

public class PendingdisposalFragment extends ListFragment<String, PendingDisposalPresent> {

    PendingdisposalAdapter mPendingdisposalAdapter;

    public static PendingdisposalFragment newInstance(int cate) {
        return new PendingdisposalFragment();
    }

    @Override
    public PendingDisposalPresent newP() {
        return new PendingDisposalPresent();
    }

    List<String> items = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);


        items.add("aaa");
        items.add("aaa");
        items.add("aaa");
        items.add("aaa");
        items.add("aaa");
        items.add("aaa");
        items.add("aaa");

        // Switches to content right away, before any load; the empty view shows the not-found
        // image with the text "no data yet".
        mXStateController.showContentView();
        mXStateController.setEmptyView(R.drawable.img_not_found_data, "暂无数据", null);
        // Every row opens the evaluation screen with false, whatever position is tapped.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                InterviewEvaluationActivity.launch(context, false);
            }
        });
    }

    @Override
    public BaseQuickAdapter<String, AutoBaseViewHolder> getBaseAdapter() {
        // Builds a new adapter on each call, backed by the fragment's items list.
        mPendingdisposalAdapter = new PendingdisposalAdapter();
        mPendingdisposalAdapter.setNewData(items);
        return mPendingdisposalAdapter;
    }

    /**
     * Inner row adapter, so it holds a reference to the enclosing fragment.
     */
    public class PendingdisposalAdapter extends BaseQuickAdapter<String, AutoBaseViewHolder> {

        public PendingdisposalAdapter() {
            super(R.layout.item_pending_disposal);
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, String item) {

        }
    }
}
