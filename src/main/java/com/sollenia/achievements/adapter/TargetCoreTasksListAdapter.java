/*
 * Lists key tasks with their content and a progress percentage, and decides per row whether to
 * draw the bottom divider. The scoreFlag and belong values are fixed at construction and control
 * the divider rule.
 */
package com.sollenia.achievements.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.R;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.ActionsListModel;
import oa.library.utils.ViewUtil;

/**
 * <p> 类描述：关键任务列表</>
 */

public class TargetCoreTasksListAdapter extends BaseQuickAdapter<ActionsListModel.TaskListModel,AutoBaseViewHolder> {
    private String scoreFlag,belong;

    public TargetCoreTasksListAdapter(String scoreFlag, String belong) {
        super(R.layout.item_core_task_view);
        this.scoreFlag = scoreFlag;
        this.belong = belong;
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, ActionsListModel.TaskListModel item) {
        int position = helper.getLayoutPosition();
        // When scoreFlag is "Y", the last row drops the divider and every other row keeps it: with
        // 4 tasks, only position 3 hides it.
        if (!TextUtils.isEmpty(scoreFlag) && scoreFlag.equals("Y")){

            if (position== getData().size() -1){
                helper.setVisible(R.id.bottom_line,false);
            }else {
                helper.setVisible(R.id.bottom_line,true);
            }
        }else {
            // If scoreFlag is not "Y", belong must be non-null because equals is called on it.
            // When belong is "self", the divider is left as the layout or a recycled row set it.
            if (!belong.equals("self")) {
                if (position== getData().size() -1){
                    helper.setVisible(R.id.bottom_line,false);
                }else {
                    helper.setVisible(R.id.bottom_line,true);
                }

            }

        }

        helper.setText(R.id.key_name,"关键任务: "+ item.getContent());
        // The progress view is made visible on every bind before its text is set.
        ViewUtil.setWarpVisible((TextView) helper.getView(R.id.key_progress));
        // A missing progress value shows "0%"; otherwise the value is shown with a percent sign,
        // e.g. 40 becomes "40%".
        if (item.getProgressValue() != null){
            helper.setText(R.id.key_progress,item.getProgressValue()+"%");
        }else {
            helper.setText(R.id.key_progress,"0%");
        }

    }
}
