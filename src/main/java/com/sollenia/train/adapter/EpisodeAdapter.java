/*
 * Binds course-section rows with a title, a duration, a finished or unfinished tag, a progress
 * label, a play/pause icon and timeline connector lines. The play icon and progress label read
 * state stored on each CourseSectionModel. updatePlayState and updatePlayProgress change that
 * state by section id and then redraw the whole list, so convert shows the change on the next
 * bind.
 */
package com.sollenia.train.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.train.R;
import com.sollenia.train.po.CourseSectionModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.StringUtils;

public class EpisodeAdapter extends BaseQuickAdapter<CourseSectionModel, AutoBaseViewHolder> {

    public EpisodeAdapter() {
        super(R.layout.item_episode_finish);
    }

    @Override
    protected void convert(AutoBaseViewHolder holder, CourseSectionModel item) {
        Context context = holder.itemView.getContext();
        int pos = holder.getLayoutPosition();
        holder.setText(R.id.tv_title, item.getSectionTitle());
        holder.setText(R.id.tv_person, "");
        holder.setText(R.id.tv_time, "时长" + item.getVideoTime());
        int progress = item.getProgress();// 0-100
        // The finished tag needs exactly 100, while the label below switches at 0. Progress 100
        // gives the finished icon and a played-to-100% label, and 50 gives the unfinished icon
        // with 50%. Progress 0 gives the unfinished icon with the not-studied label in the offline
        // color.
        if (progress == 100) {
            holder.setImageResource(R.id.iv_tag, R.drawable.ic_play_finish);
        } else {
            holder.setImageResource(R.id.iv_tag, R.drawable.ic_play_unfinish);
        }
        if (progress == 0) {
            holder.setTextColor(R.id.tv_progress, ContextCompat.getColor(context, R.color.task_offline));
            holder.setText(R.id.tv_progress, "未学习");
        } else {
            holder.setTextColor(R.id.tv_progress, ContextCompat.getColor(context, R.color.task_notstart));
            holder.setText(R.id.tv_progress, "播放至 " + progress + "%");
        }
        if (item.isPlaying()) {
            holder.setImageResource(R.id.tv_play_btn, R.drawable.ic_pause);
        } else {
            holder.setImageResource(R.id.tv_play_btn, R.drawable.ic_play);
        }
        // The vertical connector is hidden on the first row and the bottom line on the last, so
        // the timeline starts and ends at the outer rows. Both are set on every bind because row
        // views are reused.
        if (pos == 0) {
            holder.setVisible(R.id.ver_line, false);
        } else {
            holder.setVisible(R.id.ver_line, true);
        }
        if (pos != getItemCount() - 1) {
            holder.setVisible(R.id.btm_line, true);
        } else {
            holder.setVisible(R.id.btm_line, false);
        }
    }

    /**
     * Sets the matching section to isPlay and forces every other section to not playing, so with
     * unique ids at most one row shows the pause icon; null items are skipped.
     */
    public void updatePlayState(String courseId, boolean isPlay) {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            CourseSectionModel section = getItem(i);
            if (section != null) {
                if (StringUtils.isEquals(section.getId(), courseId)) {
                    section.setPlaying(isPlay);
                } else {
                    section.setPlaying(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only the section whose id matches changes; every other section keeps its stored progress.
     */
    public void updatePlayProgress(String courseId, int progress) {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            CourseSectionModel section = getItem(i);
            if (section != null) {
                if (StringUtils.isEquals(section.getId(), courseId)) {
                    section.setProgress(progress);
                }
            }
        }
        notifyDataSetChanged();
    }
}
