/*
 * Lists the tasks handed in through the SELECT_MODEL extra and lets the user tick which ones to
 * add to a plan. Ticking and unticking a row updates the model's check flag and two lists kept in
 * step: collectionId holds task ids, and selectPlanModel holds the matching models at the same
 * indexes. The toolbar confirm button returns selectPlanModel under SELECT_MODEL with RESULT_OK,
 * but only once at least one task is chosen.
 */
package com.sollenia.workbench.ui.journal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ToolBarActivity;
import oa.library.model.WorkPlanModel;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.widget.NumberUtil;
import oa.library.widget.WrapContentLinearLayoutManager;

/**
 * 计划点击“添加计划”
 */
public class PlanAddTaskActivity extends ToolBarActivity {
    RecyclerView                    need_task_recycle_view;
    ArrayList<WorkPlanModel>        selectPlanModel = new ArrayList<>();
    /**
     * Replaced in initData by the list from the launch intent, so the initial empty list is never
     * shown.
     */
    ArrayList<WorkPlanModel>        selectModel     = new ArrayList<>();
    public static final String      SELECT_MODEL    = "select_model";
    public static final String      SELECT_TITLE    = "select_title";
    List<String> collectionId = new ArrayList<>();

    /**
     * Only SELECT_MODEL is put in the extras; the SELECT_TITLE extra is read in initData but not
     * set by this method.
     */
    public static void launch(Activity context, ArrayList<WorkPlanModel> selectPlanModel, int requestCode){
        Intent intent = new Intent(context,PlanAddTaskActivity.class);
        Bundle b = new Bundle();
        b.putSerializable(SELECT_MODEL, selectPlanModel);
        intent.putExtras(b);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        selectModel = (ArrayList<WorkPlanModel>) getIntent().getSerializableExtra(SELECT_MODEL);
        if(!TextUtils.isEmpty(getIntent().getStringExtra(SELECT_TITLE))){
            setTitle(getIntent().getStringExtra(SELECT_TITLE));
        }
        toolbar_submit.setVisibility(View.VISIBLE);
        toolbar_submit.setText("确定");
        toolbar_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with nothing selected shows a toast and keeps the screen open.
                if(selectPlanModel.size()>0){
                    // The launching intent is reused as the result, so the SELECT_MODEL extra is
                    // replaced by the selected subset.
                    Intent intent = getIntent();
                    Bundle b = new Bundle();
                    b.putSerializable(SELECT_MODEL, selectPlanModel);
                    intent.putExtras(b);
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    showToast("请选择明日要做的任务");
                }
            }
        });
        need_task_recycle_view = findViewById(R.id.need_task_recycle_view);

        need_task_recycle_view.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        need_task_recycle_view.setNestedScrollingEnabled(false);
        NeedUpdatTaskAdapter mAdapter = new NeedUpdatTaskAdapter();
        mAdapter.bindToRecyclerView(need_task_recycle_view);
        need_task_recycle_view.setAdapter(mAdapter);

        mAdapter.setNewData(selectModel);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_plan_add_task;
    }


    public class NeedUpdatTaskAdapter extends BaseQuickAdapter<WorkPlanModel, AutoBaseViewHolder> {

        public NeedUpdatTaskAdapter() {
            super(R.layout.item_select_need_update_task);
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, WorkPlanModel item) {
            TextView tv_task_type = helper.getView(R.id.tv_task_type);
            TextView tv_hint = helper.getView(R.id.tv_hint);
            // Only the exact value "common" counts as an ordinary task; a null, empty or any other
            // type is shown as a target task.
            if(!TextUtils.isEmpty(item.getTaskType())&&item.getTaskType().equals("common")){
                tv_task_type.setText("普通任务");
            }else{
                tv_task_type.setText("目标任务");
            }
            helper.setText(R.id.tv_expect_time,"预计完成时间:"+ JodaTimeUtils.formatMillsecondsTime(item.getExpectedFinishTime(),"yyyy年MM月dd日"));
            helper.setText(R.id.tv_finish_value, NumberUtil.stripTrailingZeros(item.getProgress())+"%");
            helper.setText(R.id.tv_content,item.getTaskName());
            CheckBox cb_select = helper.getView(R.id.cb_select);
            // Setting the box from the model each bind keeps recycled rows from showing another
            // task's state.
            if(item.isCheck()){
                cb_select.setChecked(true);
            }else{
                cb_select.setChecked(false);
            }
            helper.setOnClickListener(R.id.cb_select, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click has already toggled the box, so isChecked reports the new state.
                    if(cb_select.isChecked()){
                        // With more than one task already selected, a task id already in
                        // collectionId is skipped; with one or none selected, the task is added
                        // without that check.
                        if(selectPlanModel.size()>1){
                            if(!collectionId.contains(item.getTaskId()) ){
                                collectionId.add(item.getTaskId());
                                selectPlanModel.add(item);
                                setCbSelect(item.getTaskId(),true);
                            }
                        }else{
                            collectionId.add(item.getTaskId());
                            selectPlanModel.add(item);
                            setCbSelect(item.getTaskId(),true);
                        }
                    }else{
                        setCbSelect(item.getTaskId(),false);
                        for (int i = 0; i < collectionId.size(); i++) {
                            if (collectionId.get(i).equals(item.getTaskId())) {
                                // Removing the same index from both lists only works while
                                // collectionId and selectPlanModel stay in matching order; the
                                // loop stops at the first matching id.
                                collectionId.remove(i);
                                selectPlanModel.remove(i);
                                return;
                            }
                        }
                    }

                }
            });
        }

        /**
         * 设置任务的选中状态
         *
         * @param taskId
         * @param isCheck
         */
        public void setCbSelect(String taskId, boolean isCheck) {
            // No change is made when the task id is not in the adapter's data.
            int position = getDataPosition(taskId);
            if (position >= 0) {
                final int pos = position;
                WorkPlanModel item = mData.get(position);
                if (item != null) {
                    item.setCheck(isCheck);
                    // A Handler created on the UI thread posts the row refresh to run after the
                    // current click callback returns, not inside it.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyItemChanged(pos);
                        }
                    });
                }
            }
        }

        /**
         * 获取数据在data中的位置
         *
         * @param taskId
         * @return
         */
        public int getDataPosition(String taskId) {
            // Linear search that returns the index of the first non-null model with a matching
            // task id, or -1 for an empty list or no match.
            List<WorkPlanModel> data = getData();
            if (ListUtils.isEmpty(data)) return -1;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) != null && StringUtils.isEquals(data.get(i).getTaskId(), taskId)) {
                    return i;
                }
            }
            return -1;
        }
    }
}
