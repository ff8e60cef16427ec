/*
 * One item adapter binds course rows for four layouts and picks the binding from the layout id
 * given at construction; the no-argument constructor uses item_course_task. Any other layout id
 * matches no branch and leaves rows as inflated.
 */
package com.sollenia.train.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.bingoogolapple.progressbar.BGAProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.train.R;
import com.sollenia.train.po.CourseTaskInfo;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.glide.ImageUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

public class CourseTaskAdapter extends BaseQuickAdapter<CourseTaskInfo, AutoBaseViewHolder> {

    public CourseTaskAdapter() {
        super(R.layout.item_course_task);
    }

    public CourseTaskAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(AutoBaseViewHolder holder, CourseTaskInfo item) {
        Context context = holder.itemView.getContext();
        // Collection rows show only the title, the joined tags and a collect icon, which is
        // registered as a child click.
        if (mLayoutResId == R.layout.item_collect) {
            holder.setText(R.id.tv_course_name, item.getTitle());
            holder.setText(R.id.tv_category, StringUtils.joinStr(item.getTagNames(), "/"));
            holder.addOnClickListener(R.id.iv_collect);
        } else if (mLayoutResId == R.layout.item_course_search) {
            ImageView img = holder.getView(R.id.pic);
            ImageUtils.loadImageView(item.getImgUrl(), img);
            holder.setText(R.id.tv_title, item.getTitle());
            // An empty or null profile is shown as placeholder text instead.
            holder.setText(R.id.tv_desc, TextUtils.isEmpty(item.getProfile()) ? "暂无简介" : item.getProfile());
            holder.setText(R.id.tv_person, item.getStudyCount() + "");
            holder.setText(R.id.tv_category, StringUtils.joinStr(item.getTagNames(), "/"));
        } else if (mLayoutResId == R.layout.item_course_task) {
            // The divider is shown on every row except the last; with 5 items, positions 0 to 3
            // show it and position 4 hides it.
            int position = holder.getLayoutPosition();
            holder.setGone(R.id.line, position != getItemCount() - 1);
            holder.setText(R.id.title, item.getTitle());
            holder.setTextColor(R.id.title, context.getResources().getColor(R.color.task_online));
            holder.setText(R.id.category, ListUtils.join(item.getTagNames(), "/"));
            // Task rows always hide the delete label and show the progress bar.
            holder.setGone(R.id.tv_del, false);
            holder.setGone(R.id.progress, true);
            BGAProgressBar progressBar = holder.getView(R.id.progress);
            // A maximum of 100 makes getProgress a percentage; for example, 40 fills 40% of the
            // bar.
            progressBar.setMax(100);
            progressBar.setProgress(item.getProgress());
        } else if (mLayoutResId == R.layout.item_course_list) {
            int position = holder.getLayoutPosition();
            holder.setGone(R.id.line, position != getItemCount() - 1);
            holder.setText(R.id.title, item.getTitle());
            holder.setTextColor(R.id.title, context.getResources().getColor(R.color.task_online));
            holder.setText(R.id.category, ListUtils.join(item.getTagNames(), "/"));
            holder.setGone(R.id.tv_del, false);
            BGAProgressBar progressBar = holder.getView(R.id.progress);
            progressBar.setMax(100);
            progressBar.setProgress(item.getProgress());
            // A finished course at 100 or more swaps the bar for the status text; at 60 the bar
            // shows and the status is hidden.
            if (item.getProgress() >= 100) {
                holder.setGone(R.id.tv_status, true);
                holder.setGone(R.id.progress, false);
            } else {
                holder.setGone(R.id.tv_status, false);
                holder.setGone(R.id.progress, true);
            }
        }
    }

}
