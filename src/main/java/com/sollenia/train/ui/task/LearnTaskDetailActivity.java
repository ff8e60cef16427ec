/*
 * Loads one learning task by id and shows a fragment that matches its state: offline, finished,
 * expired or still in progress. The presenter is built with the "bundle_task_id" extra and calls
 * back showTaskDetailSuccess or showTaskDetailError. A state controller switches between the
 * loading, error and content views. Results from screens opened for this task, and progress
 * updates reported back by the presenter, trigger reloads. They also set a flag that makes a back
 * press return RESULT_OK to the caller.
 */
package com.sollenia.train.ui.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.orhanobut.logger.Logger;
import com.sollenia.train.R;
import com.sollenia.train.net.NetApi;
import com.sollenia.train.po.LearnTaskInfo;
import com.sollenia.train.po.TaskFileInfo;
import com.sollenia.train.present.LearnTaskDetailPresent;
import com.sollenia.train.view.StudyTaskFinishDialog;

import oa.library.base.ui.BaseFragment;
import oa.library.base.ui.ToolBarActivity;
import oa.library.net.NetError;
import oa.library.view.CustomXStateController;

@Route(path = "/train/learnTaskDetail")
public class LearnTaskDetailActivity extends ToolBarActivity<LearnTaskDetailPresent> {
    /**
     * The request code for the re-study application screen. The three codes must stay distinct so
     * that onActivityResult can tell the results apart.
     */
    public static final int DETAIL_REQUEST_CODE = 1002;
    public static final int OPEN_FILE_REQUEST_CODE = 1000;
    public static final int OPEN_COURSE_REQUEST_CODE = 1001;

    CustomXStateController mXStateController;


    /**
     * launch starts the activity without a request code. The RESULT_OK set in onBackPressed
     * reaches a caller only if it started this activity for a result.
     */
    public static void launch(Activity from, String id, String title) {
        Intent intent = new Intent(from, LearnTaskDetailActivity.class);
        intent.putExtra("bundle_task_id", id);
        intent.putExtra("title", title);
        from.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The initial title comes from the extra, and the task's own name replaces it once the
        // details load.
        setTitle(getIntent().getStringExtra("title"));
        mXStateController = (CustomXStateController) findViewById(R.id.xStateController);
        // The loading view is shown before the first request. Tapping the error view shows it
        // again and repeats the same load.
        mXStateController.showLoadingView();
        getP().getTaskDetail();
        mXStateController.setErrorViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mXStateController.showLoadingView();
                getP().getTaskDetail();
            }
        });

    }

    public void showTaskDetailError(NetError error) {
        mXStateController.showErrorView(error.getApiErrorMessage());
    }

    public void showTaskDetailSuccess(LearnTaskInfo learnTaskInfo) {
        setTitle(learnTaskInfo.getName());
        mXStateController.showContentView();
        BaseFragment fragment = null;
        // Offline status takes precedence over progress and task status. For example, a task that
        // is offline and also finished still gets the offline fragment.
        if (NetApi.OnLineStatus.OFFLINE.getStatus().equals(learnTaskInfo.getStatus())) {//下线的界面
            fragment = LearnTaskOffLineFragment.newInstance(learnTaskInfo);
        } else {
            String progress = learnTaskInfo.getProgressStatus();
            if (NetApi.ProgressStatus.FINISH.getStatus().equals(progress)) {//已经完成的学习界面
                fragment = LearnTaskFinishFragment.newInstance(learnTaskInfo);
            } else {//查看任务的状态
                String status = learnTaskInfo.getTaskStatus();
                // A task whose own status is finished, while the user's progress is not, gets the
                // expire fragment, which offers a re-study application.
                if (NetApi.LearnTaskStatus.FINISH.getStatus().equals(status)) {
                    fragment = LearnTaskExpireFragment.newInstance(learnTaskInfo);
                } else {//待学习页面
                    fragment = LearnTaskingFragment.newInstance(learnTaskInfo);
                }
            }

        }

        if (null != fragment) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // replace swaps out whatever fragment a previous load placed, so each reload rebuilds
            // the content from fresh data.
            fragmentTransaction.replace(R.id.fl_content, fragment);
            // commitAllowingStateLoss lets the swap go through even if the response arrives after
            // the activity state has been saved. In that case the swap is not kept if that state
            // is later restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("requestCode: " + requestCode + ",resultCode: " + resultCode);
        // Only this branch shows the loading view. Course and file results refresh while the
        // current content stays visible.
        if (resultCode == RESULT_OK && requestCode == DETAIL_REQUEST_CODE) {//申请了任务，需要刷新任务
            isTaskDetailUpdate = true;
            mXStateController.showLoadingView();
            getP().getTaskDetail();
        } else if (requestCode == OPEN_COURSE_REQUEST_CODE && resultCode == RESULT_OK) {
            TaskFileInfo extraData = (TaskFileInfo) data.getSerializableExtra("extraData");
            Logger.d("extraData: " + extraData);
            isTaskDetailUpdate = true;
            getP().getTaskDetail();
        } else if (requestCode == OPEN_FILE_REQUEST_CODE && resultCode == RESULT_OK) {
            // The progress defaults to 100 when the result carries none.
            int curProgress = data.getIntExtra("progress", 100);
            Logger.d("updateProgress: " + curProgress);
            TaskFileInfo extraData = (TaskFileInfo) data.getSerializableExtra("extraData");
            Logger.d("extraData: " + extraData);
            // Without the file entry there is nothing to update, so the result is dropped and no
            // reload starts.
            if (null == extraData) {
                return ;
            }
            // No reload starts here. The presenter is only handed the entry and the new progress
            // value.
            getP().progressModify(extraData, curProgress);
        }
    }

    //点击了文件，更新任务的进度成功,更新当前任务的状态值
    public void updateProgressFinish(TaskFileInfo extraData) {
        // Marks the task as changed, so leaving this screen returns RESULT_OK, and then reloads to
        // show the new progress.
        isTaskDetailUpdate = true;
        getP().getTaskDetail();

    }

    public void submitStudyProgressSuccess() {
        isTaskDetailUpdate = true;
        // The completion dialog is shown before the reload starts.
        showDialog();
        getP().getTaskDetail();
    }

    /**
     * Any reload caused by a change sets this flag, and the shown code never clears it. Once set,
     * every later back press returns RESULT_OK.
     */
    private boolean isTaskDetailUpdate = false;

    @Override
    public void onBackPressed() {
        if (isTaskDetailUpdate) {
            // The launching intent is returned as the result data, so the caller gets back the
            // same task id and title that it sent.
            setResult(RESULT_OK, getIntent());
        }
        super.onBackPressed();
    }

    StudyTaskFinishDialog mStudyTaskFinishDialog;

    private void showDialog() {
        // The dialog fragment is created once and reused for later submissions.
        if (null == mStudyTaskFinishDialog) {
            mStudyTaskFinishDialog = new StudyTaskFinishDialog();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        //dialog是否已经添加
        if (!mStudyTaskFinishDialog.isAdded()) {
            // The dialog is added through a transaction so that it tolerates saved state. While it
            // is still added, its existing dialog window is shown again instead.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(mStudyTaskFinishDialog, mStudyTaskFinishDialog.getClass().getName());
            transaction.commitAllowingStateLoss();
        } else if (null != mStudyTaskFinishDialog.getDialog() && !mStudyTaskFinishDialog.getDialog().isShowing()) {
            mStudyTaskFinishDialog.getDialog().show();
        }

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_learn_task_detail;
    }

    @Override
    public LearnTaskDetailPresent newP() {
        // The presenter receives the task id when it is created, and later getTaskDetail calls
        // take no arguments.
        return new LearnTaskDetailPresent(getIntent().getStringExtra("bundle_task_id"));
    }

    @Override
    protected boolean navigationOnBackPressed() {
        return true;
    }


}
