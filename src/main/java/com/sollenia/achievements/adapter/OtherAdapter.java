/*
 * Binds task progress rows, each showing the task name, its assignee's avatar, name and post, and
 * either a grade badge with a score or a progress bar. convert reads one TaskProgressListModel per
 * row and switches between a finished block and a progress block. The progress bar and an
 * indicator light are colored from the model's cue-light value. The two private helpers change
 * both visibility and layout size, and a click on the row body is forwarded to an optional
 * OnItemClickListener along with the bound model.
 */
package com.sollenia.achievements.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.R;
import com.sollenia.achievements.model.TaskProgressListModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.widget.NumberUtil;
import oa.library.widget.UserHeadView;

public class OtherAdapter extends BaseQuickAdapter<TaskProgressListModel, AutoBaseViewHolder> {

    /**
     * Null until setItemClickListener is called; it is read when the click happens, so a listener
     * set after binding still receives clicks.
     */
    private OnItemClickListener onItemClickListener;

    public OtherAdapter() {
        super(R.layout.item_subordinate_examinztion);
    }

    @Override
    protected void convert(AutoBaseViewHolder holder, TaskProgressListModel item) {

        LinearLayout layout_content = holder.getView(R.id.layout_content);
        LinearLayout layout_title = holder.getView(R.id.layout_title);
        TextView tv_info = holder.getView(R.id.tv_info);
        holder.setText(R.id.tv_name, item.getTaskName());

        LinearLayout layout_finish = holder.getView(R.id.layout_finish);
        LinearLayout layout_progress = holder.getView(R.id.layout_progress);
        // Evaluated tasks show the grade badge and score and hide the progress block; every other
        // status shows progress instead. getTaskStatus() is dereferenced directly, so it must be
        // non-null here.
        if (item.getTaskStatus().equals("evaluated")) {
            // Grade orders 1 to 6 pick a badge background, and 5 and 6 share one; for any other
            // order the background is not set, so a recycled row keeps the one it already had.
            if (item.getGradeOrder() == 1) {
                tv_info.setBackgroundResource(R.drawable.icon_item_red);
            } else if (item.getGradeOrder() == 2) {
                tv_info.setBackgroundResource(R.drawable.icon_item_blue);
            } else if (item.getGradeOrder() == 3) {
                tv_info.setBackgroundResource(R.drawable.icon_item_green);
            } else if (item.getGradeOrder() == 4) {
                tv_info.setBackgroundResource(R.drawable.icon_item_yellow);
            } else if (item.getGradeOrder() == 5 ||
                    item.getGradeOrder() == 6) {
                tv_info.setBackgroundResource(R.drawable.icon_item_oranger);
            }
            holder.setText(R.id.tv_score, "评分：" + NumberUtil.stripTrailingZeros(item.getSuperiorScore()));
            // Both the hide and show calls run on every bind because recycled holders keep the
            // visibility and size left by their previous item.
            setGone(layout_progress);
            setVisible(layout_finish);
        } else {
            setVisible(layout_progress);
            setGone(layout_finish);
        }

        ProgressBar progressBar = holder.getView(R.id.progressBar);
        // The cast truncates, so a progress of 62.7 fills the bar to 62 while the label below
        // reads 62.7%.
        progressBar.setProgress((int) item.getProgressValue());
        holder.setText(R.id.tv_progress, "进度 " + NumberUtil.stripTrailingZeros(item.getProgressValue()) + "%");
        //显示进度颜色及灯
        ImageView iv_indicator_light = holder.getView(R.id.iv_indicator_light);
        // A null cue light falls through to the green branch, as does any value other than yellow
        // or red.
        if (item.getProgressCueLight() != null && item.getProgressCueLight().equals("yellow")) {
            progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.task_progress_bar_yellow));
            ViewGroup.LayoutParams layoutParams = iv_indicator_light.getLayoutParams();
            iv_indicator_light.setVisibility(View.VISIBLE);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            iv_indicator_light.setLayoutParams(layoutParams);
            iv_indicator_light.setImageResource(R.drawable.icon_yellow);
        } else if (item.getProgressCueLight() != null && item.getProgressCueLight().equals("red")) {
            progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.task_progress_bar_red));
            ViewGroup.LayoutParams layoutParams = iv_indicator_light.getLayoutParams();
            iv_indicator_light.setVisibility(View.VISIBLE);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            iv_indicator_light.setLayoutParams(layoutParams);
            iv_indicator_light.setImageResource(R.drawable.icon_red);
        } else {
            // Hiding the light also zeroes its size; the yellow and red branches restore
            // wrap_content so a recycled row can show it again.
            progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.task_progress_bar_green));
            ViewGroup.LayoutParams layoutParams = iv_indicator_light.getLayoutParams();
            iv_indicator_light.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
            iv_indicator_light.setLayoutParams(layoutParams);
        }

        UserHeadView tv_avatar = holder.getView(R.id.tv_avatar);
        tv_avatar.setHead(item.getUserName(), item.getAvatar());
        holder.setText(R.id.tv_user_name, item.getUserName());
        holder.setText(R.id.tv_post_name, item.getPostName());
        holder.setText(R.id.tv_operation, "查看");
        // A new listener is set on each bind and replaces the one from the row's previous item, so
        // the click reports the item currently shown.
        layout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemViewClick(item);
                }
            }
        });
    }


    /**
     * Restores the wrap_content height and match_parent width that setGone zeroed; the two helpers
     * must be paired on every bind of a recycled row.
     */
    private void setVisible(LinearLayout layout) {
        ViewGroup.LayoutParams visibleLayoutParams = layout.getLayoutParams();
        layout.setVisibility(View.VISIBLE);
        visibleLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        visibleLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layout.setLayoutParams(visibleLayoutParams);
    }

    /**
     * Collapses the layout both by setting GONE and by zeroing its layout size.
     */
    private void setGone(LinearLayout layout) {
        ViewGroup.LayoutParams goneLayoutParams = layout.getLayoutParams();
        layout.setVisibility(View.GONE);
        goneLayoutParams.height = 0;
        goneLayoutParams.width = 0;
        layout.setLayoutParams(goneLayoutParams);
    }

    public void setItemClickListener(OtherAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemViewClick(TaskProgressListModel taskListModel);
    }
}
