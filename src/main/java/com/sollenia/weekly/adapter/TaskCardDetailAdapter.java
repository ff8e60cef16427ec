/*
 * Binds read-only task cards. Each card shows a numbered title and three text blocks (description,
 * progress, result), and any block whose text is null or empty is hidden. The result-wall entry
 * view is hidden on every row. isCanEnterResultWall combines the adapter-wide flag with a check
 * that all three texts are filled in.
 */
package com.sollenia.weekly.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.weekly.R;
import com.sollenia.weekly.po.WeeklyTaskInfo;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;

public class TaskCardDetailAdapter extends BaseQuickAdapter<WeeklyTaskInfo, AutoBaseViewHolder> {

    /**
     * Adapter-wide switch, set by the parent adapter before the list is attached.
     */
    private boolean isCanEnterResultWall = false;

    public TaskCardDetailAdapter() {
        super(R.layout.view_task_card_detail);
    }

    public TaskCardDetailAdapter(List<WeeklyTaskInfo> data) {
        super(R.layout.view_task_card_detail, data);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, WeeklyTaskInfo weeklyTaskInfo) {
        int position = helper.getLayoutPosition();
        int count = getItemCount();
        helper.setText(R.id.tv_task_seq, "任务" + (position + 1) + ":");
        // In BaseViewHolder, setGone(id, false) sets GONE and true sets VISIBLE, so empty blocks
        // take up no space.
        if (TextUtils.isEmpty(weeklyTaskInfo.getDesc())) {
            helper.setGone(R.id.et_desc_content, false);
        } else {
            helper.setGone(R.id.et_desc_content, true);
            helper.setText(R.id.et_desc_content, weeklyTaskInfo.getDesc());
        }

        if (TextUtils.isEmpty(weeklyTaskInfo.getProgressDesc())) {
            helper.setGone(R.id.et_progress_content, false);
        } else {
            helper.setGone(R.id.et_progress_content, true);
            helper.setText(R.id.et_progress_content, weeklyTaskInfo.getProgressDesc());
        }

        if (TextUtils.isEmpty(weeklyTaskInfo.getResultDesc())) {
            helper.setGone(R.id.et_result_content, false);
        } else {
            helper.setGone(R.id.et_result_content, true);
            helper.setText(R.id.et_result_content, weeklyTaskInfo.getResultDesc());
        }

        helper.setGone(R.id.result_wall_ll, false);

    }

    /**
     * True only when the flag is on and the description, progress and result are all non-empty. A
     * task missing any one of them returns false.
     */
    public boolean isCanEnterResultWall(WeeklyTaskInfo weeklyTaskInfo) {
        return isCanEnterResultWall &&
                !TextUtils.isEmpty(weeklyTaskInfo.getDesc()) && !TextUtils.isEmpty(weeklyTaskInfo.getProgressDesc()) && !TextUtils.isEmpty(weeklyTaskInfo.getResultDesc());
    }

    public void setCanEnterResultWall(boolean canEnterResultWall) {
        isCanEnterResultWall = canEnterResultWall;
    }
}
