/*
 * RecyclerView that, through any constructor, sets itself up as a vertical list backed by its own
 * CommentAdapter. setAdapterView copies fields from each NewMomentDiscuss into a new CommentModel
 * and replaces the adapter's data. Item clicks from the adapter are passed to the single listener
 * set by setOnItemClickListener.
 */
package com.sollenia.workbench.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.adapter.CommentAdapter;
import com.sollenia.workbench.model.CommentModel;
import com.sollenia.workbench.model.NewMomentDiscuss;

import java.util.ArrayList;
import java.util.List;

import oa.library.utils.ListUtils;

public class CommentRecyclerView extends RecyclerView {

    private CommentAdapter mCommentAdapter;

    private TextView mFooterTextView;

    private OnItemClickListener mOnItemClickListener;


    public CommentRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public CommentRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        // With change animations off, an updated row is redrawn in place instead of cross-fading.
        if (getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
        }

        mCommentAdapter = new CommentAdapter();
        mCommentAdapter.setHeaderFooterEmpty(false, false);
        setAdapter(mCommentAdapter);
        // Clicks are dropped while no listener is set; the listener gets the concrete
        // CommentAdapter.
        mCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mCommentAdapter, view, i);
                }

            }
        });
    }

    public void setAdapterView(List<NewMomentDiscuss> list) {
        List<CommentModel> commentModelList = transferJavaBean(list);
        // setNewData swaps in the whole list, so each call replaces earlier comments instead of
        // appending.
        mCommentAdapter.setNewData(commentModelList);
    }

    private List<CommentModel> transferJavaBean(List<NewMomentDiscuss> list) {
        List<CommentModel> commentModelList = new ArrayList<>();
        int length = ListUtils.getSize(list);
        for (int i = 0; i < length; i++) {
            NewMomentDiscuss discuss = list.get(i);
            CommentModel model = new CommentModel();
            model.setId(discuss.getId());
            model.setCompanyId(discuss.getCompanyId());
            model.setContent(discuss.getContent());
            // createdBy and createdByName become userid and name, the reply target fields carry
            // over, and hasSubMoment is false for every converted comment.
            model.setUserid(discuss.getCreatedBy());
            model.setName(discuss.getCreatedByName());
            model.setCreatedTime(discuss.getCreatedTime());
            model.setReplayedName(discuss.getReplayedName());
            model.setReplayedAccountId(discuss.getReplayedAccountId());
            model.setHasSubMoment(false);
            commentModelList.add(model);
        }
        return commentModelList;
    }

    public interface OnItemClickListener{
        void onItemClick(CommentAdapter adapter, View view, int i);
        void onFooterViewClick(View view, CommentAdapter adapter);
    }

    /**
     * One listener is kept; a later call replaces it and null stops the forwarding.
     */
    public void setOnItemClickListener(OnItemClickListener l){
        mOnItemClickListener = l;
    }

}
