/*
 * Binds each curriculum group to a row that shows its name and a nested list of its courses,
 * choosing the nested layout by the group's type. Offline groups get a one-column vertical list
 * driven by LearningMallCurriculumVerticalAdapter, and every other type gets a two-column grid
 * driven by LearningMallCurriculumLevelAdapter. Taps inside either nested list go to the one outer
 * listener along with the group's type, so the caller can tell which kind of course was picked.
 */
package com.sollenia.train.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.train.R;
import com.sollenia.train.po.LearningCurriculumListModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.ViewUtil;
import oa.library.widget.WrapContentLinearLayoutManager;

public class LearningMallCurriculumAdapter extends BaseQuickAdapter<LearningCurriculumListModel, AutoBaseViewHolder> {

    /**
     * Read when a tap happens rather than when a row is bound, so a listener set after rows are
     * bound still receives clicks; while it is null, taps are dropped.
     */
    private OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener{
        public void onItemClick(String type,LearningCurriculumListModel.CurriculumList curriculumList);
    }

    public LearningMallCurriculumAdapter() {
        super(R.layout.item_learning_mall_curriculum);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, final LearningCurriculumListModel item) {
        helper.itemView.getContext();
        // Hides the divider only on the final row: with three items, positions 0 and 1 show it and
        // position 2 does not.
        helper.setVisible(R.id.view_line, helper.getLayoutPosition() != (getItemCount() - 1));
        helper.setText(R.id.tv_name, item.getName());
        RecyclerView recyclerViewLevel = helper.getView(R.id.recyclerview_level);
        RecyclerView recyclerViewVertical = helper.getView(R.id.recyclerview_vertical);

        // The two nested views are switched in opposite directions here and in the else branch, so
        // a recycled row that last held the other type shows only the list that matches this item.
        if (item.getType().equals("offline")){
            ViewUtil.setGone(recyclerViewLevel);
            ViewUtil.setVisible(recyclerViewVertical);
            // A new inner adapter and layout manager are built on every bind, replacing whatever
            // the recycled row held before.
            final LearningMallCurriculumVerticalAdapter adapter = new LearningMallCurriculumVerticalAdapter();
            recyclerViewVertical.setLayoutManager(new WrapContentLinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
            recyclerViewVertical.setNestedScrollingEnabled(false);
            recyclerViewVertical.setAdapter(adapter);
            adapter.setNewData(item.getDetailsList());
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    LearningCurriculumListModel.CurriculumList data = (LearningCurriculumListModel.CurriculumList) adapter.getItem(position);
                    if (mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(item.getType(),data);
                    }
                }
            });
        }else {
            ViewUtil.setVisible(recyclerViewLevel);
            ViewUtil.setGone(recyclerViewVertical);
            final LearningMallCurriculumLevelAdapter adapter = new LearningMallCurriculumLevelAdapter();
            recyclerViewLevel.setLayoutManager(new GridLayoutManager(mContext,2,GridLayoutManager.VERTICAL,false));
            recyclerViewLevel.setNestedScrollingEnabled(false);
            recyclerViewLevel.setAdapter(adapter);
            adapter.setNewData(item.getDetailsList());
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    LearningCurriculumListModel.CurriculumList data = (LearningCurriculumListModel.CurriculumList) adapter.getItem(position);
                    if (mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(item.getType(),data);
                    }
                }
            });
        }

    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

}
