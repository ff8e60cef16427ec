/*
 * Lists reported work items as task rows (non-empty task id) or "other work" rows. getItemViewType
 * marks other rows as the first of a run or as a follow-on, judged from the row before. convert
 * uses the type to set the tag, the lines and the task name. It numbers other rows by counting
 * them up to their position. Task rows add their progress percentage in brackets, and the grade
 * section is hidden on every row.
 */
package com.sollenia.workbench.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.WorkPlanModel;
import oa.library.utils.ViewUtil;
import oa.library.widget.CBAlignTextView;

/**
 * Adapter for completed work items; task rows show content together with progress.
 */
public class WorkResultsShowAdapter extends BaseQuickAdapter<WorkPlanModel,AutoBaseViewHolder> {

    //item 类型
    public static final int  TAGRET_VIEW=1;
    /**
     * OTHER_VIEW starts a run of other rows; OTHER_BEFOR_VIEW directly follows another other row.
     */
    public static final int  OTHER_VIEW=2;
    public static final int  OTHER_BEFOR_VIEW=3;
    /**
     * Running label number for non-task rows. It is counted again for each bound row.
     */
    int otherNumber=0;

    public WorkResultsShowAdapter() {
        super(R.layout.item_work_results_show);
    }
    /**
     * For example, task ids "", "", "t1", "" give OTHER_VIEW, OTHER_BEFOR_VIEW, TAGRET_VIEW,
     * OTHER_VIEW.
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
        if(helper.getLayoutPosition()==0){
            helper.setVisible(R.id.view_line,false);
        }
        TextView tvTaskName=(TextView)helper.getView(R.id.tv_task_name);
        TextView tvTaskType=(TextView)helper.getView(R.id.tv_task_type);

        View bottomLine=helper.getView(R.id.view_bottom_line);
        View topLine=helper.getView(R.id.view_top_line);

        // Task rows show the tag and both lines; the separator is hidden only on the first row.
        if (helper.getItemViewType() == TAGRET_VIEW) {
            ViewUtil.setWarpVisible(tvTaskType);
            helper.setVisible(R.id.view_line,helper.getLayoutPosition()!=0);
            helper.setVisible(R.id.view_bottom_line,true);
            helper.setVisible(R.id.view_top_line,true);
        } else {
            // Counts other rows from index 0 to this row. For example, ids "", "t1", "" give the
            // row at position 2 the number 2.
            otherNumber=0;
            for(int i=0;i<=helper.getLayoutPosition()&&i<mData.size();i++){
                if(TextUtils.isEmpty(mData.get(i).getTaskId())){
                    otherNumber++;
                }
            }
            // A run at position 0 hides its tag and top line. A run starting later shows them. The
            // bottom line appears only on the last row.
            if(helper.getItemViewType()==OTHER_VIEW){
                if(helper.getLayoutPosition()==0){
                    ViewUtil.setGone(topLine);
                    ViewUtil.setGone(tvTaskType);
                    helper.setVisible(R.id.view_line,false);
                }else {
                    helper.setVisible(R.id.view_top_line,true);
                    ViewUtil.setWarpVisible(tvTaskType);
                    helper.setVisible(R.id.view_line,true);
                }
                if(helper.getLayoutPosition()==(getItemCount()-1)){
                    helper.setVisible(R.id.view_bottom_line,true);
                }else {
                    ViewUtil.setGone(bottomLine);
                }
            }
            else if(helper.getItemViewType()==OTHER_BEFOR_VIEW){

                // Follow-on rows hide tag, top line and separator so the run appears as one group.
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

        TextView tvPointHint=(TextView)helper.getView(R.id.tv_point_hint);
        if (!TextUtils.isEmpty(item.getTaskId())) {
            tvTaskType.setText("任务");
            tvTaskType.setBackgroundColor(mContext.getResources().getColor(R.color.color_9da7ac));
            ViewUtil.setWarpVisible(tvTaskName);
            tvTaskName.setText(item.getTaskName());

            // For example, content "x" with progress 60 gives "更新内容：x (任务完成:60%)". setSpecialText
            // is given the bracket delimiters around that suffix, a grey colour and 12.
            String text = "更新内容：" + item.getContent() + " (任务完成:" + item.getProgress() + "%)";
            tvRemarks.setSpecialText("(", ")", mContext.getResources().getColor(R.color.color_b3b5b8), 12);
            tvRemarks.setText(text);
        } else {
            tvTaskType.setText("其他工作");
            tvTaskType.setBackgroundColor(mContext.getResources().getColor(R.color.color_c5c5c5));
            ViewUtil.setGone(tvTaskName);
            tvRemarks.setText(otherNumber + ":" + item.getContent());
        }

        LinearLayout layoutGrade=(LinearLayout)helper.getView(R.id.layout_grade);
        // The grade section is hidden for every row of this adapter.
        ViewUtil.setGone(layoutGrade);
    }
}
