/*
 * Shows the user's study summary: the total, finished and unfinished counts for course tasks and
 * for study tasks, plus entries that open the course list, the study task list and the collection
 * list. Views are bound in initData. getAllInfo fills the counts and runs on every onResume, so
 * the numbers update after returning from a sub-screen. myStudyClick picks the screen to open by
 * view id. There is no presenter, so newP returns null.
 */
package com.sollenia.train.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sollenia.train.R;
import com.sollenia.train.net.NetApi;
import com.sollenia.train.po.AllInfoModel;
import com.sollenia.train.ui.course.MyCourseListActivity;
import com.sollenia.train.ui.task.MyLearnTaskListActivity;

import oa.library.base.ui.ToolBarActivity;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

/**
 * 我的学习
 */
@Route(path = "/train/myStudy")
public class MyStudyActivity extends ToolBarActivity {

    TextView mTvCourseCount;
    TextView mTvCourseDoingCount;
    TextView mTvCourseFinishCount;
    LinearLayout mCourseList;

    TextView mTvTaskCount;
    TextView mTvTaskDoingCount;
    TextView mTvTaskFinishCount;
    LinearLayout mTaskList;

    LinearLayout mCollectList;

    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mTvCourseCount = (TextView) findViewById(R.id.tv_course_count);
        mTvCourseDoingCount = (TextView) findViewById(R.id.tv_course_doing_count);
        mTvCourseFinishCount = (TextView) findViewById(R.id.tv_course_finish_count);
        mCourseList = (LinearLayout) findViewById(R.id.course_list);

        mTvTaskCount = (TextView) findViewById(R.id.tv_task_count);
        mTvTaskDoingCount = (TextView) findViewById(R.id.tv_task_doing_count);
        mTvTaskFinishCount = (TextView) findViewById(R.id.tv_task_finish_count);
        mTaskList = (LinearLayout) findViewById(R.id.task_list);

        mCollectList = (LinearLayout) findViewById(R.id.collect_list);

    }

    @Override
    protected void onResume() {
        super.onResume();
        getAllInfo();
    }


    /**
     * Passes the request through the shared scheduler and API transformers, then binds it to the
     * activity lifecycle so the subscription ends with the activity. Errors go to showError. On
     * success, each count is written as text by appending an empty string.
     */
    public void getAllInfo() {

        NetApi.getTrainService().getAllInfo()
                .compose(XApi.<DataResponse<AllInfoModel>>getScheduler())
                .compose(XApi.<DataResponse<AllInfoModel>>getApiTransformer())
                .compose(this.<DataResponse<AllInfoModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<AllInfoModel>>() {
                    @Override
                    public void onFailure(NetError e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<AllInfoModel> response) {
                        // A null data payload leaves the numbers from the previous load on screen.
                        if (response.data != null) {
                            AllInfoModel info = response.data;
                            mTvCourseCount.setText(info.getCourseTaskAll() + "");
                            mTvCourseFinishCount.setText(info.getCourseTaskFinish() + "");
                            // The unfinished count fills the "doing" view. For example, all=10,
                            // finish=4 and unfinish=6 show 10, 4 and 6 in the total, finished and
                            // doing views.
                            mTvCourseDoingCount.setText(info.getCourseTaskUnFinish() + "");

                            mTvTaskCount.setText(info.getStudyTaskAll() + "");
                            mTvTaskFinishCount.setText(info.getStudyTaskFinish() + "");
                            mTvTaskDoingCount.setText(info.getStudyTaskUnFinish() + "");
                        }
                    }
                });

    }

    /**
     * Opens the course list, the study task list or the collection list according to the clicked
     * view's id. Any other id is ignored.
     */
    public void myStudyClick(View view) {

        //我的课程
        if (view.getId() == R.id.course_list) {
            startActivity(new Intent(context, MyCourseListActivity.class));
        } else if (view.getId() == R.id.task_list) {    //我的学习任务
            startActivity(new Intent(context, MyLearnTaskListActivity.class));
        } else if (view.getId() == R.id.collect_list) { //我的收藏
            startActivity(new Intent(context, CollectListActivity.class));
        }
    }


    public int getContentLayoutId() {
        return R.layout.act_my_study;
    }


    public Object newP() {
        return null;
    }

}
