/*
 * Binds each of the user's courses to the shared course card, taking the name from the course name
 * and the image from the product URL.
 */
package com.sollenia.train.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.train.R;
import com.sollenia.train.po.MyCourseInfo;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.glide.ImageUtils;

public class MyCourseTaskAdapter extends BaseQuickAdapter<MyCourseInfo, AutoBaseViewHolder> {

    public MyCourseTaskAdapter() {
        super(R.layout.item_my_course_task);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, MyCourseInfo item) {

        helper.setText(R.id.tv_name, item.getCourseName());
        // A directory count of 5 renders as 共5章, and a study count of 30 renders as 30人已学习.
        helper.setText(R.id.tv_directory_count,"共" + item.getDirectoryCount() + "章");
        helper.setText(R.id.tv_study_count, item.getStudyCount() + "人已学习");
        ImageView imageView = helper.getView(R.id.img_pic);
        ImageUtils.toRoundCorners(item.getProductUrl(),imageView, 5f);
    }
}
