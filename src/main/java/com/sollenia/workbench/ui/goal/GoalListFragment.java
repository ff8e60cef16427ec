/*
 * Shows the user's current goals in a pull-to-refresh list, and switches to an empty-state panel
 * when there are none. The presenter from newP is asked for data when the fragment starts, on each
 * pull-to-refresh and when certain EventBus events arrive. The public methods resetList, showEmpty
 * and resetShowError update the view, and each one stops the refresh spinner. Adapter clicks open
 * either the assignment-type screen or, through ARouter, a details route that carries the clicked
 * action and its parent goal.
 */
package com.sollenia.workbench.ui.goal;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sollenia.workbench.R;
import com.sollenia.workbench.adapter.GoalListAdapter;
import com.sollenia.workbench.present.GoalListPresent;
import com.sollenia.workbench.ui.task.AssignmentTypeActivity;

import java.util.List;

import oa.library.base.ui.BaseFragment;
import oa.library.event.TaskEvent;
import oa.library.model.ActionsListModel;
import oa.library.model.TaskTargetsModel;
import oa.library.net.NetError;
import oa.library.net.TargetDetailEvent;
import oa.library.utils.ListUtils;
import oa.library.widget.WrapContentLinearLayoutManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoalListFragment extends BaseFragment<GoalListPresent> implements GoalListAdapter.OnItemClickListener {
    SmartRefreshLayout swipeLayout;

    RecyclerView target_audit_pass_recycleView;

    NestedScrollView no_task_view;
    TextView tv_title;
    TextView tv_contact_hr;
    TextView create_key_tasks;

    GoalListAdapter mGoalListAdapter;

    /**
     * Extra keys for the details route opened in onItemUpdateClick.
     */
    private static final String SELECT_MODEL = "select_model";
    private static final String SELECT_TARGET_MODEL = "select_target_model";
    private static final String SELECT_BELONGTYPE = "belongType";

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goal_list;
    }

    /**
     * Uses getMyCurrentTargets, which is a different presenter request from the one used on first
     * load and on refresh.
     */
    public void setDate() {
        getP().getMyCurrentTargets();
    }

    @Override
    public void bindUI(View view) {
        super.bindUI(view);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The views are looked up here, before the request at the end of this method, because the
        // result methods use them.
        swipeLayout = (SmartRefreshLayout) $(R.id.swipeLayout);
        target_audit_pass_recycleView = (RecyclerView) $(R.id.target_audit_pass_recycleView);
        no_task_view = (NestedScrollView) $(R.id.no_task_view);
        tv_title = (TextView) $(R.id.tv_title);
        tv_contact_hr = (TextView) $(R.id.tv_contact_hr);
        create_key_tasks = (TextView) $(R.id.create_key_tasks);
        // Vertical, non-reversed layout.
        target_audit_pass_recycleView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mGoalListAdapter = new GoalListAdapter();
        mGoalListAdapter.setOnItemClickListener(this);
        target_audit_pass_recycleView.setAdapter(mGoalListAdapter);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getP().getMyCurrentTaskProgress();

            }
        });
        // The first load uses the same request as pull-to-refresh.
        getP().getMyCurrentTaskProgress();
    }

    @Override
    public GoalListPresent newP() {
        return new GoalListPresent();
    }

    @Override
    public void onItemCreatClick(@NonNull TaskTargetsModel model) {
        AssignmentTypeActivity.launch(getActivity(), model);
    }

    @Override
    public void onItemUpdateClick(ActionsListModel item, TaskTargetsModel parentBean) {
        // belongType always gets the literal "self", whichever item was clicked.
        ARouter.getInstance().build("/key/results/details")
                .withSerializable(SELECT_MODEL, item)
                .withSerializable(SELECT_TARGET_MODEL, parentBean)
                .withSerializable(SELECT_BELONGTYPE, "self")
                .navigation(context);
    }

    /**
     * Turns off load-more and shows the empty panel with the contact view. It hides the create
     * button, which is the reverse of resetList's empty branch.
     */
    public void showEmpty() {
        swipeLayout.finishRefresh();
        swipeLayout.setEnableLoadmore(false);
        no_task_view.setVisibility(View.VISIBLE);
        tv_title.setText("暂无目标计划哦~");
        tv_contact_hr.setVisibility(View.VISIBLE);
        create_key_tasks.setVisibility(View.GONE);
    }

    public void resetList(List<TaskTargetsModel> list) {
        swipeLayout.finishRefresh();
        // Any non-empty list replaces the adapter's data completely, so results are never appended
        // to old ones.
        if (!ListUtils.isEmpty(list)) {
            no_task_view.setVisibility(View.GONE);
            swipeLayout.setEnableLoadmore(true);
            // Sets the listener again and re-attaches the adapter before the new data is set.
            mGoalListAdapter.setOnItemClickListener(this);
            target_audit_pass_recycleView.setAdapter(mGoalListAdapter);
            mGoalListAdapter.setNewData(list);
        } else {
            swipeLayout.setEnableLoadmore(false);
            no_task_view.setVisibility(View.VISIBLE);
            // This empty state shows the create button instead of the contact view.
            tv_title.setText("暂未设立目标哦");
            tv_contact_hr.setVisibility(View.GONE);
            create_key_tasks.setVisibility(View.VISIBLE);
            // A new listener is set on every empty result and replaces the previous one. It opens
            // the goal management route.
            create_key_tasks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/goal/management")
                            .navigation(context);
                }
            });
        }
    }

    /**
     * Only shows the error and stops the spinner. The list and the empty panel keep their previous
     * state.
     */
    public void resetShowError(NetError error) {
        showError(error);
        swipeLayout.finishRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTargetDetailEvent(TargetDetailEvent event) {
        // Compares the int tag with the enum ordinal, so reordering the UPDATE_INFO constants
        // changes which events match.
        if (event.getTag() == TargetDetailEvent.Event.UPDATE_INFO.ordinal()) {
            getP().getMyCurrentTaskProgress();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTargetDetailEvent(TaskEvent event) {
        if (event.getTag() == TaskEvent.Event.ASSIGNMENT_TASK.ordinal()) {
            getP().getMyCurrentTargets();
        }
    }
}
