/*
 * Shows one list of completed tasks and opens a task's detail screen on tap. newInstance packs the
 * employee id and name into the arguments. newP hands the id to the presenter that loads the list,
 * and the click handler passes both values on to the detail screen.
 */
package com.sollenia.workbench.ui.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.adapter.MyFinishTaskAdapter;
import com.sollenia.workbench.model.TaskListModel;
import com.sollenia.workbench.present.TaskFinishPresent;
import com.sollenia.workbench.ui.weekly.TaskDetailsNewActivity;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListFragment;
import oa.library.utils.ViewUtils;

/**
 * @description:    已完成页控制器
 */
public class TaskFinishFragment extends ListFragment<TaskListModel.TaskItemModel, TaskFinishPresent> implements
        MyFinishTaskAdapter.OnItemClickListener {
    MyFinishTaskAdapter mMyFinishTaskAdapter;
    private static final String EMP_ID = "emp_Id";
    private static final String EMP_NAME = "emp_name";

    /**
     * A null or empty objectId means the current user's tasks, which is how the hosting activity
     * calls it when no employee was chosen. The fragment must be created here, because newP and
     * the click handler read these arguments.
     */
    public static TaskFinishFragment newInstance(String objectId, String empName) {

        TaskFinishFragment fragment = new TaskFinishFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EMP_ID, objectId);
        bundle.putString(EMP_NAME, empName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        mOutsideLayout.setPadding(0, ViewUtils.dip2pxInt(context, 8.5f), 0, 0);
        mRecyclerView.setPadding(0, 0, 0, ViewUtils.dip2pxInt(context, 14f));
    }

    @Override
    public BaseQuickAdapter<TaskListModel.TaskItemModel, AutoBaseViewHolder> getBaseAdapter() {
        // The frg_no_task layout is inflated without a parent and set as the adapter's empty view,
        // so it shows in place of rows when the list has no items.
        mMyFinishTaskAdapter = new MyFinishTaskAdapter();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frg_no_task, null);
        mMyFinishTaskAdapter.setEmptyView(view);
        mMyFinishTaskAdapter.setItemClickListener(this);
        return mMyFinishTaskAdapter;
    }

    @Override
    public TaskFinishPresent newP() {
        return new TaskFinishPresent(getArguments().getString(EMP_ID));
    }


    @Override
    public void onItemViewClick(TaskListModel.TaskItemModel itemModel) {
        TaskDetailsNewActivity.launch(getActivity(), itemModel.getTaskId(), getArguments().getString(EMP_ID), getArguments().getString(EMP_NAME));

    }
}
