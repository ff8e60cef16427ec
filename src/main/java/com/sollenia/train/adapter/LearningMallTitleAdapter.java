/*
 * Binds each college entry to a cell that shows its name and a rounded image.
 */
package com.sollenia.train.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.train.R;
import com.sollenia.train.po.LearningCollegeListModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.glide.ImageUtils;

public class LearningMallTitleAdapter extends BaseQuickAdapter<LearningCollegeListModel, AutoBaseViewHolder> {

    public LearningMallTitleAdapter() {
        super(R.layout.item_learning_mall_title);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, LearningCollegeListModel item) {
        helper.itemView.getContext();
        helper.setText(R.id.tv_title, item.getName());
        ImageView imageView = helper.getView(R.id.course_img);
        // The corner radius here is 17.5, larger than the 5 the course adapters use, so these
        // images get much rounder corners.
        ImageUtils.toRoundCorners(item.getImgUrl(),imageView, 17.5f);
    }
}
