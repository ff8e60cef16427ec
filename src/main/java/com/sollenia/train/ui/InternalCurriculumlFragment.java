/*
 * Shows course tag groups from InternalCurriculumlPresent in a pull-to-refresh list; each row
 * offers a "more" link for its tag and up to four course slots. The presenter answers through
 * resetList and onError, which close the matching refresh or load-more state and switch between
 * the list and an empty layout. tv_more leaves this screen by posting a TrainHomeEvent on the bus
 * instead of starting an activity. The list is loaded in initData and again on each lazy resume.
 */
package com.sollenia.train.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sollenia.train.R;
import com.sollenia.train.adapter.InternalCurriculumlAdapter;
import com.sollenia.train.net.TrainHomeEvent;
import com.sollenia.train.po.CourseTaskInfo;
import com.sollenia.train.po.TagModelListModel;
import com.sollenia.train.present.InternalCurriculumlPresent;
import com.sollenia.train.ui.course.CourseCateTabActivity;
import com.sollenia.train.ui.course.CourseDetailActivity;

import java.util.List;

import oa.library.base.ui.BaseFragment;
import oa.library.event.BusProvider;
import oa.library.net.NetError;
import oa.library.utils.ListUtils;
import oa.library.view.refresh.CustomTwinklingRefreshLayout;

public class InternalCurriculumlFragment extends BaseFragment<InternalCurriculumlPresent> {

    /**
     * Assigned in bindUI. initData and the presenter callbacks use these fields without null
     * checks, so bindUI has to run first.
     */
    CustomTwinklingRefreshLayout mSwipeLayout;
    RecyclerView mCateRecyclerView;
    InternalCurriculumlAdapter mCourseCateHomeAdapter;
    LinearLayout layout_empty;
    TextView tv_more;

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mSwipeLayout = $(R.id.swipeLayout);
        mCateRecyclerView = $(R.id.cate_recyclerView);
        layout_empty = $(R.id.layout_empty);
        tv_more = $(R.id.tv_more);
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a TO_HOME event with position 0 on the bus; the navigation itself is left
                // to whichever subscriber handles TrainHomeEvent.
                TrainHomeEvent event = new TrainHomeEvent(TrainHomeEvent.Event.TO_HOME);
                event.setPosition(0);
                BusProvider.getEventBus3().post(event);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mSwipeLayout.setRefreshListener(new CustomTwinklingRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                getP().refresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                getP().loadMore();
            }
        });
        getP().refresh();
        mCateRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        mCateRecyclerView.setLayoutManager(llm);
        mCourseCateHomeAdapter = new InternalCurriculumlAdapter();
        mCateRecyclerView.setAdapter(mCourseCateHomeAdapter);
        mCourseCateHomeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                TagModelListModel listModel = (TagModelListModel) adapter.getItem(position);
                // The item for the tapped position is null-checked before any branch reads it.
                if (listModel == null)
                    return;
                if (view.getId() == R.id.more) {
                    // The "more" link opens the tag's category tabs, passing the tag's name and id
                    // as extras.
                    Intent intent = new Intent(context, CourseCateTabActivity.class);
                    intent.putExtra("title", listModel.getName());
                    intent.putExtra("bundle_tag_id", listModel.getId());
                    startActivity(intent);
                } else if (view.getId() == R.id.course_1) {
                    // Slots one to three open the course at index 0, 1 and 2 once the course list
                    // is non-empty; slot four is guarded instead by a size above three.
                    if (!ListUtils.isEmpty(listModel.getCourseModelList())) {
                        CourseTaskInfo courseModel = listModel.getCourseModelList().get(0);
                        CourseDetailActivity.launch(context, courseModel.getId());
                    }
                } else if (view.getId() == R.id.course_2) {
                    if (!ListUtils.isEmpty(listModel.getCourseModelList())) {
                        CourseTaskInfo courseModel = listModel.getCourseModelList().get(1);
                        CourseDetailActivity.launch(context, courseModel.getId());
                    }
                } else if (view.getId() == R.id.course_3) {
                    if (!ListUtils.isEmpty(listModel.getCourseModelList())) {
                        CourseTaskInfo courseModel = listModel.getCourseModelList().get(2);
                        CourseDetailActivity.launch(context, courseModel.getId());
                    }
                } else if (view.getId() == R.id.course_4) {
                    if (ListUtils.getSize(listModel.getCourseModelList()) > 3) {
                        CourseTaskInfo courseModel = listModel.getCourseModelList().get(3);
                        CourseDetailActivity.launch(context, courseModel.getId());
                    }
                }
            }
        });
    }

    public void onError(boolean isLoadMore, NetError error) {
        // For a failed refresh, the refresh state is closed before the error is shown. For a
        // failed load-more, the error is shown first and the load-more state is closed after.
        if (!isLoadMore) {
            mSwipeLayout.finishRefreshing();
            super.showError(error);
        } else {
            super.showError(error);
            mSwipeLayout.finishLoadmore();
        }
    }

    public void resetList(boolean isLoadMore, boolean isHasMore, List<TagModelListModel> list) {
        // A refresh replaces the adapter data and sets load-more from isHasMore; list must be
        // non-null here because size() is called on it directly.
        if (!isLoadMore) {
            mSwipeLayout.finishRefreshing();
            mSwipeLayout.setEnableLoadmore(isHasMore);
            // An empty refresh result only changes visibility, so the adapter keeps whatever rows
            // it held before, behind the hidden list.
            if (list.size() == 0) {
                layout_empty.setVisibility(View.VISIBLE);
                mCateRecyclerView.setVisibility(View.GONE);
            } else {
                mCateRecyclerView.setVisibility(View.VISIBLE);
                layout_empty.setVisibility(View.GONE);
                mCourseCateHomeAdapter.setNewData(list);
            }

        } else {
            // A load-more page is appended only when it has items; the load-more state is closed
            // and updated from isHasMore either way.
            if (!ListUtils.isEmpty(list)) {
                mCourseCateHomeAdapter.addData(list);
            }
            mSwipeLayout.finishLoadmore();
            mSwipeLayout.setEnableLoadmore(isHasMore);
        }
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Reloads on every lazy resume, so coming back to this fragment shows fresh tag groups.
        getP().refresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_internal_curriculuml;
    }

    @Override
    public InternalCurriculumlPresent newP() {
        return new InternalCurriculumlPresent();
    }

}
