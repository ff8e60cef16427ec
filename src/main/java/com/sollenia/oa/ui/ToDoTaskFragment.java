/*
 * Lists the user's pending work in three sections (approvals, learning tasks and exams), each a
 * RecyclerView inside its own container, with a shared empty view when no section is shown. bindUI
 * finds the views, initData wires each list to its adapter and its click navigation, and
 * onStartLazy asks the presenter for the data. onApproverTaskSuccess, onLearnTaskSuccess and
 * onExamTaskSuccess each replace one adapter's data, show or hide that list's container by whether
 * the list has items, and then re-run showEmptyView. The empty view is therefore driven by
 * container visibility, which those methods keep in step with the data.
 */
package com.sollenia.oa.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sollenia.oa.R;
import com.sollenia.oa.adapter.TodoApprovalTaskAdapter;
import com.sollenia.oa.adapter.TodoExamTaskAdapter;
import com.sollenia.oa.adapter.TodoLearnTaskAdapter;
import com.sollenia.oa.persent.ToDoTaskPresent;
import com.sollenia.oa.po.ApproverModel;
import com.sollenia.oa.po.ExamTaskInfo;
import com.sollenia.train.po.LearnTaskInfo;

import java.util.List;

import oa.library.base.ProConfig;
import oa.library.base.ui.BaseFragment;
import oa.library.base.ui.web.sonic.VasSonicWebViewActivity;
import oa.library.utils.ListUtils;
import oa.library.utils.ViewUtils;
import oa.library.view.EmptyView;

public class ToDoTaskFragment extends BaseFragment<ToDoTaskPresent> {
    private static final int APPROVAL_DETAIL_REQUEST_CODE = 100;
    RecyclerView mAppTaskRecyclerView;
    RecyclerView mStudyTaskRecyclerView;
    RecyclerView mExamTaskRecyclerView;
    EmptyView mEmptyView;

    TodoApprovalTaskAdapter mApprovalTaskAdapter;
    TodoLearnTaskAdapter mTodoLearnTaskAdapter;
    TodoExamTaskAdapter mExamLearnTaskAdapter;

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // initData and showEmptyView dereference these views, so they must be bound before either
        // runs.
        mAppTaskRecyclerView = $(R.id.app_task_recyclerView);
        mStudyTaskRecyclerView = $(R.id.study_task_recyclerView);
        mExamTaskRecyclerView = $(R.id.exam_task_recyclerView);

        mEmptyView = $(R.id.empty_view);
        mEmptyView.setIconResource(R.drawable.img_not_found_data_3);
        mEmptyView.setMessage("暂无待办任务");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A LayoutManager can serve only one RecyclerView, so each list gets a fresh instance even
        // though the variable is reused.
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mAppTaskRecyclerView.setLayoutManager(manager);
        mApprovalTaskAdapter = new TodoApprovalTaskAdapter();
        mAppTaskRecyclerView.setAdapter(mApprovalTaskAdapter);
        mAppTaskRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ApproverModel item = (ApproverModel) adapter.getItem(position);
                // Opens the detail as an item the user can act on: reminding and cancelling are
                // switched off and approving is switched on. The ids come from the clicked
                // ApproverModel.
                ARouter.getInstance()
                        .build("/approval/approvalDetail")
                        .withString("startEmpId", item.getStartEmpId())
                        .withString("taskId", item.getTaskId())
                        .withString("processInstanceId", item.getProcessInstanceId())
                        .withString("scene", item.getScene())
                        .withBoolean("isCanReminder", false)
                        .withBoolean("isCancel", false)
                        .withBoolean("isCanApproval", true)
                        .navigation(context);
            }
        });

        manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mStudyTaskRecyclerView.setLayoutManager(manager);
        mTodoLearnTaskAdapter = new TodoLearnTaskAdapter();
        mStudyTaskRecyclerView.setAdapter(mTodoLearnTaskAdapter);
        mStudyTaskRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                LearnTaskInfo item = (LearnTaskInfo) adapter.getItem(position);
                // 跳转学习任务详情
                ARouter.getInstance().build("/train/learnTaskDetail")
                        .withString("bundle_task_id", item.getId())
                        .navigation(context);
            }
        });

        manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mExamTaskRecyclerView.setLayoutManager(manager);
        mExamLearnTaskAdapter = new TodoExamTaskAdapter();
        mExamTaskRecyclerView.setAdapter(mExamLearnTaskAdapter);
        mExamTaskRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ExamTaskInfo item = (ExamTaskInfo) adapter.getItem(position);
                String examId = item.getExam_id();
                // %1s has a minimum width of one, so a non-empty exam id is inserted unchanged.
                // For example, examId 42 yields BASE_H5_URL followed by
                // #/exam/newExamination?examId=42&examFun=examination.
                String url = ProConfig.BASE_H5_URL + "#/exam/newExamination?examId=%1s&examFun=examination";
                VasSonicWebViewActivity.launch(context, String.format(url, examId), false);
            }
        });

        // Runs before any data arrives, so the empty view starts from the containers' visibility
        // as the layout defines it.
        showEmptyView();
    }

    @Override
    public void onStartLazy() {
        super.onStartLazy();
        // Asks the presenter for the to-do data. The lists keep their current contents until the
        // success methods below receive new data.
        getP().requestToDoTaskList();
    }

    @Override
    public ToDoTaskPresent newP() {
        return new ToDoTaskPresent();
    }

    /**
     * Replaces the learning tasks, and an empty list hides the whole section container.
     * showEmptyView has to run after the visibility change because it reads that visibility.
     */
    public void onLearnTaskSuccess(List<LearnTaskInfo> datas) {
        mTodoLearnTaskAdapter.setNewData(datas);
        ViewUtils.setVisibleOrGone((View) mStudyTaskRecyclerView.getParent(), !ListUtils.isEmpty(datas));
        showEmptyView();
    }

    /**
     * Same order as onLearnTaskSuccess, applied to approvals: data first, then container
     * visibility, then the empty-view check.
     */
    public void onApproverTaskSuccess(List<ApproverModel> datas) {
        mApprovalTaskAdapter.setNewData(datas);
        ViewUtils.setVisibleOrGone((View) mAppTaskRecyclerView.getParent(), !ListUtils.isEmpty(datas));
        showEmptyView();
    }

    public void onExamTaskSuccess(List<ExamTaskInfo> datas) {
        mExamLearnTaskAdapter.setNewData(datas);
        ViewUtils.setVisibleOrGone((View) mExamTaskRecyclerView.getParent(), !ListUtils.isEmpty(datas));
        showEmptyView();
    }

    /**
     * 是否显示空视图
     */
    public void showEmptyView() {
        // Each RecyclerView's parent is treated as its section container, the same view the
        // success methods show or hide.
        View appTaskLayout = (View) mAppTaskRecyclerView.getParent();
        View studyTaskLayout = (View) mStudyTaskRecyclerView.getParent();
        View exameTaskLayout = (View) mExamTaskRecyclerView.getParent();
        // Only each container's own visibility counts, so a hidden ancestor or a view not
        // attached to a window does not make the empty view show.
        boolean show = appTaskLayout.getVisibility() != View.VISIBLE
                && studyTaskLayout.getVisibility() != View.VISIBLE
                && exameTaskLayout.getVisibility() != View.VISIBLE;
        // For example, if learning is VISIBLE while approvals and exams are GONE, show is false
        // and the empty view stays hidden. It appears only when none of the three containers is
        // VISIBLE.
        if (show) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_todo_task;
    }

}
