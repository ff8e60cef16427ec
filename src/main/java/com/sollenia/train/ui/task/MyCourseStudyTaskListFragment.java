/*
 * Lists the user's studied courses through ListFragment, with rows rendered by
 * MyCourseStudyTaskAdapter and loaded by a presenter built for a status filter. Tapping a row
 * opens CourseDetailActivity for that course id, and the footer "more" view is turned off.
 */
package com.sollenia.train.ui.task;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sollenia.train.R;
import com.sollenia.train.adapter.MyCourseStudyTaskAdapter;
import com.sollenia.train.net.NetApi;
import com.sollenia.train.po.CourseTaskInfo;
import com.sollenia.train.present.MyCourseStudyTaskListPresent;
import com.sollenia.train.ui.course.CourseDetailActivity;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListFragment;

/**
 * 我的已学习课程列表
 */
public class MyCourseStudyTaskListFragment extends ListFragment<CourseTaskInfo, MyCourseStudyTaskListPresent> {
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle arguments = getArguments();
        // Defaults to the IS_BUY status, which is replaced by the "status" argument whenever
        // arguments exist. If the bundle lacks that key, getString returns null and status becomes
        // null.
        status = NetApi.ExamTaskStatus.IS_BUY.getStatus();
        if (arguments != null) {
            status = arguments.getString("status");
        }
        mXStateController.setEmptyView(R.drawable.img_not_found_data_3,"抱歉,没有相关课程", null);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseAdapter, View v, int position) {
                CourseTaskInfo item = (CourseTaskInfo)baseAdapter.getItem(position);
                CourseDetailActivity.launch(context, item.getId());
            }
        });
    }
    /**
     * Filter passed to the presenter in newP; the presenter gets whatever value this field holds
     * at the moment newP is called.
     */
    String status;

    @Override
    public BaseQuickAdapter<CourseTaskInfo, AutoBaseViewHolder> getBaseAdapter() {
        return new MyCourseStudyTaskAdapter();
    }



    /**
     * Stores the filter under "status", the key initData reads.
     */
    public static MyCourseStudyTaskListFragment newInstance(String status) {
        MyCourseStudyTaskListFragment listFragment = new MyCourseStudyTaskListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Override
    public MyCourseStudyTaskListPresent newP() {
        return new MyCourseStudyTaskListPresent(status);
    }
    @Override
    public boolean showFooterMoreView() {
        return false;
    }
}
