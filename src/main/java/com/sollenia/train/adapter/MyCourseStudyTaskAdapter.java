/*
 * Binds each course task to the shared course card layout with its title, section count, learner
 * count and rounded image.
 */
package com.sollenia.train.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.train.R;
import com.sollenia.train.po.CourseTaskInfo;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.glide.ImageUtils;

public class MyCourseStudyTaskAdapter extends BaseQuickAdapter<CourseTaskInfo, AutoBaseViewHolder> {

    public MyCourseStudyTaskAdapter() {
        super(R.layout.item_my_course_task);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, CourseTaskInfo item) {

        helper.setText(R.id.tv_name, item.getTitle());
        // The section count is written into the chapter-count view, so 8 sections show as 共8章.
        helper.setText(R.id.tv_directory_count,"共" + item.getSectionCount() + "章");
        helper.setText(R.id.tv_study_count, item.getStudyCount() + "人已学习");
        ImageView imageView = helper.getView(R.id.img_pic);
        ImageUtils.toRoundCorners(item.getImgUrl(),imageView, 5f);
    }
}
