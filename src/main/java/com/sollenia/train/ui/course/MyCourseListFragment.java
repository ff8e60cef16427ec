/*
 * Lists the user's courses that share one progress status. A row tap opens the detail screen, and
 * a tap on the delete view asks the presenter to delete that course. newInstance stores the status
 * in the arguments, and newP reads it back to build the presenter, which the ListFragment base
 * uses to fill the list.
 */
package com.sollenia.train.ui.course;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sollenia.train.R;
import com.sollenia.train.adapter.CourseTaskAdapter;
import com.sollenia.train.po.CourseTaskInfo;
import com.sollenia.train.present.MyCourseListPresent;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListFragment;

/**
 * 我的课程列表
 */

public class MyCourseListFragment extends ListFragment<CourseTaskInfo, MyCourseListPresent> {

    /**
     * MyCourseListActivity passes status as the string from NetApi.ProgressStatus.
     */
    public static MyCourseListFragment newInstance(String status){
        MyCourseListFragment fragment = new MyCourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        mXStateController.setEmptyView(R.drawable.img_not_found_data_3, "抱歉,没有相关的课程", null);
        // Row taps and child taps are handled separately. This touch listener opens the course,
        // while the child listener below reacts only to tv_del.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                CourseTaskInfo item = (CourseTaskInfo) adapter.getItem(position);
                CourseDetailActivity.launch(context, item.getId());
            }
        });


        mInfoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_del) {
                    CourseTaskInfo courseTaskInfo = (CourseTaskInfo) adapter.getItem(position);
                    // The second argument names the kind of item being removed, here course.
                    getP().deleteCourse(courseTaskInfo.getId(), "course");
                }
            }
        });
    }

    @Override
    public BaseQuickAdapter<CourseTaskInfo, AutoBaseViewHolder> getBaseAdapter() {
        // The child listener above reacts to the tv_del view in this item_course_list row.
        return new CourseTaskAdapter(R.layout.item_course_list);
    }

    @Override
    public MyCourseListPresent newP() {
        // "0" is used only when no arguments are set.
        String status = "0";
        Bundle bundle = getArguments();
        if (bundle != null){
            status = bundle.getString("status");
        }
        return new MyCourseListPresent(status);
    }

    @Override
    public boolean showFooterMoreView() {
        return false;
    }
}
