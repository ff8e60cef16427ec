/*
 * Lists the courses the user has bought, loaded through a MyCourseTaskListPresent that is built
 * with a status string. newInstance stores the status in the fragment arguments, and initData
 * copies it into the status field, sets the empty-state view and makes a row tap open the course
 * detail web page. newP passes the status field as it stands when it is called, so the presenter
 * only sees the argument value if initData has already run.
 */
package com.sollenia.train.ui.task;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sollenia.train.R;
import com.sollenia.train.adapter.MyCourseTaskAdapter;
import com.sollenia.train.net.NetApi;
import com.sollenia.train.po.MyCourseInfo;
import com.sollenia.train.present.MyCourseTaskListPresent;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ProConfig;
import oa.library.base.ui.ListFragment;
import oa.library.base.ui.web.sonic.VasSonicWebViewActivity;

/**
 * description: 我的已购买的课程任务
 */
public class MyCourseTaskListFragment extends ListFragment<MyCourseInfo, MyCourseTaskListPresent> {


    private static final int TASK_DETAIL_REQUEST_CODE = 0x64;

    /**
     * Filled in initData from the arguments and handed to the presenter in newP.
     */
    String status;

    public static MyCourseTaskListFragment newInstance(String status) {
        MyCourseTaskListFragment fragment = new MyCourseTaskListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getArguments();
        // Starts as IS_BUY, but if arguments exist without a "status" key, getString returns null
        // and replaces this default.
        status = NetApi.ExamTaskStatus.IS_BUY.getStatus();
        if (bundle != null) {
            status = bundle.getString("status");
        }
        // Image and message shown when the list has no rows.
        mXStateController.setEmptyView(R.drawable.img_not_found_data_3, "抱歉,没有相关课程", null);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // i indexes the adapter's data, and the cast expects each row to be a
                // MyCourseInfo.
                MyCourseInfo myTaskInfo = (MyCourseInfo) baseQuickAdapter.getItem(i);
                // %1s takes the course id and %2s the literal "online"; for course id 42 the page
                // is BASE_H5_URL + "#/courseDetail?courseId=42&courseType=online".
                String targetUrl = ProConfig.BASE_H5_URL + "#/courseDetail?courseId=%1s&courseType=%2s";
                //跳转到课程详情页面
                VasSonicWebViewActivity.launch(context, String.format(targetUrl, myTaskInfo.getCourseId(), "online"), "", true);
            }
        });
    }

    @Override
    public BaseQuickAdapter<MyCourseInfo, AutoBaseViewHolder> getBaseAdapter() {
        return new MyCourseTaskAdapter();
    }

    @Override
    public MyCourseTaskListPresent newP() {
        // Uses whatever value the status field holds at the moment the presenter is created.
        return new MyCourseTaskListPresent(status);
    }

    @Override
    public boolean showFooterMoreView() {
        // Returning false keeps the base list from showing its footer-more view.
        return false;
    }
}
