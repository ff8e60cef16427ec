/*
 * Binds category rows, each with a name, a more button and up to four course cards split between a
 * top and a bottom container. The code puts cards 1 and 2 in the top container and cards 3 and 4
 * in the bottom one. It picks a branch by list size and hides whatever the list cannot fill.
 * Clicks on the more button and on each card are registered as child clicks, so the adapter's
 * child-click listener receives them. The two private helpers show or collapse a container by
 * changing both its visibility and its size.
 */
package com.sollenia.train.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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

public class InternalCurriculumlAdapter extends BaseQuickAdapter<TagModelListModel, AutoBaseViewHolder> {

    public InternalCurriculumlAdapter() {
        super(R.layout.item_interbal_curriculuml);
    }

    @Override
    protected void convert(AutoBaseViewHolder holder, TagModelListModel item) {

        // Hides the divider above the first row. A false setVisible leaves the divider's space in
        // place rather than collapsing it.
        holder.setVisible(R.id.view_line,holder.getLayoutPosition() !=0);


        Context context = holder.itemView.getContext();


        LinearLayout course_cate_ll = holder.getView(R.id.course_cate_ll);
        // The cast assumes course_cate_ll is the item's root view and sits directly in the
        // RecyclerView; any other parent would throw ClassCastException here. The 10dp top margin
        // is reapplied on every bind.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) course_cate_ll.getLayoutParams();
        params.topMargin =  ViewUtils.dip2pxInt(context,10);


        holder.setText(R.id.cate_name, item.getName());

        holder.addOnClickListener(R.id.more);

        List<CourseTaskInfo> courseModelList = item.getCourseModelList();
        int size = ListUtils.getSize(courseModelList);
        // Card clicks are registered on every bind, and the listener tells the cards apart by view
        // id, which maps to list indexes 0 to 3.
        holder.addOnClickListener(R.id.course_1);
        holder.addOnClickListener(R.id.course_2);
        holder.addOnClickListener(R.id.course_3);
        holder.addOnClickListener(R.id.course_4);
        LinearLayout mTopContainer = (LinearLayout) holder.getView(R.id.layout_top);
        LinearLayout mBottomContainer = (LinearLayout) holder.getView(R.id.layout_bottom);
        // Lists longer than four show only their first four courses. Each branch sets every card
        // it uses back to visible, because a reused row may have hidden that card for a shorter
        // list.
        if (size >= 4) {
            setVisible(mTopContainer);
            setVisible(mBottomContainer);

            holder.setVisible(R.id.course_1, true);
            ImageView courseImg_1 = (ImageView) holder.getView(R.id.course_img_1);
            ImageUtils.loadImageView(courseModelList.get(0).getImgUrl(), R.drawable.img_pic_error, courseImg_1);
            holder.setText(R.id.course_name_1, courseModelList.get(0).getTitle());
            holder.setText(R.id.course_stay_count_1, courseModelList.get(0).getStudyCount() + "人已学习");


            holder.setVisible(R.id.course_2, true);
            ImageView courseImg_2 = (ImageView) holder.getView(R.id.course_img_2);
            ImageUtils.loadImageView(courseModelList.get(1).getImgUrl(), R.drawable.img_pic_error, courseImg_2);
            holder.setText(R.id.course_name_2, courseModelList.get(1).getTitle());
            holder.setText(R.id.course_stay_count_2, courseModelList.get(1).getStudyCount() + "人已学习");


            holder.setVisible(R.id.course_3, true);
            ImageView courseImg_3 = (ImageView) holder.getView(R.id.course_img_3);
            ImageUtils.loadImageView(courseModelList.get(2).getImgUrl(), R.drawable.img_pic_error, courseImg_3);
            holder.setText(R.id.course_name_3, courseModelList.get(2).getTitle());
            holder.setText(R.id.course_stay_count_3, courseModelList.get(2).getStudyCount() + "人已学习");


            holder.setVisible(R.id.course_4, true);
            ImageView courseImg_4 = (ImageView) holder.getView(R.id.course_img_4);
            ImageUtils.loadImageView(courseModelList.get(3).getImgUrl(), R.drawable.img_pic_error, courseImg_4);
            holder.setText(R.id.course_name_4, courseModelList.get(3).getTitle());
            holder.setText(R.id.course_stay_count_4, courseModelList.get(3).getStudyCount() + "人已学习");

        } else if (size == 3) {
            setVisible(mTopContainer);
            setVisible(mBottomContainer);

            holder.setVisible(R.id.course_1, true);
            ImageView courseImg_1 = (ImageView) holder.getView(R.id.course_img_1);
            ImageUtils.loadImageView(courseModelList.get(0).getImgUrl(), R.drawable.img_pic_error, courseImg_1);
            holder.setText(R.id.course_name_1, courseModelList.get(0).getTitle());
            holder.setText(R.id.course_stay_count_1, courseModelList.get(0).getStudyCount() + "人已学习");


            holder.setVisible(R.id.course_2, true);
            ImageView courseImg_2 = (ImageView) holder.getView(R.id.course_img_2);
            ImageUtils.loadImageView(courseModelList.get(1).getImgUrl(), R.drawable.img_pic_error, courseImg_2);
            holder.setText(R.id.course_name_2, courseModelList.get(1).getTitle());
            holder.setText(R.id.course_stay_count_2, courseModelList.get(1).getStudyCount() + "人已学习");


            holder.setVisible(R.id.course_3, true);
            ImageView courseImg_3 = (ImageView) holder.getView(R.id.course_img_3);
            ImageUtils.loadImageView(courseModelList.get(2).getImgUrl(), R.drawable.img_pic_error, courseImg_3);
            holder.setText(R.id.course_name_3, courseModelList.get(2).getTitle());
            holder.setText(R.id.course_stay_count_3, courseModelList.get(2).getStudyCount() + "人已学习");

            holder.setVisible(R.id.course_4, false);
        } else if (size == 2) {
            setVisible(mTopContainer);
            holder.setVisible(R.id.course_1, true);
            ImageView courseImg_1 = (ImageView) holder.getView(R.id.course_img_1);
            ImageUtils.loadImageView(courseModelList.get(0).getImgUrl(), R.drawable.img_pic_error, courseImg_1);
            holder.setText(R.id.course_name_1, courseModelList.get(0).getTitle());
            holder.setText(R.id.course_stay_count_1, courseModelList.get(0).getStudyCount() + "人已学习");


            holder.setVisible(R.id.course_2, true);
            ImageView courseImg_2 = (ImageView) holder.getView(R.id.course_img_2);
            ImageUtils.loadImageView(courseModelList.get(1).getImgUrl(), R.drawable.img_pic_error, courseImg_2);
            holder.setText(R.id.course_name_2, courseModelList.get(1).getTitle());
            holder.setText(R.id.course_stay_count_2, courseModelList.get(1).getStudyCount() + "人已学习");

            setGone(mBottomContainer);

        } else if (size == 1) {
            setVisible(mTopContainer);
            holder.setVisible(R.id.course_1, true);
            ImageView courseImg_1 = (ImageView) holder.getView(R.id.course_img_1);
            ImageUtils.loadImageView(courseModelList.get(0).getImgUrl(), R.drawable.img_pic_error, courseImg_1);
            holder.setText(R.id.course_name_1, courseModelList.get(0).getTitle());
            holder.setText(R.id.course_stay_count_1, courseModelList.get(0).getStudyCount() + "人已学习");


            holder.setVisible(R.id.course_2, false);
            setGone(mBottomContainer);
        } else {
            setGone(mTopContainer);
            setGone(mBottomContainer);
        }
    }

    /**
     * Restores wrap-content height and match-parent width along with visibility, undoing the 0 by
     * 0 size that setGone leaves on a reused row. These constants are inherited from
     * ViewGroup.LayoutParams, so they suit whatever parent holds the container.
     */
    private void setVisible(LinearLayout container) {
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        container.setVisibility(View.VISIBLE);
        layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
        container.setLayoutParams(layoutParams);
    }

    /**
     * Collapses the container by visibility and by a 0 by 0 size. Only setVisible brings it back
     * at full size.
     */
    private void setGone(LinearLayout container) {
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        container.setVisibility(View.GONE);
        layoutParams.height = 0;
        layoutParams.width = 0;
        container.setLayoutParams(layoutParams);
    }
}
