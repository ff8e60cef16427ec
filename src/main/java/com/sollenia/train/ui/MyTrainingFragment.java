/*
 * Shows the user's training home with two sections, learning tasks and exam tasks, each with its
 * own empty placeholder and an overall empty view. bindUI binds the views first. initData then
 * sets up the adapters, tap handlers and pull-to-refresh, and asks the presenter to refresh.
 * onLearnTaskSuccess and onExamTaskSuccess fill the sections, and showEmpty forces the empty
 * state. Taps open either native task screens or H5 exam pages in a web view.
 */
package com.sollenia.train.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sollenia.train.R;
import com.sollenia.train.adapter.ExamTaskAdapter;
import com.sollenia.train.adapter.LearnTaskAdapter;
import com.sollenia.train.net.NetApi;
import com.sollenia.train.po.ExamTaskInfo;
import com.sollenia.train.po.LearnTaskInfo;
import com.sollenia.train.present.MyTrainHomePresent;
import com.sollenia.train.ui.task.LearnTaskDetailActivity;
import com.sollenia.train.ui.task.MyLearnTaskListActivity;

import java.util.List;

import oa.library.base.ProConfig;
import oa.library.base.ui.BaseFragment;
import oa.library.base.ui.web.sonic.VasSonicWebViewActivity;
import oa.library.utils.ListUtils;
import oa.library.view.refresh.CustomTwinklingRefreshLayout;

public class MyTrainingFragment extends BaseFragment<MyTrainHomePresent> implements View.OnClickListener {

    RecyclerView mTaskRecyclerView;
    LinearLayout mEmptyLearnTask;
    LinearLayout mTaskList;

    RecyclerView mExamRecyclerView;

    LinearLayout mExamList;
    LinearLayout mExamLearnTask;

    CustomTwinklingRefreshLayout mSwipeLayout;

    LinearLayout layout_task;
    LinearLayout layout_empty;

    LearnTaskAdapter mLearnTaskAdapter;
    ExamTaskAdapter mExamTaskAdapter;

    LinearLayout layout_study;
    LinearLayout layout_exam;


    /**
     * Binds every view field and the two section-header listeners. initData dereferences these
     * fields, so this method must run before it.
     */
    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mTaskRecyclerView = $(R.id.task_recyclerView);
        mEmptyLearnTask = $(R.id.empty_learn_task);
        mTaskList = $(R.id.task_list);

        mExamRecyclerView = $(R.id.exam_recyclerView);
        mExamList = $(R.id.exam_list);
        mExamLearnTask = $(R.id.exam_learn_task);

        mSwipeLayout = $(R.id.swipeLayout);

        layout_task = $(R.id.layout_task);
        layout_empty= $(R.id.layout_empty);

        layout_study = $(R.id.layout_study);
        layout_exam = $(R.id.layout_exam);
        layout_study.setOnClickListener(this);
        layout_exam.setOnClickListener(this);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mTaskRecyclerView.setNestedScrollingEnabled(false);

        LinearLayoutManager linerLayoutManager = new LinearLayoutManager(context);
        mTaskRecyclerView.setLayoutManager(linerLayoutManager);

        mLearnTaskAdapter = new LearnTaskAdapter();
        // Sets the learn-task adapter to the NORMAL progress status taken from NetApi before the
        // adapter is attached.
        mLearnTaskAdapter.setProgressStatus(NetApi.ProgressStatus.NORMAL.getStatus());
        mTaskRecyclerView.setAdapter(mLearnTaskAdapter);

        mTaskRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // A tap opens the native task detail screen, passing the task's id and name.
                LearnTaskInfo mLearnTaskInfo = (LearnTaskInfo) adapter.getItem(position);
                LearnTaskDetailActivity.launch(context, mLearnTaskInfo.getId(), mLearnTaskInfo.getName());
            }
        });


        mTaskList.setOnClickListener(this);


        LinearLayoutManager examlinerLayoutManager = new LinearLayoutManager(context);
        mExamRecyclerView.setLayoutManager(examlinerLayoutManager);

        mExamTaskAdapter = new ExamTaskAdapter();
        mExamRecyclerView.setAdapter(mExamTaskAdapter);

        mExamRecyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                ExamTaskInfo mLearnTaskInfo = (ExamTaskInfo) adapter.getItem(position);

                String taskId = mLearnTaskInfo.getId();

                String mexamUrl = ProConfig.BASE_H5_URL + "#/examPage?taskRefId=%1s";
                // Only an exam whose timeStatus is "ongoing" opens the exam page. Taps on exams in
                // any other state do nothing.
                String timeStatus = mLearnTaskInfo.getTimeStatus();

                if (timeStatus.equals("ongoing")){
                    VasSonicWebViewActivity.launch(context, String.format(mexamUrl, taskId), "", true);
                }


            }
        });


        mSwipeLayout.setRefreshListener(new CustomTwinklingRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-to-refresh calls the same presenter refresh as the first load below.
                // Load-more does nothing.
                getP().refresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            }
        });

        getP().refresh();


        mExamList.setOnClickListener(this);
    }


    /**
     * Replaces the list and stops the refresh spinner. It then shows either the empty placeholder
     * or the list, depending on ListUtils.isEmpty.
     */
    public void onLearnTaskSuccess(List<LearnTaskInfo> list) {
        mLearnTaskAdapter.replaceData(list);
        mSwipeLayout.finishRefreshing();
        if (ListUtils.isEmpty(list)) {
            mEmptyLearnTask.setVisibility(View.VISIBLE);
            mTaskRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyLearnTask.setVisibility(View.GONE);
            mTaskRecyclerView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Only examList goes into the adapter. The learn list is used here only for the overall empty
     * check. This method does not stop the refresh spinner.
     */
    public void onExamTaskSuccess(List<LearnTaskInfo> list,List<ExamTaskInfo> examList) {

        mExamTaskAdapter.replaceData(examList);

        if (ListUtils.isEmpty(examList)){
            mExamLearnTask.setVisibility(View.VISIBLE);
            mExamRecyclerView.setVisibility(View.GONE);
        }else {
            mExamLearnTask.setVisibility(View.GONE);
            mExamRecyclerView.setVisibility(View.VISIBLE);
        }


        // The whole task area gives way to layout_empty only when both lists have size 0. For
        // example, 0 learning tasks and 2 exams still show the task area, with the learning
        // section showing its own placeholder.
        if (list.size() == 0 && examList.size() == 0){
            layout_empty.setVisibility(View.VISIBLE);
            layout_task.setVisibility(View.GONE);
        }else {
            layout_empty.setVisibility(View.GONE);
            layout_task.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Hides the task area and shows the empty view whatever the current adapter contents are.
     */
    public void showEmpty(){
        layout_empty.setVisibility(View.VISIBLE);
        layout_task.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_my_training;
    }

    @Override
    public MyTrainHomePresent newP() {
        return new MyTrainHomePresent();
    }

    /**
     * Both task_list and layout_study open the native study task list. Both exam_list and
     * layout_exam open the H5 exam task list in a web view.
     */
    @Override
    public void onClick(View v) {

        int i = v.getId();
        if (i == R.id.task_list || i == R.id.layout_study) {
            startActivity(new Intent(context, MyLearnTaskListActivity.class));
        } else if (i == R.id.exam_list || i == R.id.layout_exam) {

            String url = ProConfig.BASE_H5_URL + "#/myTask?taskType=exam";
            VasSonicWebViewActivity.launch(context, url, "", true);
        }

    }
}
