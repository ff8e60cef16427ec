/*
 * Binds a timeline of task groups. Each item is a map holding a "time" string and a "taskList" of
 * WeeklyTaskInfo. Every row hosts a nested RecyclerView with its own TaskCardDetailAdapter, which
 * receives the result-wall flag. Clicks on a card's result_wall_ll are forwarded to the custom
 * listener together with that card's task. The listener field is read when the click happens, so
 * it can be set after binding.
 */
package com.sollenia.weekly.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.weekly.R;
import com.sollenia.weekly.po.WeeklyTaskInfo;

import java.util.List;
import java.util.Map;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.ListUtils;

public class TaskInfoDetailAdapter extends BaseQuickAdapter<Map<String, Object>, AutoBaseViewHolder> {

    private boolean isCanEnterResultWall = false;

    public TaskInfoDetailAdapter() {
        super(R.layout.view_task_info_detail);
    }

    public TaskInfoDetailAdapter(List<Map<String, Object>> data) {
        super(R.layout.view_task_info_detail, data);
    }

    /**
     * The map values are cast without checks. A "time" that is not a String, or a "taskList" that
     * is not a List, throws ClassCastException here.
     */
    @Override
    protected void convert(AutoBaseViewHolder helper, Map<String, Object> stringObjectMap) {
        int position = helper.getLayoutPosition();
        int count = getItemCount();
        String time = (String) stringObjectMap.get("time");
        List<WeeklyTaskInfo> taskList = (List<WeeklyTaskInfo>) stringObjectMap.get("taskList");

        // The first row hides its top connector and the last row hides its bottom one. With a
        // single item, position 0 takes the first branch, so its bottom line stays visible.
        if (position == 0) {
            helper.setVisible(R.id.top_line, false);
            helper.setVisible(R.id.bottom_line, true);
        } else if (position == count - 1) {
            helper.setVisible(R.id.top_line, true);
            helper.setVisible(R.id.bottom_line, false);
        } else {
            helper.setVisible(R.id.top_line, true);
            helper.setVisible(R.id.bottom_line, true);
        }

        helper.setText(R.id.tv_time, time);
        // ListUtils.getSize supplies the count, so three tasks show "(3项)".
        helper.setText(R.id.tv_count, "(" + ListUtils.getSize(taskList) + "项)");
        RecyclerView recyclerView = helper.getView(R.id.task_recycleView);
        // A new layout manager and a new child adapter are built on every binding, so the flag
        // value at bind time is what each row's child adapter receives.
        recyclerView.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext()));
        TaskCardDetailAdapter taskCardDetailAdapter = new TaskCardDetailAdapter(taskList);
        taskCardDetailAdapter.setCanEnterResultWall(isCanEnterResultWall);
        recyclerView.setAdapter(taskCardDetailAdapter);
        taskCardDetailAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.result_wall_ll && mOnCustomItemChildClickListener != null) {
                    WeeklyTaskInfo weeklyTaskInfo = (WeeklyTaskInfo) adapter.getItem(position);
                    mOnCustomItemChildClickListener.onItemChildClick(weeklyTaskInfo);
                }
            }
        });

    }

    /**
     * Affects only rows bound after the call. Rows already on screen keep the value they were
     * built with.
     */
    public void setCanEnterResultWall(boolean canEnterResultWall) {
        isCanEnterResultWall = canEnterResultWall;
    }

    private OnCustomItemChildClickListener mOnCustomItemChildClickListener;

    public void setOnCustomItemChildClickListener(OnCustomItemChildClickListener onCustomItemChildClickListener) {
        mOnCustomItemChildClickListener = onCustomItemChildClickListener;
    }

    /**
     * Callback that receives the task whose result-wall entry was clicked.
     */
    public interface OnCustomItemChildClickListener {

        void onItemChildClick(WeeklyTaskInfo weeklyTaskInfo);

    }

}
