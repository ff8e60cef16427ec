/*
 * Shows one row per string in the week list. Each row holds a nested list backed by
 * WeeklyItemInfoAdapter over the whole week list, and a comment list built from one fixed comment.
 * Taps on a comment go to the OnSelectItemListener.
 */
package com.sollenia.workbench.adapter;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.model.CommentModel;
import com.sollenia.workbench.model.NewMomentDiscuss;
import com.sollenia.workbench.view.CommentRecyclerView;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.ListUtils;

/**
 * 个人周看板的明细
 */

public class OthersWeeklyInfoAdapter extends BaseQuickAdapter<String, AutoBaseViewHolder> {
    ArrayList<String> week = new ArrayList<>();
    public OthersWeeklyInfoAdapter(ArrayList<String> week) {
        // The same list object serves as this adapter's data and as the week field, and every
        // row's nested adapter gets the full list rather than the row's own item.
        super(R.layout.item_info_weekly, week);
        this.week = week;
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, String item) {
        RecyclerView recycler = helper.getView(R.id.item_info_recyclerview);
        // A new layout manager and nested adapter are created on every bind.
        recycler.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext()));
        recycler.setAdapter(new WeeklyItemInfoAdapter(week));
        // The comment list always holds exactly one entry, so the isEmpty check below always takes
        // the visible branch.
        List<NewMomentDiscuss> planComment1 = new ArrayList<>();
        NewMomentDiscuss comment1 = new NewMomentDiscuss();
        comment1.setCreatedByName("张三");
        comment1.setContent("30几万人的小国都能踢进世界杯，30几万人的小国都能");
        planComment1.add(comment1);
        CommentRecyclerView globalCommentRv = helper.getView(R.id.rv_comment);
        // setNestedScrollingEnabled exists on View only from API 21; turning it off leaves
        // scrolling to the outer list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            globalCommentRv.setNestedScrollingEnabled(false);
        }
        if (ListUtils.isEmpty(planComment1)) {
            globalCommentRv.setVisibility(View.GONE);
        } else {
            globalCommentRv.setVisibility(View.VISIBLE);
            globalCommentRv.setAdapterView(planComment1);
            globalCommentRv.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(CommentAdapter adapter, View view, int position) {
                    if (mOnItemClickListener != null) {
                        // The tapped comment is passed on as a CommentModel. The position goes in
                        // both the pos and the type argument.
                        CommentModel comment = adapter.getItem(position);
                        mOnItemClickListener.onItemCommentReply(position, comment, position);
                    }
                }

                @Override
                public void onFooterViewClick(View view, CommentAdapter adapter) {

                }
            });
        }
    }

    public interface OnSelectItemListener {
        void onItemCommentReply(int pos, CommentModel published, int type);
    }

    private OnSelectItemListener mOnItemClickListener;

    /**
     * Comment taps are ignored while no listener is set.
     */
    public void setOnItemClickListener(OnSelectItemListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
