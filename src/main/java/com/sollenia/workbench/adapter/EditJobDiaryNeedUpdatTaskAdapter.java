/*
 * Lists tasks awaiting a progress update, each with a type label, expected finish date, name and
 * delete icon. createOrUpdateData merges incoming models into the list by task id, using
 * getDataPosition to find an existing row. convert writes each row's task id and progress into
 * view tags. getPlanInfoDatas reads those tags back to build fresh models, and falls back to the
 * items for rows without views, so the tags set in convert and the reads there must stay in step.
 */
package com.sollenia.workbench.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.WorkPlanModel;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

public class EditJobDiaryNeedUpdatTaskAdapter extends BaseQuickAdapter<WorkPlanModel, AutoBaseViewHolder> {


    public EditJobDiaryNeedUpdatTaskAdapter() {
        super(R.layout.item_need_update_task);
    }

    @Override
    protected void convert(final AutoBaseViewHolder helper, WorkPlanModel item) {
        TextView tv_task_type =  helper.getView(R.id.tv_task_type);
        TextView tv_hint = helper.getView(R.id.tv_hint);


        // Progress is kept in the tag so getPlanInfoDatas can parse it back into an int.
        tv_task_type.setTag(item.getProgress());
        // Every bind clears the item's check flag, so a checked state does not survive a rebind.
        item.setCheck(false);
        // Only the exact task type "common" gets the ordinary-task label; a null, empty or any
        // other type falls to the goal-task label.
        if (!TextUtils.isEmpty(item.getTaskType()) && item.getTaskType().equals("common")){
            tv_task_type.setText("普通任务");
        }else{
            tv_task_type.setText("目标任务");
        }
        // The expected finish time is in milliseconds and is shown with a year-month-day pattern.
        helper.setText(R.id.tv_expect_time,"预计完成时间:"+ JodaTimeUtils.formatMillsecondsTime(item.getExpectedFinishTime(),"yyyy年MM月dd日"));
        TextView tv_content = helper.getView(R.id.tv_content);
        tv_content.setTag(item.getTaskId());
        helper.setText(R.id.tv_content,item.getTaskName());
        // Delete-icon taps are reported through the adapter's child click listener.
        helper.addOnClickListener(R.id.img_delect);
    }



    /**
     * Upserts by task id: an entry with an empty id is skipped, a known id replaces that row, and
     * a new id is appended. Example: rows [A, B] merged with [B2, C] give [A, B2, C]; two entries
     * with the same new id add the first and then replace it with the second.
     */
    public void createOrUpdateData(ArrayList<WorkPlanModel> data) {
        for (int i = 0; i < data.size(); i++) {
            if (!TextUtils.isEmpty(data.get(i).getTaskId())) {
                int i1 = getDataPosition(data.get(i).getTaskId());
                if (i1 < 0) {
                    addData(data.get(i));
                } else {
                    setData(i1, data.get(i));
                }
            }
        }
    }





    /**
     * Returns the index of the first non-null row whose task id equals taskId, or -1 for no match
     * or an empty list.
     */
    public int getDataPosition(String taskId){
        List<WorkPlanModel> datas =getData();
        if (!ListUtils.isEmpty(datas)){
            for (int i = 0; i<datas.size(); i++){
                if (datas.get(i)!= null &&StringUtils.isEquals(datas.get(i).getTaskId(), taskId)){
                    return i;
                }
            }
        }
        return -1;
    }

    public ArrayList<WorkPlanModel> getPlanInfoDatas(){
        int dataCount = getItemCount();
        WorkPlanModel workPlanModel;
        ArrayList<WorkPlanModel> list = new ArrayList<WorkPlanModel>();
        for (int i=0; i<dataCount; i++){
            workPlanModel = new WorkPlanModel();
            // Reads from the bound views rather than from the models. A row with no bound view
            // (scrolled off or never laid out) yields null here, and its model is then filled from
            // its item with what the views would show.
            TextView tv_content = (TextView) getViewByPosition(i, R.id.tv_content);
            TextView tv_task_type = (TextView) getViewByPosition(i,R.id.tv_task_type);
            if (tv_content == null) {
                workPlanModel.setTaskId(getItem(i).getTaskId());
                workPlanModel.setContent(getItem(i).getTaskName());
                workPlanModel.setProgress(getItem(i).getProgress());
            }
            if(tv_content!=null) {
                workPlanModel.setTaskId(String.valueOf(tv_content.getTag()));
                workPlanModel.setContent(String.valueOf(tv_content.getText().toString()));
            }
            if (tv_task_type!=null){
                workPlanModel.setProgress(Integer.parseInt(String.valueOf(tv_task_type.getTag())));
            }
            list.add(workPlanModel);
        }
        return list;
    }
}
