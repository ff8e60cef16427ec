/*
 * Binds one category row per TagModelListModel into item_course_cate: the category name, a "more"
 * button and up to three course cards. The cards are filled from the first three entries of the
 * category's course list. Taps on "more" and on each card are only registered as child clicks
 * here, so the code that owns the adapter handles them. The number of courses picks how many cards
 * are filled and how the rest are hidden.
 */
package com.sollenia.train.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.train.R;
import com.sollenia.train.po.CourseTaskInfo;
import com.sollenia.train.po.TagModelListModel;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.glide.ImageUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.ViewUtils;

public class CourseCateHomeAdapter extends BaseQuickAdapter<TagModelListModel, AutoBaseViewHolder> {

    public CourseCateHomeAdapter() {
        super(R.layout.item_course_cate);
    }

    @Override
    protected void convert(AutoBaseViewHolder holder, TagModelListModel item) {
        Context context = holder.itemView.getContext();
        LinearLayout cateLL = holder.getView(R.id.course_cate_ll);
        ((RecyclerView.LayoutParams) cateLL.getLayoutParams()).topMargin = ViewUtils.dip2pxInt(context, 10);
        holder.setText(R.id.cate_name, item.getName());
        holder.addOnClickListener(R.id.more);
        List<CourseTaskInfo> infoList = item.getCourseModelList();
        // The list size selects the branch. Courses beyond the third are never shown; for example,
        // 5 courses fill cards 1 to 3 and ignore the last two.
        int size = ListUtils.getSize(infoList);
        // Click listeners are registered for all three cards whatever the size, including cards
        // that end up hidden.
        holder.addOnClickListener(R.id.course_1);
        holder.addOnClickListener(R.id.course_2);
        holder.addOnClickListener(R.id.course_3);
        // setVisible(true) here also restores cards that a recycled holder had collapsed in the
        // empty case.
        if (size >= 3) {
            holder.setVisible(R.id.course_1, true);
            ImageView img = holder.getView(R.id.course_img_1);
            ImageUtils.loadImageView(infoList.get(0).getImgUrl(), img);
            holder.setText(R.id.course_name_1, infoList.get(0).getTitle());
            // The count is turned into a String first, because setText with a bare int would be
            // taken as a string resource id.
            holder.setText(R.id.course_stay_count_1, "" + infoList.get(0).getStudyCount());
            holder.setVisible(R.id.course_2, true);
            img = holder.getView(R.id.course_img_2);
            ImageUtils.loadImageView(infoList.get(1).getImgUrl(), img);
            holder.setText(R.id.course_name_2, infoList.get(1).getTitle());
            holder.setText(R.id.course_stay_count_2, "" + infoList.get(1).getStudyCount());
            holder.setVisible(R.id.course_3, true);
            img = holder.getView(R.id.course_img_3);
            ImageUtils.loadImageView(infoList.get(2).getImgUrl(), img);
            holder.setText(R.id.course_name_3, infoList.get(2).getTitle());
            holder.setText(R.id.course_stay_count_3, "" + infoList.get(2).getStudyCount());
        } else if (size == 2) {
            holder.setVisible(R.id.course_1, true);
            ImageView img = holder.getView(R.id.course_img_1);
            ImageUtils.loadImageView(infoList.get(0).getImgUrl(), img);
            holder.setText(R.id.course_name_1, infoList.get(0).getTitle());
            holder.setText(R.id.course_stay_count_1, "" + infoList.get(0).getStudyCount());
            holder.setVisible(R.id.course_2, true);
            img = holder.getView(R.id.course_img_2);
            ImageUtils.loadImageView(infoList.get(1).getImgUrl(), img);
            holder.setText(R.id.course_name_2, infoList.get(1).getTitle());
            holder.setText(R.id.course_stay_count_2, "" + infoList.get(1).getStudyCount());
            holder.setVisible(R.id.course_3, false);
        } else if (size == 1) {
            holder.setVisible(R.id.course_1, true);
            ImageView img = holder.getView(R.id.course_img_1);
            ImageUtils.loadImageView(infoList.get(0).getImgUrl(), img);
            holder.setText(R.id.course_name_1, infoList.get(0).getTitle());
            holder.setText(R.id.course_stay_count_1, "" + infoList.get(0).getStudyCount());
            holder.setVisible(R.id.course_2, false);
            holder.setVisible(R.id.course_3, false);
        } else {
            holder.setGone(R.id.course_1, false);
            holder.setGone(R.id.course_2, false);
            holder.setGone(R.id.course_3, false);
        }
    }

}
