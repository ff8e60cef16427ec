/*
 * Lists the tasks one employee assigned to others. ListFragment drives loading through
 * MyAssignmentNewPresent, which is built from the "emp_id" argument. Rows are bound by
 * MyAssignmentNewAdapter, which reports clicks back to this fragment.
 */
package com.sollenia.workbench.ui.task;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.adapter.MyAssignmentNewAdapter;
import com.sollenia.workbench.model.TaskListModel;
import com.sollenia.workbench.present.MyAssignmentNewPresent;
import com.sollenia.workbench.ui.weekly.TaskDetailsNewActivity;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListFragment;
import oa.library.utils.ListUtils;

/**
 * Tasks I assigned to others (TaskFinishActivity's second tab for heads and reporters); a row
 * opens the assignee's task.
 */
public class MyAssignmentNewFragment extends ListFragment<TaskListModel, MyAssignmentNewPresent> implements MyAssignmentNewAdapter.OnItemClickListener {

    public static MyAssignmentNewFragment newInstance(String empId) {
        MyAssignmentNewFragment fragment = new MyAssignmentNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("emp_id", empId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public MyAssignmentNewPresent newP() {
        // newP reads the arguments, so the fragment must be created through newInstance or
        // getArguments() is null here.
        return new MyAssignmentNewPresent(getArguments().getString("emp_id"));
    }

    @Override
    public BaseQuickAdapter<TaskListModel, AutoBaseViewHolder> getBaseAdapter() {
        MyAssignmentNewAdapter adapter = new MyAssignmentNewAdapter(context);
        adapter.setItemClickListener(this);
        return adapter;
    }

    @Override
    public void onItemViewClick(TaskListModel model) {
        // A row without detail entries does nothing when tapped. Only the first entry is opened,
        // even when the task went to several people.
        if (!ListUtils.isEmpty(model.getDetailList())) {
            TaskListModel.TaskItemModel item = model.getDetailList().get(0);
            TaskDetailsNewActivity.launch(getActivity(), item.getTaskId(), item.getEmpId(), item.getName());
        }
    }
}
