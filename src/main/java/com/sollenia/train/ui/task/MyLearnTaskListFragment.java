/*
 * Lists the user's learning tasks for one progress status passed in through newInstance. newP
 * reads that status straight from the arguments, so the presenter has it whenever it is created,
 * and getBaseAdapter then takes the status back from getP(), so the presenter must exist before
 * the adapter is built. Tapping a row opens LearnTaskDetailActivity for a result, and a RESULT_OK
 * reply triggers a list refresh half a second later. Tapping the tv_del child view of a row asks
 * the presenter to delete that task with the type "task".
 */
package com.sollenia.train.ui.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.orhanobut.logger.Logger;
import com.sollenia.train.R;
import com.sollenia.train.adapter.LearnTaskAdapter;
import com.sollenia.train.net.NetApi;
import com.sollenia.train.po.LearnTaskInfo;
import com.sollenia.train.present.MyLearnTaskListPresent;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListFragment;

/**
 * description: 我的学习任务
 */
public class MyLearnTaskListFragment extends ListFragment<LearnTaskInfo, MyLearnTaskListPresent> {


    /**
     * Request code for the detail screen; onActivityResult checks it to know which reply is coming
     * back.
     */
    private static final int TASK_DETAIL_REQUEST_CODE = 0x64;


    /**
     * Stores the status under "status", which newP reads back when it builds the presenter.
     */
    public static MyLearnTaskListFragment newInstance(String status) {
        MyLearnTaskListFragment fragment = new MyLearnTaskListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Image and message shown when no learning tasks are returned.
        mXStateController.setEmptyView(R.drawable.img_not_found_data_3, "抱歉,没有相关的学习任务", null);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The cast expects every row in the adapter to be a LearnTaskInfo.
                LearnTaskInfo myTaskInfo = (LearnTaskInfo) baseQuickAdapter.getItem(i);

                //跳转到学习任务详情
                Intent intent = new Intent(context, LearnTaskDetailActivity.class);
                // The detail screen receives the task id under "bundle_task_id" and the task name
                // under "title".
                intent.putExtra("bundle_task_id", myTaskInfo.getId());
                intent.putExtra("title", myTaskInfo.getName());
                // Started for a result so that onActivityResult can refresh the list when the
                // detail screen reports success.
                startActivityForResult(intent, TASK_DETAIL_REQUEST_CODE);
            }
        });
        // Child clicks arrive here for row views the adapter registers as clickable; only tv_del
        // is handled, and other ids do nothing.
        mInfoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                int id = view.getId();
                if (id == R.id.tv_del) {
                    LearnTaskInfo myTaskInfo = (LearnTaskInfo) baseQuickAdapter.getItem(i);
                    // "task" marks the item for deletion as a learning task.
                    getP().deleteCourse(myTaskInfo.getId(), "task");//我的学习任务
                }
            }
        });
    }

    @Override
    public BaseQuickAdapter<LearnTaskInfo, AutoBaseViewHolder> getBaseAdapter() {
        LearnTaskAdapter learnTaskAdapter = new LearnTaskAdapter();
        // Tells the adapter which progress status it is showing, using the status held by the
        // presenter.
        learnTaskAdapter.setProgressStatus(getP().getStatus());
        learnTaskAdapter.showWhiteBg(true);
        return learnTaskAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("requestCode: " + requestCode + ",resultCode: " + resultCode);
        // Both checks must pass; a cancelled result or a different request code leaves the list as
        // it is.
        if (Activity.RESULT_OK == resultCode && TASK_DETAIL_REQUEST_CODE == requestCode) {
            // The Handler is bound to the looper of the thread running this callback, and the
            // refresh runs 500 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSwipeLayout.startRefresh();
                }
            }, 500);
        }
    }


    @Override
    public MyLearnTaskListPresent newP() {
        Bundle bundle = getArguments();
        // Falls back to NORMAL when there are no arguments; arguments without a "status" key make
        // getString return null instead.
        String status = NetApi.ProgressStatus.NORMAL.getStatus();
        if (bundle != null) {
            status = bundle.getString("status");
        }
        return new MyLearnTaskListPresent(status);
    }

    @Override
    public boolean showFooterMoreView() {
        // Returning false keeps the base list from showing its footer-more view.
        return false;
    }
}
