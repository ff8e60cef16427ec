/*
 * Shows one colleague's tasks in a ListFragment that is paged by OtherAssignmentTaskNewPresent for
 * the "emp_id" argument. The presenter calls back resetShowList, resetShowTotalList or showUi, and
 * of these only resetShowList changes the list here. A tapped row opens TaskDetailsNewActivity
 * with the colleague's id and name from the arguments.
 */
package com.sollenia.workbench.ui.task;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.adapter.OtherTaskNewAdapter;
import com.sollenia.workbench.model.CheckCreatedTaskModel;
import com.sollenia.workbench.model.TaskListModel;
import com.sollenia.workbench.present.OtherAssignmentTaskNewPresent;
import com.sollenia.workbench.ui.weekly.TaskDetailsNewActivity;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListFragment;

/**
 * A colleague's open tasks; a row opens the task's detail in their name.
 */
public class OtherAssignmentTaskNewFragment extends ListFragment<TaskListModel.TaskItemModel, OtherAssignmentTaskNewPresent> implements OtherTaskNewAdapter.OnItemClickListener {

    /**
     * Both arguments are needed: the id feeds the presenter, and the id and name go to the detail
     * screen.
     */
    public static OtherAssignmentTaskNewFragment newInstance(String empId, String empName) {
        OtherAssignmentTaskNewFragment fragment = new OtherAssignmentTaskNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("emp_id", empId);
        bundle.putString("emp_name", empName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public OtherAssignmentTaskNewPresent newP() {
        return new OtherAssignmentTaskNewPresent(getArguments().getString("emp_id"));
    }

    @Override
    public BaseQuickAdapter<TaskListModel.TaskItemModel, AutoBaseViewHolder> getBaseAdapter() {
        OtherTaskNewAdapter adapter = new OtherTaskNewAdapter();
        adapter.setItemClickListener(this);
        return adapter;
    }

    /** First page came back empty. */
    public void resetShowList(List<TaskListModel.TaskItemModel> data) {
        resetList(false, false, data);
    }

    /** First page with rows: nothing more to show than the list itself. */
    public void resetShowTotalList(List<TaskListModel.TaskItemModel> data) {
    }

    /** There is no create entry on a colleague's task page. */
    public void showUi(CheckCreatedTaskModel model) {
    }

    @Override
    public void onItemViewClick(TaskListModel.TaskItemModel model) {
        // The id and name come from the fragment's arguments, not from the row, because every row
        // belongs to this colleague.
        TaskDetailsNewActivity.launch(getActivity(), model.getTaskId(), getArguments().getString("emp_id"), getArguments().getString("emp_name"));
    }
}
