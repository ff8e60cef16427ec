/*
 * Binds each recent broadcast to the shared course card and turns its course type into a colored
 * internal or external label in the chapter-count view.
 */
package com.sollenia.train.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.train.R;
import com.sollenia.train.po.RecentlyBroadcastInfoModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.glide.ImageUtils;

public class RecentlyBroadcastAdapter extends BaseQuickAdapter<RecentlyBroadcastInfoModel, AutoBaseViewHolder> {

    public RecentlyBroadcastAdapter() {
        super(R.layout.item_my_course_task);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, RecentlyBroadcastInfoModel item) {

        ImageView imageView = helper.getView(R.id.img_pic);
        ImageUtils.toRoundCorners(item.getImgUrl(),imageView, 5f);
        TextView textView = helper.getView(R.id.tv_directory_count);
        helper.setText(R.id.tv_name, item.getTitle());
        // Only "in" and "out" are matched; any other type leaves that label's text and color as
        // the reused view last held them.
        if (item.getCourseType().equals("in")){
            helper.setText(R.id.tv_directory_count,"内部课程");
            textView.setTextColor(mContext.getResources().getColor(R.color.task_notstart));
        }else if (item.getCourseType().equals("out")){
            textView.setTextColor(mContext.getResources().getColor(R.color.color_0e8ffd));
            helper.setText(R.id.tv_directory_count, "外部课程");
        }
        // The learner count goes into the usual study-count slot, so 7 becomes 7人已学习.
        helper.setText(R.id.tv_study_count, item.getStudyCount() + "人已学习");
    }
}
