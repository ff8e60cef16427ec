/*
 * Renders a mixed list of two row kinds from CourseCateMultiItemModel. Category rows use
 * item_course_cate and are filled exactly like CourseCateHomeAdapter: a name, "more" and up to
 * three course cards. Single-course rows use item_course_search and show one course with its
 * image, title, profile, study count and tags. Each item's type picks the layout registered in the
 * constructor and the branch in convert. An item whose type matches neither branch binds nothing.
 */
package com.sollenia.train.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.sollenia.train.R;
import com.sollenia.train.po.CourseCateMultiItemModel;
import com.sollenia.train.po.CourseTaskInfo;
import com.sollenia.train.po.TagModelListModel;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.glide.ImageUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.utils.ViewUtils;

public class CourseCategoryAdapter extends BaseMultiItemQuickAdapter<CourseCateMultiItemModel, AutoBaseViewHolder> {

    public CourseCategoryAdapter() {
        // The adapter starts with no data; items are supplied later.
        super(null);
        // Each item type is mapped to its layout, and the type read back from the holder in
        // convert picks the binding branch.
        addItemType(CourseCateMultiItemModel.ITEM_HAS_SUB_CATE, R.layout.item_course_cate);
        addItemType(CourseCateMultiItemModel.ITEM_NO_SUB_CATE, R.layout.item_course_search);
    }

    @Override
    protected void convert(AutoBaseViewHolder holder, CourseCateMultiItemModel item) {
        Context context = holder.itemView.getContext();
        if (holder.getItemViewType() == CourseCateMultiItemModel.ITEM_HAS_SUB_CATE) {
            LinearLayout cateLL = holder.getView(R.id.course_cate_ll);
            ((RecyclerView.LayoutParams) cateLL.getLayoutParams()).topMargin = ViewUtils.dip2pxInt(context, 10);
            // Category rows read the nested TagModelListModel, while single-course rows read
            // getCourseTaskInfo, so each item has to carry the object its type needs.
            TagModelListModel cateModel = item.getTagModelListModel();
            holder.setText(R.id.cate_name,cateModel.getName());
            holder.addOnClickListener(R.id.more);
            List<CourseTaskInfo> infoList = cateModel.getCourseModelList();
            // As in CourseCateHomeAdapter, the size picks how many cards are filled; 4 or more
            // courses still fill only cards 1 to 3.
            int size = ListUtils.getSize(infoList);
            holder.addOnClickListener(R.id.course_1);
            holder.addOnClickListener(R.id.course_2);
            holder.addOnClickListener(R.id.course_3);
            if (size >= 3) {
                holder.setVisible(R.id.course_1, true);
                ImageView img = holder.getView(R.id.course_img_1);
                ImageUtils.loadImageView(infoList.get(0).getImgUrl(), img);
                holder.setText(R.id.course_name_1, infoList.get(0).getTitle());
                // Concatenating with "" keeps the count from being read as a string resource id by
                // setText.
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
                // For fewer than three courses the unused cards are INVISIBLE and keep their
                // space; only the empty case below collapses them.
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
                // No courses: all three cards are GONE. The setVisible(true) calls in the other
                // branches bring them back when the holder is reused.
                holder.setGone(R.id.course_1, false);
                holder.setGone(R.id.course_2, false);
                holder.setGone(R.id.course_3, false);
            }
        } else if (CourseCateMultiItemModel.ITEM_NO_SUB_CATE == holder.getItemViewType()) {
            // The whole course card is registered as a child click target, so a tap is handled
            // through the adapter's child click listener.
            holder.addOnClickListener(R.id.course_ll);
            LinearLayout courseLL = holder.getView(R.id.course_ll);
            ((RecyclerView.LayoutParams) courseLL.getLayoutParams()).topMargin = ViewUtils.dip2pxInt(context, 10);
            CourseTaskInfo courseModel = item.getCourseTaskInfo();
            ImageView img = holder.getView(R.id.pic);
            ImageUtils.loadImageView(courseModel.getImgUrl(), img);
            holder.setText(R.id.tv_title, courseModel.getTitle());
            // An empty or null profile is replaced with a fixed placeholder text so the
            // description line is never blank.
            holder.setText(R.id.tv_desc, TextUtils.isEmpty(courseModel.getProfile()) ? "暂无简介" : courseModel.getProfile());
            holder.setText(R.id.tv_person, courseModel.getStudyCount() + "");
            // Tag names are joined by StringUtils.joinStr with "/" as the separator.
            holder.setText(R.id.tv_category, StringUtils.joinStr(courseModel.getTagNames(), "/"));
        }
    }
}
