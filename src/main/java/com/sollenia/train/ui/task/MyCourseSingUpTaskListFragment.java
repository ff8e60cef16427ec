/*
 * Lists the courses the user has signed up for, with MyCourseSingUpTaskAdapter rendering rows and
 * MyCourseSingUpTaskListPresent loading them through ListFragment. Tapping a row opens the H5
 * course detail page in the web view. An OK result for request code 100 triggers a delayed
 * pull-to-refresh of the list.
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
import com.sollenia.train.adapter.MyCourseSingUpTaskAdapter;
import com.sollenia.train.po.MySingUpCourseInfoModel;
import com.sollenia.train.present.MyCourseSingUpTaskListPresent;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ProConfig;
import oa.library.base.ui.ListFragment;
import oa.library.base.ui.web.sonic.VasSonicWebViewActivity;

/**
 * 我的报名的课程
 */
public class MyCourseSingUpTaskListFragment extends ListFragment<MySingUpCourseInfoModel, MyCourseSingUpTaskListPresent> {
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Sets the image and message shown when the list has no courses.
        mXStateController.setEmptyView(R.drawable.img_not_found_data_3,"抱歉,没有已报名课程", null);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseAdapter, View v, int position) {
                MySingUpCourseInfoModel fileInfo = (MySingUpCourseInfoModel)baseAdapter.getItem(position);
                // The row's id and the fixed course type "offline" fill the two placeholders of
                // the H5 route.
                String H5_URL = ProConfig.BASE_H5_URL + "#/courseDetail?courseId=%1s&courseType=%2s";
                VasSonicWebViewActivity.launch(context, String.format(H5_URL, fileInfo.getId(), "offline"),"",true);
            }
        });
    }
    @Override
    public BaseQuickAdapter<MySingUpCourseInfoModel, AutoBaseViewHolder> getBaseAdapter() {
        return new MyCourseSingUpTaskAdapter();
    }
    /**
     * Stores the given status in the arguments under "status".
     */
    public static MyCourseSingUpTaskListFragment newInstance(String status) {
        MyCourseSingUpTaskListFragment listFragment = new MyCourseSingUpTaskListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Override
    public MyCourseSingUpTaskListPresent newP() {
        return new MyCourseSingUpTaskListPresent();
    }

    /**
     * Request code that onActivityResult compares against to decide whether to refresh.
     */
    private static final int TASK_DETAIL_REQUEST_CODE = 100;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("requestCode: " + requestCode + ",resultCode: " + resultCode);
        // The list refreshes only when the task detail request comes back OK.
        if (resultCode == Activity.RESULT_OK && requestCode == TASK_DETAIL_REQUEST_CODE) {
            // The refresh is posted 500 ms later on a Handler bound to the current thread's
            // looper, and starts the swipe layout's refresh as if the user had pulled down.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //模拟进入页面立即刷新
                    mSwipeLayout.startRefresh();
                }
            }, 500);
        }
    }


}
