/*
 * Binds task-update rows in the item_update_task layout: type label, expected finish date, a
 * progress change from the last value to the current one, the target name and, when present, an
 * update note. A listener taking a row position and type can be stored through
 * setOnItemClickListener.
 */
package com.sollenia.workbench.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.model.ModifyDailyUpdateTaskModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.JodaTimeUtils;
import oa.library.widget.NumberUtil;

public class EditJobDiaryUpdatTaskAdapter extends BaseQuickAdapter<ModifyDailyUpdateTaskModel.TaskPassItemModel, AutoBaseViewHolder> {


    public EditJobDiaryUpdatTaskAdapter() {
        super(R.layout.item_update_task);
    }

    @Override
    protected void convert(final AutoBaseViewHolder helper, ModifyDailyUpdateTaskModel.TaskPassItemModel item) {
        TextView tv_task_type = helper.getView(R.id.tv_task_type);
        TextView tv_hint = helper.getView(R.id.tv_hint);
        if (!TextUtils.isEmpty(item.getTaskType()) && item.getTaskType().equals("common")) {
            tv_task_type.setText("普通任务");
        } else {
            tv_task_type.setText("目标任务");
        }
        helper.setText(R.id.tv_expect_time, "预计完成时间:" + JodaTimeUtils.formatMillsecondsTime(item.getExpectedFinishTime(), "yyyy年MM月dd日"));
        // An empty last progress shows as 0%, so a first update reads like "0% → 40%"; a stored
        // "25" gives "25% → ".
        if (!TextUtils.isEmpty(item.getLastProgress())) {
            helper.setText(R.id.tv_old_value, item.getLastProgress() + "% → ");
        } else {
            helper.setText(R.id.tv_old_value, "0% → ");
        }
        // The current progress passes through NumberUtil.stripTrailingZeros before the percent
        // sign is appended.
        helper.setText(R.id.tv_finish_value, NumberUtil.stripTrailingZeros(item.getProgress()) + "%");
        helper.setText(R.id.tv_content, item.getTargetName());
        LinearLayout relative_layout = helper.getView(R.id.layout_update_content);
        // Visibility is set in both branches because a recycled row may carry the other state from
        // an earlier item.
        if (!TextUtils.isEmpty(item.getContent())) {
            relative_layout.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_update_content, "更新说明:" + item.getContent());
        }else {relative_layout.setVisibility(View.GONE); }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditJobDiaryUpdatTaskAdapter.OnItemClickListener listener = mOnItemClickListener;
            }
        });

    }

    /**
     * Callback taking a row position and a type code; the instance is kept in
     * mOnItemClickListener.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, int type);
    }


    private EditJobDiaryUpdatTaskAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(EditJobDiaryUpdatTaskAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
