/*
 * List fragment for the already-evaluated tab of the interview arrangement screen, with rows drawn
 * from item_already_evaluated. initData fills the items list, shows the content state, sets an
 * empty-state image and text, and opens InterviewEvaluationActivity on any row tap. getBaseAdapter
 * hands that same items list to a new adapter. Row type is plain String, matching the ListFragment
 * type parameter.
 */
package com.sollenia.recruitment.ui.interview;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sollenia.recruitment.R;
import com.sollenia.recruitment.present.AlreadyEvaluatedPresent;
import com.sollenia.recruitment.ui.resume.interview.InterviewEvaluationActivity;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListFragment;

public class AlreadyEvaluatedFragment extends ListFragment<String, AlreadyEvaluatedPresent> {

    AlreadyEvaluatedAdapter mAlreadyEvaluatedAdapter;

    public static AlreadyEvaluatedFragment newInstance(int cate) {
        return new AlreadyEvaluatedFragment();
    }

    @Override
    public AlreadyEvaluatedPresent newP() {
        return new AlreadyEvaluatedPresent();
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
        mAlreadyEvaluatedAdapter = new AlreadyEvaluatedAdapter();
        mAlreadyEvaluatedAdapter.setNewData(items);
        return mAlreadyEvaluatedAdapter;
    }

    /**
     * Inner row adapter, so it holds a reference to the enclosing fragment.
     */
    public class AlreadyEvaluatedAdapter extends BaseQuickAdapter<String, AutoBaseViewHolder> {

        public AlreadyEvaluatedAdapter() {
            super(R.layout.item_already_evaluated);
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, String item) {

        }
    }
}
