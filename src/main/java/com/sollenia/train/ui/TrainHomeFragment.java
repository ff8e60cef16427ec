/*
 * Builds the training home screen from three vertically stacked lists: learning tasks, course
 * tasks, and course categories whose rows each have up to three course slots, plus two counters of
 * unfinished tasks. bindUI looks up every view, and initData, which relies on those fields, wires
 * adapters, click handlers and the pull-to-refresh layout before asking the presenter for a first
 * refresh. The public callbacks take loaded results, swap list contents, toggle empty placeholders
 * and close the refresh or load-more animation. Rows open detail screens, delete buttons send a
 * typed delete request to the presenter, and header views open list and search screens through
 * onClick.
 */
package com.sollenia.train.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sollenia.train.R;
import com.sollenia.train.adapter.CourseCateHomeAdapter;
import com.sollenia.train.adapter.CourseTaskAdapter;
import com.sollenia.train.adapter.LearnTaskAdapter;
import com.sollenia.train.net.NetApi;
import com.sollenia.train.po.AllInfoModel;
import com.sollenia.train.po.CourseTaskInfo;
import com.sollenia.train.po.LearnTaskInfo;
import com.sollenia.train.po.TagModelListModel;
import com.sollenia.train.present.TrainHomePresent;
import com.sollenia.train.ui.course.CourseCateHomeActivity;
import com.sollenia.train.ui.course.CourseCateTabActivity;
import com.sollenia.train.ui.course.CourseDetailActivity;
import com.sollenia.train.ui.course.CourseSearchActivity;
import com.sollenia.train.ui.course.MyCourseListActivity;
import com.sollenia.train.ui.task.LearnTaskDetailActivity;
import com.sollenia.train.ui.task.MyLearnTaskListActivity;

import java.util.List;

import oa.library.base.ui.BaseFragment;
import oa.library.net.NetError;
import oa.library.utils.ListUtils;
import oa.library.view.refresh.CustomTwinklingRefreshLayout;
import oa.library.widget.DrawCenterTextView;

@Route(path = "/train/home")
public class TrainHomeFragment extends BaseFragment<TrainHomePresent> implements View.OnClickListener {

    /**
     * These views are filled in bindUI and are null before it runs, so initData and the result
     * callbacks must not be reached earlier.
     */
    RecyclerView mTaskRecyclerView;
    RecyclerView mCourseRecyclerView;
    TextView mTaskStayCount;
    TextView mCourseStayCount;

    TextView mSearchToolbar;
    DrawCenterTextView mCourseList;
    DrawCenterTextView mStayList;
    LinearLayout mTaskList;
    LinearLayout mCourseStayList;
    LinearLayout mEmptyLearnTask;
    LinearLayout mEmptyCourseTask;
    CustomTwinklingRefreshLayout mSwipeLayout;
    RecyclerView mCateRecyclerView;

    /**
     * The adapters are created in initData and the result callbacks write into them, so those
     * callbacks assume initData has already run.
     */
    LearnTaskAdapter mLearnTaskAdapter;
    CourseTaskAdapter mCourseTaskAdapter;
    CourseCateHomeAdapter mCourseCateHomeAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.frg_train_home;
    }

    @Override
    public TrainHomePresent newP() {
        return new TrainHomePresent();
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mTaskRecyclerView = $(R.id.task_recyclerView);
        mCourseRecyclerView = $(R.id.course_recyclerView);
        mTaskStayCount = $(R.id.task_stay_count);
        mCourseStayCount = $(R.id.course_stay_count);

        mSearchToolbar = $(R.id.search_toolbar);
        mCourseList = $(R.id.course_list);
        mStayList = $(R.id.stay_list);
        mTaskList = $(R.id.task_list);
        mCourseStayList = $(R.id.course_stay_list);
        mEmptyLearnTask = $(R.id.empty_learn_task);
        mEmptyCourseTask =$(R.id.empty_course_task);
        mSwipeLayout = $(R.id.swipeLayout);
        mCateRecyclerView = $(R.id.cate_recyclerView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Nested scrolling is turned off so this list passes scroll gestures to the enclosing
        // layout instead of consuming them; the other two lists are set up the same way.
        mTaskRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mTaskRecyclerView.setLayoutManager(mLayoutManager);
        mLearnTaskAdapter = new LearnTaskAdapter();
        // The adapter's progress status is fixed at NORMAL from NetApi.ProgressStatus before any
        // data arrives.
        mLearnTaskAdapter.setProgressStatus(NetApi.ProgressStatus.NORMAL.getStatus());
        mTaskRecyclerView.setAdapter(mLearnTaskAdapter);
        //item click listener
        mTaskRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row's LearnTaskInfo supplies both the id and the name the task detail
                // screen is launched with.
                LearnTaskInfo info = (LearnTaskInfo) adapter.getItem(position);
                LearnTaskDetailActivity.launch(context, info.getId(), info.getName());
            }
        });
        mLearnTaskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the delete child view does anything; other child clicks in the row are
                // ignored.
                if (view.getId() == R.id.tv_del) {
                    LearnTaskInfo info = (LearnTaskInfo) adapter.getItem(position);
                    // The delete request carries the type string "task", while the course list
                    // sends "course" for the same call, so the presenter can tell the two apart.
                    getP().deleteCourse(info.getId(), "task");
                }
            }
        });

        mCourseRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager manager2 = new LinearLayoutManager(context);
        mCourseRecyclerView.setLayoutManager(manager2);
        mCourseTaskAdapter = new CourseTaskAdapter();
        mCourseRecyclerView.setAdapter(mCourseTaskAdapter);
        mCourseRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tapped course row opens the course detail screen by its id alone.
                CourseTaskInfo info = (CourseTaskInfo) adapter.getItem(position);
                CourseDetailActivity.launch(context, info.getId());
            }
        });
        mCourseTaskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_del) {
                    CourseTaskInfo info = (CourseTaskInfo) adapter.getItem(position);
                    getP().deleteCourse(info.getId(), "course");
                }
            }
        });

        mCateRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager manager3 = new LinearLayoutManager(context);
        mCateRecyclerView.setLayoutManager(manager3);
        mCourseCateHomeAdapter = new CourseCateHomeAdapter();
        mCateRecyclerView.setAdapter(mCourseCateHomeAdapter);
        mCourseCateHomeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Category rows react only to child views, and a null item exits before any id is
                // read.
                TagModelListModel item = (TagModelListModel) adapter.getItem(position);
                if (item == null) {
                    return;
                }
                // The more button opens the tab screen for this category, passing its name as the
                // title and its id under bundle_tag_id.
                if (view.getId() == R.id.more) {
                    Intent intent = new Intent(context, CourseCateTabActivity.class);
                    intent.putExtra("title", item.getName());
                    intent.putExtra("bundle_tag_id", item.getId());
                    startActivity(intent);
                } else if (view.getId() == R.id.course_1) {
                    if (!ListUtils.isEmpty(item.getCourseModelList())) {
                        CourseTaskInfo info = item.getCourseModelList().get(0);
                        CourseDetailActivity.launch(context, info.getId());
                    }
                } else if (view.getId() == R.id.course_2) {
                    if (!ListUtils.isEmpty(item.getCourseModelList())) {
                        CourseTaskInfo info = item.getCourseModelList().get(1);
                        CourseDetailActivity.launch(context, info.getId());
                    }
                } else if (view.getId() == R.id.course_3) {
                    if (!ListUtils.isEmpty(item.getCourseModelList())) {
                        CourseTaskInfo info = item.getCourseModelList().get(2);
                        CourseDetailActivity.launch(context, info.getId());
                    }
                }
            }
        });

        mSearchToolbar.setOnClickListener(this);
        mCourseList.setOnClickListener(this);
        mStayList.setOnClickListener(this);
        mTaskList.setOnClickListener(this);
        mCourseStayList.setOnClickListener(this);
        mEmptyCourseTask.setOnClickListener(this);
        // Pulling down calls the presenter's refresh and also re-requests the unfinished counts,
        // while pulling up asks only for loadMore.
        mSwipeLayout.setRefreshListener(new CustomTwinklingRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                getP().refresh();
                getP().requestTrainTaskCount();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                getP().loadMore();
            }
        });

        // The initial load is issued last, so every adapter and listener already exists before any
        // result callback can touch them.
        getP().refresh();
    }

    /**
     * Counts are re-requested on both lazy start and lazy resume, so the two counters are fetched
     * again each time either hook fires.
     */
    @Override
    public void onStartLazy() {
        super.onStartLazy();
        getP().requestTrainTaskCount();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        getP().requestTrainTaskCount();
    }

    /**
     * Replaces the whole task list, then shows the placeholder instead of the list when results
     * are empty, so one empty response hides the list entirely.
     */
    public void onLearnTaskSuccess(List<LearnTaskInfo> results) {
        mLearnTaskAdapter.replaceData(results);
        if (ListUtils.isEmpty(results)) {
            mEmptyLearnTask.setVisibility(View.VISIBLE);
            mTaskRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyLearnTask.setVisibility(View.GONE);
            mTaskRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same pattern for course tasks; here the placeholder is also clickable and opens the category
     * home through onClick.
     */
    public void onCourseTaskSuccess(List<CourseTaskInfo> results) {
        mCourseTaskAdapter.replaceData(results);
        if (ListUtils.isEmpty(results)) {
            mEmptyCourseTask.setVisibility(View.VISIBLE);
            mCourseRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyCourseTask.setVisibility(View.GONE);
            mCourseRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the two unfinished counts as plain numbers, e.g. 3 and 0 show as "3" and "0"; model
     * must not be null.
     */
    public void showTaskCount(AllInfoModel model) {
        mTaskStayCount.setText(String.valueOf(model.getStudyTaskUnFinish()));
        mCourseStayCount.setText(String.valueOf(model.getCourseTaskUnFinish()));
    }

    @Override
    public void showError(NetError error) {
        super.showError(error);
    }

    /**
     * isLoadMore picks between replacing and appending: a refresh replaces the category data with
     * list and ends the pull-down animation, while a load-more appends list only when it has items
     * and ends the pull-up animation. Both paths then set load-more from enableLoadMore, e.g.
     * passing false stops further pull-up requests.
     */
    public void resetList(boolean isLoadMore, boolean enableLoadMore, List<TagModelListModel> list) {
        if (!isLoadMore) {
            mCourseCateHomeAdapter.setNewData(list);
            mSwipeLayout.finishRefreshing();
            mSwipeLayout.setEnableLoadmore(enableLoadMore);
        } else {
            if (!ListUtils.isEmpty(list)) {
                mCourseCateHomeAdapter.addData(list);
            }
            mSwipeLayout.finishLoadmore();
            mSwipeLayout.setEnableLoadmore(enableLoadMore);
        }
    }

    /**
     * Ends the animation that matches the failed request, refresh or load-more, so the layout does
     * not stay in its loading state, and shows the error in either case.
     */
    public void onError(boolean isLoadMore, NetError error) {
        if (!isLoadMore) {
            mSwipeLayout.finishRefreshing();
            super.showError(error);
        } else {
            super.showError(error);
            mSwipeLayout.finishLoadmore();
        }
    }

    @Override
    public void onClick(View v) {
        // Routes header and placeholder taps by view id; ids not listed here do nothing.
        int vId = v.getId();
        if (vId == R.id.search_toolbar) {
            startActivity(new Intent(context, CourseSearchActivity.class));
        } else if(vId == R.id.course_list || vId == R.id.empty_course_task) {
            startActivity(new Intent(context, CourseCateHomeActivity.class));
        } else if (vId == R.id.stay_list) {
            startActivity(new Intent(context, MyStudyActivity.class));
        } else if (vId == R.id.task_list) {
            startActivity(new Intent(context, MyLearnTaskListActivity.class));
        } else if (vId == R.id.course_stay_list) {
            startActivity(new Intent(context, MyCourseListActivity.class));
        }
    }
}
