/*
 * Binds one row per task-progress item in an assessment list. Each bind picks the section title,
 * finished or unfinished panel, action label, progress colour and indicator light from the item's
 * task status, grade order and progress cue light. The section-title decision reads the
 * neighbouring item straight from getData() instead of relying on bind order. Clicking a row's
 * content area forwards the item to the listener set through setItemClickListener, which may be
 * set before or after rows are bound.
 */
package com.sollenia.achievements.adapter;

import android.graphics.Color;
import android.text.TextUtils;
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
import oa.library.utils.ViewUtil;
import oa.library.widget.NumberUtil;

/**
 * Binds one task-progress row per item and inserts a section title when a row's status differs
 * from the item above it in the data.
 */
public class MyAssessmentInfoAdapter extends BaseQuickAdapter<TaskProgressListModel, AutoBaseViewHolder> {
    /**
     * Read only when a click happens, so a listener set after binding still receives clicks on
     * rows already shown.
     */
    private OnItemClickListener onItemClickListener;

    public MyAssessmentInfoAdapter() {
        super(R.layout.item_my_assessment);
    }

    // Status of the previously bound item
    String taskStatus;
    /**
     * Every call to getTaskStatus().equals assumes the status is non-null; a null status throws on
     * the first comparison.
     */
    @Override
    protected void convert(AutoBaseViewHolder viewHolder, final TaskProgressListModel item) {
        LinearLayout layout_content = (LinearLayout) viewHolder.getView(R.id.layout_content);
        LinearLayout layout_title = (LinearLayout) viewHolder.getView(R.id.layout_title);
        LinearLayout layout_unfinsh = (LinearLayout) viewHolder.getView(R.id.layout_unfinsh);
        LinearLayout layout_finish = (LinearLayout) viewHolder.getView(R.id.layout_finish);
        TextView tv_info = (TextView) viewHolder.getView(R.id.tv_info);
        TextView tv_submit_time = (TextView) viewHolder.getView(R.id.tv_submit_time);
        // Layout position 1 always shows a title, labelled from this item's own status, without
        // looking at the previous item or the header count.
        if (viewHolder.getLayoutPosition()==1){
            ViewUtil.setVisible(layout_title);
            if (item.getTaskStatus().equals("evaluate_finish")){
                viewHolder.setText(R.id.tv_title,"已完成");
                ViewUtil.setGone(tv_submit_time);
            }else {
                viewHolder.setText(R.id.tv_title,"进行中");
                ViewUtil.setVisible(tv_submit_time);
            }
        }else{
            // Outside position 1 a title can only appear as "已完成" for finished items. For example,
            // with one header view and statuses [in_progress, in_progress, evaluate_finish],
            // position 1 shows "进行中", position 2 finds an equal previous status and hides the
            // title, and position 3 finds a different one and shows "已完成".
            if (!item.getTaskStatus().equals("evaluate_finish")){
                ViewUtil.setVisible(tv_submit_time);
            }
            // Compares with the status of the item above this one in the data, whatever the
            // order in which rows are bound.
            int index = viewHolder.getLayoutPosition() - getHeaderLayoutCount();
            String previousStatus = index > 0 ? getData().get(index - 1).getTaskStatus() : null;
            if (!TextUtils.isEmpty(previousStatus)&&previousStatus.equals(item.getTaskStatus())){
                ViewUtil.setGone(layout_title);
            }else{
                if (item.getTaskStatus().equals("evaluate_finish")){
                    ViewUtil.setVisible(layout_title);
                    viewHolder.setText(R.id.tv_title,"已完成");
                    ViewUtil.setGone(tv_submit_time);
                }else {
                    ViewUtil.setGone(layout_title);
                }
            }
        }
        // Records the status of the last row bound.
        taskStatus = item.getTaskStatus();
        // Only "evaluated" items show the finished panel with a grade colour and score. Every
        // other status shows the unfinished panel.
        if (item.getTaskStatus().equals("evaluated")){
            // Grade orders 1 to 6 map to red, blue, green, yellow and orange, with 5 and 6 sharing
            // orange. Any other value leaves tv_info's background as the recycled view had it.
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
            viewHolder.setText(R.id.tv_score,"评分："+ NumberUtil.stripTrailingZeros(item.getSuperiorScore()));

            ViewUtil.setGone(layout_unfinsh);
            ViewUtil.setVisible(layout_finish);
        }else {
            ViewUtil.setVisible(layout_unfinsh);
            ViewUtil.setGone(layout_finish);
        }
        TextView tv_state = (TextView) viewHolder.getView(R.id.tv_state);

        viewHolder.setText(R.id.tv_name,item.getTaskName());
        // Sets the creation-time text for every status. The "not_set" and "draft" branch below
        // overwrites it afterwards, so that branch must stay after this line.
        tv_submit_time.setText("目标创建时间："+ JodaTimeUtils.formatMillsecondsTime(item.getSubmitTime(),"yyyy-MM-dd HH:mm"));

        // A status matched by no branch keeps tv_state's text and colours from the previous bind.
        if (item.getTaskStatus().equals("not_set")||item.getTaskStatus().equals("draft")) {
            viewHolder.setText(R.id.tv_state,"设立目标");
            tv_state.setBackgroundResource(R.drawable.bg_btn_white);
            tv_state.setTextColor(Color.parseColor("#75A5DC"));
            tv_submit_time.setText("未设立目标");
        } else if(item.getTaskStatus().equals("self_evaluation")){
            viewHolder.setText(R.id.tv_state,"自评");
            tv_state.setTextColor(Color.parseColor("#75A5DC"));
            tv_state.setBackgroundResource(R.drawable.bg_btn_white);
        }else if(item.getTaskStatus().equals("evaluate_pending")){
            viewHolder.setText(R.id.tv_state,"等待考评");
            tv_state.setTextColor(Color.parseColor("#ECA542"));
            tv_state.setBackgroundResource(R.color.white);
        }else if (item.getTaskStatus().equals("examine")){
            viewHolder.setText(R.id.tv_state,"审核中");
            tv_state.setBackgroundResource(R.color.white);
            tv_state.setTextColor(Color.parseColor("#ECA542"));
        }else if(item.getTaskStatus().equals("evaluated")||item.getTaskStatus().equals("evaluate_finish")||
                item.getTaskStatus().equals("in_progress")){
            viewHolder.setText(R.id.tv_state,"查看");
            tv_state.setTextColor(Color.parseColor("#ECA542"));
            tv_state.setBackgroundResource(R.drawable.bg_btn_white);
        }

        ProgressBar progressBar = viewHolder.getView(R.id.progressBar);
        ImageView iv_indicator_light = viewHolder.getView(R.id.iv_indicator_light);

        // The null check comes first so that a missing cue light falls into the green branch
        // instead of throwing.
        if (item.getProgressCueLight()!=null && item.getProgressCueLight().equals("yellow")) {
            progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.task_progress_bar_yellow));
            ViewGroup.LayoutParams layoutParams = iv_indicator_light.getLayoutParams();
            iv_indicator_light.setVisibility(View.VISIBLE);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            iv_indicator_light.setLayoutParams(layoutParams);
            iv_indicator_light.setImageResource(R.drawable.icon_yellow);
        } else if (item.getProgressCueLight()!=null && item.getProgressCueLight().equals("red")){
            progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.task_progress_bar_red));
            ViewGroup.LayoutParams layoutParams = iv_indicator_light.getLayoutParams();
            iv_indicator_light.setVisibility(View.VISIBLE);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            iv_indicator_light.setLayoutParams(layoutParams);
            iv_indicator_light.setImageResource(R.drawable.icon_red);
        }else{
            ViewGroup.LayoutParams layoutParams = iv_indicator_light.getLayoutParams();
            iv_indicator_light.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
            iv_indicator_light.setLayoutParams(layoutParams);

            progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.task_progress_bar_green));
        }

        // The cast drops the fraction, so a value of 45.7 fills the bar to 45. The text below
        // still shows the unrounded value through NumberUtil.stripTrailingZeros.
        progressBar.setProgress((int)item.getProgressValue());
        viewHolder.setText(R.id.tv_pragress_value,"进度 "+ NumberUtil.stripTrailingZeros(item.getProgressValue())+"%");

        // A new listener is attached on every bind so that it captures this bind's item rather
        // than the item a recycled view held earlier.
        layout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemViewClick(item);
                }
            }
        });

    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemViewClick(TaskProgressListModel taskProgressListModel);
    }
}
