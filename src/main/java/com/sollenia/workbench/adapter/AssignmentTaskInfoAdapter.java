/*
 * Lists the key results of one task progress entry as checkable rows, each holding a nested list
 * of the tasks hooked under it. A row starts checked when the target model passed to the
 * constructor belongs to the same progress entry and lists its id. When that model is null, the
 * shared selection list decides instead. The checkbox handler adds entries to or removes them from
 * that list, redraws every row and then calls the listener registered through
 * setItemClickListener. setCbSelect and getDataPosition let a caller find an item by id and set
 * its check flag.
 */
package com.sollenia.workbench.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.model.GoalHookTaskListModel;
import com.sollenia.workbench.model.TaskProgressListModel;
import com.sollenia.workbench.model.TaskProgressSelectListModel;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.ActionsListModel;
import oa.library.model.TaskTargetsModel;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

public class AssignmentTaskInfoAdapter extends BaseQuickAdapter<TaskProgressListModel.ActionsListModel, AutoBaseViewHolder> {

    private OnItemClickListener onItemClickListener;

    public AssignmentTaskInfoAdapter(TaskProgressListModel datas, TaskTargetsModel dataModel) {
        super(R.layout.item_task_title_achieve);
        // The target model may be null, which switches convert to deciding checked state from the
        // selection list.
        this.model = datas;
        this.taskTargetsModel = dataModel;
    }

    TaskProgressListModel model;
    /**
     * Starts as an empty list of its own until setItemClickListener replaces it with the caller's
     * list.
     */
    List<TaskProgressSelectListModel> selectListModelList = new ArrayList<>();// 提交的中选中的关键成果
    TaskTargetsModel taskTargetsModel = new TaskTargetsModel();// 提交的中选中的关键成果

    @Override
    protected void convert(final AutoBaseViewHolder helper, final TaskProgressListModel.ActionsListModel item) {
        // Only the first row shows the top divider.
        helper.setVisible(R.id.view_line_top, helper.getLayoutPosition() == 0);
        final CheckBox cb_select = (CheckBox) helper.getView(R.id.cb_select);
        LinearLayout layoutContent = (LinearLayout) helper.getView(R.id.layout_content);

        // A recycled row may come checked from another result, so the check starts cleared.
        cb_select.setChecked(false);
        // Preselection from the target model applies only when its progress id matches this
        // adapter's; each matching action id marks the item as checked in the model and ticks the
        // box, and the item's flag is never cleared here.
        if (taskTargetsModel != null
                && taskTargetsModel.getActionsList() != null
                && taskTargetsModel.getTaskProgressId().equals(model.getTaskProgressId())) {
            for (int i = 0; i < taskTargetsModel.getActionsList().size(); i++) {
                if (taskTargetsModel.getActionsList().get(i).getId().equals(item.getId())) {
                    item.setCheck(true);
                    if (item.isCheck()) {
                        cb_select.setChecked(true);
                    }
                }
            }
        }
        // The label numbers key results from 1 by layout position; for example, the row at
        // position 2 reads "KR3:" followed by the result's content.
        cb_select.setText("KR" + (helper.getLayoutPosition() + 1) + ":" + item.getActionContent());
        cb_select.setContentDescription(item.getActionContent());

        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.item_core_tasks_recycleView);
        // Each bind creates a new layout manager and nested adapter, fed with this result's task
        // list and its update way.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        AssignmentCoreAdapter adapter = new AssignmentCoreAdapter(item.getUpdateWay());
        adapter.setNewData(item.getTaskList());
        recyclerView.setAdapter(adapter);

        // Without a target model, the box is ticked when any selected entry carries this result's
        // id; the loop stops at the first match, and an empty list leaves it unticked.
        if (taskTargetsModel == null) {   //创建时选中
            if (selectListModelList.size() > 0) {
                for (int i = 0; i < selectListModelList.size(); i++) {
                    if (selectListModelList.get(i).getActionId().equals(item.getId())) {
                        cb_select.setChecked(true);
                        break;
                    } else {
                        cb_select.setChecked(false);
                    }
                }
            } else {
                cb_select.setChecked(false);
            }
        }
        // The checkbox carries the action id, and the content layout carries the target id as tag
        // and the progress id as content description.
        cb_select.setTag(item.getId());
        layoutContent.setTag(model.getId());
        layoutContent.setContentDescription(model.getTaskProgressId());
        cb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking appends a new entry without checking for duplicates. Unchecking removes
                // only this result's entries.
                if (cb_select.isChecked()) {
                    TaskProgressSelectListModel progressSelectListModel = new TaskProgressSelectListModel();
                    progressSelectListModel.setTaskTargetsId(model.getId());
                    progressSelectListModel.setTaskProgressId(model.getTaskProgressId());
                    progressSelectListModel.setActionId(item.getId());
                    progressSelectListModel.setActionName(item.getActionContent());
                    selectListModelList.add(progressSelectListModel);
                } else {
                    for (int i = selectListModelList.size() - 1; i >= 0; i--) {
                        if (selectListModelList.get(i).getActionId().equals(item.getId())) {
                            selectListModelList.remove(i);
                        }
                    }
                }
                // Redraws every row, so each checkbox's state is worked out again from the target
                // model or the selection list.
                notifyDataSetChanged();

                if (onItemClickListener != null) {
                    onItemClickListener.onItemSelect();
                }
            }
        });
    }

    /**
     * The caller's list replaces the default one and is changed in place by the click handler, so
     * the caller sees every add and removal.
     */
    public void setItemClickListener(OnItemClickListener onItemClickListener, List<TaskProgressSelectListModel> selectListModelList) {
        this.selectListModelList = selectListModelList;
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemSelect();
    }

    /**
     * 设置选中
     */
    public void setCbSelect(String id, boolean check) {
        // An id not found in the data gives -1, and then nothing changes; otherwise the item's
        // check flag is set and all rows redraw.
        int dataPosition = getDataPosition(id);
        if (dataPosition >= 0) {
            TaskProgressListModel.ActionsListModel data = mData.get(dataPosition);
            if (data != null) {
                data.setCheck(check);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the index of the first non-null item whose id matches through StringUtils.isEquals,
     * or -1 when the list is empty or nothing matches.
     */
    public int getDataPosition(String id) {
        List<TaskProgressListModel.ActionsListModel> list = getData();
        if (!ListUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null && StringUtils.isEquals(list.get(i).getId(), id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * A non-static inner adapter that shows each hooked task on one line with a "任务: " prefix,
     * keeping the update way it was built with.
     */
    public class AssignmentCoreAdapter extends BaseQuickAdapter<GoalHookTaskListModel, AutoBaseViewHolder> {

        String updateWay;

        public AssignmentCoreAdapter(String updateWay) {
            super(R.layout.item_core_task_view);

            this.updateWay = updateWay;
        }

        @Override
        protected void convert(final AutoBaseViewHolder helper, final GoalHookTaskListModel item) {

            // Only the last row hides its bottom divider; with three tasks, only position 2 does.
            if (helper.getLayoutPosition() == getData().size() - 1) {
                helper.setVisible(R.id.bottom_line, false);
            } else {
                helper.setVisible(R.id.bottom_line, true);
            }

            TextView txtName = helper.getView(R.id.key_name);
            txtName.setMaxLines(1);
            helper.setText(R.id.key_name, "任务: " + item.getContent());
        }

    }

}
