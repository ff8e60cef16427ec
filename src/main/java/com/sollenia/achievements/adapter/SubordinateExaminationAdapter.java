/*
 * Binds one row per subordinate task in a list, driven mainly by the task's status string. That
 * status decides several things: whether the progress block or the finished block (grade badge and
 * score) is shown, the label and style of the action button, and which listener callback a tap on
 * the content area fires. The progress cue light, yellow, red or anything else, picks the bar
 * drawable and whether the indicator icon shows. The listener is read only when a tap happens, so
 * setItemClickListener may be called before or after rows are bound. The helpers setVisible and
 * setGone change both visibility and layout size, so a row reused for another task is fully reset.
 */
package com.sollenia.achievements.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import oa.library.utils.JodaTimeUtils;
import oa.library.widget.NumberUtil;
import oa.library.widget.UserHeadView;

public class SubordinateExaminationAdapter extends BaseQuickAdapter<TaskProgressListModel, AutoBaseViewHolder> {
    /**
     * Read inside the click handlers at tap time, not at bind time; while it is null, taps on a
     * row do nothing.
     */
    private SubordinateExaminationAdapter.OnItemClickListener onItemClickListener;
    public SubordinateExaminationAdapter() {
        super(R.layout.item_subordinate_examinztion);
    }

    @Override
    protected void convert(AutoBaseViewHolder holder, TaskProgressListModel item) {
        LinearLayout layoutContent = holder.getView(R.id.layout_content);
        LinearLayout layout_title = holder.getView(R.id.layout_title);
        LinearLayout layout_finish = holder.getView(R.id.layout_finish);
        LinearLayout layout_progress = holder.getView(R.id.layout_progress);
        holder.setText(R.id.tv_name, item.getTaskName());
        TextView tv_info = holder.getView(R.id.tv_info);
        // The status must be non-null, since equals is called on it here and again below. Only
        // "evaluated" shows the finished block; every other status shows the progress block.
        if (item.getTaskStatus().equals("evaluated")) {
            // Grade orders 1 to 6 each pick a badge, and 5 and 6 share one. Any other value sets
            // nothing, so the badge keeps whatever background the view already had.
            if (item.getGradeOrder() == 1) {
                tv_info.setBackgroundResource(R.drawable.icon_item_red);
            } else if (item.getGradeOrder() == 2) {
                tv_info.setBackgroundResource(R.drawable.icon_item_blue);
            } else if (item.getGradeOrder() == 3) {
                tv_info.setBackgroundResource(R.drawable.icon_item_green);
            } else if (item.getGradeOrder() == 4) {
                tv_info.setBackgroundResource(R.drawable.icon_item_yellow);
            } else if (item.getGradeOrder() == 5 || item.getGradeOrder() == 6) {
                tv_info.setBackgroundResource(R.drawable.icon_item_oranger);
            }
            holder.setText(R.id.tv_score, "评分：" + NumberUtil.stripTrailingZeros(item.getSuperiorScore()));
            setGone(layout_progress);
            setVisible(layout_finish);
        } else {
            setVisible(layout_progress);
            setGone(layout_finish);
        }
        ProgressBar progressBar = holder.getView(R.id.progressBar);
        ImageView iv_indicator = holder.getView(R.id.iv_indicator_light);
        // The cast drops the fraction, so a value of 45.8 fills the bar to 45 while the label on
        // the next line prints the value itself.
        progressBar.setProgress((int) item.getProgressValue());
        holder.setText(R.id.tv_progress, "进度 " + NumberUtil.stripTrailingZeros(item.getProgressValue()) + "%");
        // The null check runs before equals; a null or unknown cue falls through to the green
        // branch, which hides the indicator.
        if (item.getProgressCueLight() != null && item.getProgressCueLight().equals("yellow")) {
            progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.task_progress_bar_yellow));
            ViewGroup.LayoutParams layoutParams = iv_indicator.getLayoutParams();
            iv_indicator.setVisibility(View.VISIBLE);
            // The size is restored to wrap content because the green branch shrinks the same
            // indicator to 0x0, and a reused row may have come from that branch.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            iv_indicator.setLayoutParams(layoutParams);
            iv_indicator.setImageResource(R.drawable.icon_yellow);
        } else if (item.getProgressCueLight() != null && item.getProgressCueLight().equals("red")) {
            progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.task_progress_bar_red));
            ViewGroup.LayoutParams layoutParams = iv_indicator.getLayoutParams();
            iv_indicator.setVisibility(View.VISIBLE);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            iv_indicator.setLayoutParams(layoutParams);
            iv_indicator.setImageResource(R.drawable.icon_red);
        } else {
            progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.task_progress_bar_green));
            ViewGroup.LayoutParams layoutParams = iv_indicator.getLayoutParams();
            iv_indicator.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
            iv_indicator.setLayoutParams(layoutParams);
        }
        UserHeadView userHeadView = holder.getView(R.id.tv_avatar);
        userHeadView.setHead(item.getUserName(), item.getAvatar());
        holder.setText(R.id.tv_user_name, item.getUserName());
        holder.setText(R.id.tv_post_name, item.getPostName());
        // For "not_set" and "draft" this time line is later overwritten with the no-goal text.
        holder.setText(R.id.tv_time, "目标创建时间: " + JodaTimeUtils.formatMillsecondsTime(item.getSubmitTime(), "yyyy-MM-dd HH:mm"));
        TextView tv_operation = holder.getView(R.id.tv_operation);
        // Keep the layout's own button style from the first bind so later binds can put it back.
        if (tv_operation.getTag() == null) {
            tv_operation.setTag(new Object[]{tv_operation.getTextColors(), tv_operation.getBackground()});
        }
        // "not_set" and "draft" both get the set-goal button. Other statuses map to their own
        // label, and a status matching none of them leaves the button as the previous bind left
        // it.
        if (!item.getTaskStatus().equals("not_set") && !item.getTaskStatus().equals("draft")) {
            if (item.getTaskStatus().equals("examine")) {
                holder.setText(R.id.tv_operation, "审核");
                holder.setTextColor(R.id.tv_operation, Color.parseColor("#ECA542"));
                tv_operation.setBackgroundResource(R.drawable.bg_btn_white);
            } else if (item.getTaskStatus().equals("in_progress")) {
                holder.setText(R.id.tv_operation, "进度辅导");
                holder.setTextColor(R.id.tv_operation, Color.parseColor("#75A5DC"));
                tv_operation.setBackgroundResource(R.drawable.bg_btn_white);
            } else if (item.getTaskStatus().equals("self_evaluation") || item.getTaskStatus().equals("evaluated")) {
                holder.setText(R.id.tv_operation, "查看");
                // This restores the layout's original button style saved in the tag, undoing the
                // white style that another status may have applied to this reused view.
                Object[] defaultStyle = (Object[]) tv_operation.getTag();
                tv_operation.setTextColor((ColorStateList) defaultStyle[0]);
                tv_operation.setBackgroundDrawable((Drawable) defaultStyle[1]);
            } else if (item.getTaskStatus().equals("evaluate_pending")) {
                holder.setText(R.id.tv_operation, "考评面谈");
                holder.setTextColor(R.id.tv_operation, Color.parseColor("#75A5DC"));
                tv_operation.setBackgroundResource(R.drawable.bg_btn_white);
            }
        } else {
            holder.setText(R.id.tv_operation, "设立目标");
            holder.setTextColor(R.id.tv_operation, Color.parseColor("#75A5DC"));
            tv_operation.setBackgroundResource(R.drawable.bg_btn_white);
            holder.setText(R.id.tv_time, "未创建目标");
        }
        // Statuses listed here route taps to onItemViewClick, and "not_set" or "draft" route them
        // to onItemEstablishmentViewClick. Any other status installs no listener, so the content
        // area keeps the one it already had.
        if (!item.getTaskStatus().equals("not_set") && !item.getTaskStatus().equals("draft")) {
            if (item.getTaskStatus().equals("examine") || item.getTaskStatus().equals("in_progress") || item.getTaskStatus().equals("self_evaluation") || item.getTaskStatus().equals("evaluate_pending") || item.getTaskStatus().equals("evaluated")) {
                layoutContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemViewClick(item);
                        }
                    }
                });
            }
        } else {
            layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemEstablishmentViewClick(item);
                    }
                }
            });
        }
    }

    /**
     * Only stores the reference. Rows already bound pick it up on their next tap because their
     * handlers read the field, not a copy.
     */
    public void setItemClickListener(SubordinateExaminationAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Width is reset to match parent and height to wrap content, which undoes the 0x0 size left by
     * setGone.
     */
    private void setVisible(LinearLayout view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        view.setVisibility(View.VISIBLE);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Zeroing the size as well as setting GONE is what setVisible reverses; the two must stay
     * paired for reused rows.
     */
    private void setGone(LinearLayout view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        view.setVisibility(View.GONE);
        layoutParams.height = 0;
        layoutParams.width = 0;
        view.setLayoutParams(layoutParams);
    }

    /**
     * The two callbacks split taps by whether the task already has a goal. Both receive the bound
     * model itself.
     */
    public interface OnItemClickListener {
        void onItemViewClick(TaskProgressListModel model);

        void onItemEstablishmentViewClick(TaskProgressListModel model);
    }
}
