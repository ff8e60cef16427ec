/*
 * Lists work-plan entries as either task rows (non-empty task id) or "other work" rows.
 * getItemViewType splits other rows into the first of a run and later ones, judged from the row
 * before. convert reads that type to show or hide the type tag, the connecting lines and the task
 * name. It numbers each other row by counting other rows up to its position, and colours the
 * priority dot. All types share one layout resource.
 */
package com.sollenia.workbench.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.WorkPlanModel;
import oa.library.utils.ViewUtil;
import oa.library.widget.CBAlignTextView;

/**
 * Adapter for next-period work items; it shows task name, content and priority, but no progress.
 */
public class WorkResultsNextShowAdapter extends BaseQuickAdapter<WorkPlanModel,AutoBaseViewHolder> {

    //item 类型
    public static final int  TAGRET_VIEW=1;
    /**
     * OTHER_VIEW starts a run of other rows (first row, or the row after a task). OTHER_BEFOR_VIEW
     * follows another other row.
     */
    public static final int  OTHER_VIEW=2;
    public static final int  OTHER_BEFOR_VIEW=3;
    /**
     * Count of non-task rows up to the bound row, used as their label number. It is worked out
     * from the row's position on each bind, so a row bound again keeps its number.
     */
    int otherNumber=0;
    /**
     * All view types use the same item layout; convert changes only which views are visible.
     */
    public WorkResultsNextShowAdapter() {
        super(R.layout.item_work_results_show);
    }
    /**
     * The type depends on the row and the row before it. For example, task ids "t1", "", "", ""
     * give TAGRET_VIEW, OTHER_VIEW, OTHER_BEFOR_VIEW, OTHER_BEFOR_VIEW.
     */
    @Override
    public int getItemViewType(int position) {
        WorkPlanModel workPlanModel1 = mData.get(position);
        if(position==0){
            if (!TextUtils.isEmpty(workPlanModel1.getTaskId())) {
                return TAGRET_VIEW;
            }else {
                return OTHER_VIEW;
            }
        }else {
            WorkPlanModel workPlanModel0 = mData.get(position-1);
            if (!TextUtils.isEmpty(workPlanModel1.getTaskId())) {
                return TAGRET_VIEW;
            }else if (TextUtils.isEmpty(workPlanModel1.getTaskId())&&TextUtils.isEmpty(workPlanModel0.getTaskId())) {
                return OTHER_BEFOR_VIEW;
            }else {
                return OTHER_VIEW;
            }
        }
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, WorkPlanModel item) {
        // The first row never shows the separator line above it.
        if(helper.getLayoutPosition()==0){
            helper.setVisible(R.id.view_line,false);
        }
        TextView tvTaskName=(TextView)helper.getView(R.id.tv_task_name);
        TextView tvTaskType=(TextView)helper.getView(R.id.tv_task_type);
        View topLine=helper.getView(R.id.view_top_line);
        View bottomLine=helper.getView(R.id.view_bottom_line);

        // Task rows always show the type tag and both connecting lines. They show the separator
        // only when they are not the first row.
        if (helper.getItemViewType() == TAGRET_VIEW) {
            ViewUtil.setWarpVisible(tvTaskType);
            helper.setVisible(R.id.view_line,helper.getLayoutPosition()!=0);
            helper.setVisible(R.id.view_bottom_line,true);
            helper.setVisible(R.id.view_top_line,true);
        } else {
            // For example, task ids "t1", "", "t2", "" label the row at position 3 as 2.
            otherNumber=countOtherRows(helper.getLayoutPosition());
            if(helper.getItemViewType()==OTHER_VIEW){
                // A run at position 0 has nothing above it, so its tag and top line are hidden. A
                // run that starts later shows the tag and joins the row above.
                if(helper.getLayoutPosition()==0){
                    ViewUtil.setGone(topLine);
                    ViewUtil.setGone(tvTaskType);
                    helper.setVisible(R.id.view_line,false);
                }else {
                    helper.setVisible(R.id.view_top_line,true);
                    ViewUtil.setWarpVisible(tvTaskType);
                    helper.setVisible(R.id.view_line,true);
                }
                // An other row shows the bottom line only when it is the last row of the list.
                if(helper.getLayoutPosition()==(getItemCount()-1)){
                    helper.setVisible(R.id.view_bottom_line,true);
                }else {
                    ViewUtil.setGone(bottomLine);
                }
            }
            else if(helper.getItemViewType()==OTHER_BEFOR_VIEW){
                // Later rows of a run hide their tag, top line and separator, so the run reads as
                // one block under its first row.
                ViewUtil.setGone(topLine);
                ViewUtil.setGone(tvTaskType);
                helper.setVisible(R.id.view_line,false);

                if(helper.getLayoutPosition()==(getItemCount()-1)){
                    helper.setVisible(R.id.view_bottom_line,true);
                }else {
                    ViewUtil.setGone(bottomLine);
                }
            }
        }

        CBAlignTextView tvRemarks=(CBAlignTextView)helper.getView(R.id.tv_remarks);
        tvRemarks.reset();

        // Task rows show "任务", the task name and the updated content. Other rows hide the name and
        // show their number before the content.
        if (!TextUtils.isEmpty(item.getTaskId())) {
            tvTaskType.setText("任务");
            tvTaskType.setBackgroundColor(mContext.getResources().getColor(R.color.color_9da7ac));
            ViewUtil.setWarpVisible(tvTaskName);
            tvTaskName.setText(item.getTaskName());
            tvRemarks.setText("更新内容：" + item.getContent());
        } else {
            tvTaskType.setText("其他工作");
            tvTaskType.setBackgroundColor(mContext.getResources().getColor(R.color.color_c5c5c5));
            ViewUtil.setGone(tvTaskName);
            tvRemarks.setText(otherNumber + ":" + item.getContent());
        }
        helper.setText(R.id.tv_priority, item.getPriority());

        TextView tvPointHint=(TextView)helper.getView(R.id.tv_point_hint);
        // The dot colour is chosen for "高", "中" and "低"; any other or empty priority sets no
        // background here.
        if(!TextUtils.isEmpty(item.getPriority())) {
            if (item.getPriority().equals("高")) {
                tvPointHint.setBackgroundResource(R.drawable.circle_shape);
            } else if (item.getPriority().equals("中")) {
                tvPointHint.setBackgroundResource(R.drawable.circle_oranger_shape);
            } else if (item.getPriority().equals("低")) {
                tvPointHint.setBackgroundResource(R.drawable.circle_green_shape);
            }
        }
    }

    /**
     * Counts rows with an empty task id at indices 0 to position, inclusive, stopping at the list
     * size.
     */
    private int countOtherRows(int position) {
        int count = 0;
        for (int i = 0; i <= position && i < mData.size(); i++) {
            if (TextUtils.isEmpty(mData.get(i).getTaskId())) {
                count++;
            }
        }
        return count;
    }
}
