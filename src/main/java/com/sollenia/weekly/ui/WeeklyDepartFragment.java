/*
 * Shows a department's weekly reports: the staff of one organisation as a row of avatars, the
 * selected person's report for the current week, and that person's older reports. initData shows a
 * loading view and asks the presenter for the current user's organisation. getDepartInfoSuccess
 * then asks for that organisation's staff, and updateEmployeeListView selects the first person,
 * whose account id is used to load the reports. updateCurrentDateWeeklyView, updateHistoryListView
 * and the error methods draw the results and reset pull-to-refresh. Returning from the org picker
 * or a report screen, or receiving a WeeklyEvent, reloads data through the presenter.
 */
package com.sollenia.weekly.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sollenia.weekly.R;
import com.sollenia.weekly.adapter.EmployeeAdapter;
import com.sollenia.weekly.adapter.HistoryReportAdapter;
import com.sollenia.weekly.adapter.PlanInfoDetailAdapter;
import com.sollenia.weekly.net.NetApi;
import com.sollenia.weekly.net.WeeklyEvent;
import com.sollenia.weekly.po.WeeklyInfoModel;
import com.sollenia.weekly.present.WeeklyDepartPresent;
import com.sollenia.weekly.service.po.EmployeeInfoEntity;
import com.sollenia.weekly.service.po.OrgTreeModel;
import com.sollenia.weekly.ui.contacts.OrgStructActivity;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.BaseFragment;
import oa.library.net.NetError;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.utils.ViewUtils;
import oa.library.view.CustomXStateController;
import oa.library.view.refresh.CustomTwinklingRefreshLayout;
import oa.library.widget.UserHeadView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 周报部门
 */
public class WeeklyDepartFragment extends BaseFragment<WeeklyDepartPresent> {
    /**
     * Pull-to-refresh container; each load result replaces its refresh listener, so what a pull
     * does depends on the last step that finished.
     */
    CustomTwinklingRefreshLayout mSwipeLayout;
    NestedScrollView             mScrollView;
    LinearLayout                 the_week_ll;

    LinearLayout depart_ll;
    TextView     depart_name;
    TextView     depart_emp_count;
    ImageView    iv_filter;

    /**
     * Set from getDepartInfoSuccess and passed on to the listener each time the staff list is
     * shown; false until the first success.
     */
    private boolean isManager = false;
    /**
     * Counts business-error retries of the organisation lookup; the first five are retried and the
     * sixth falls through to the error view.
     */
    private int mStaffRetries;


    RecyclerView mPersonRecycleView;
    LinearLayout emp_ll;
    UserHeadView mUserHead;
    TextView     mUserName;
    TextView     mPositionName;
    TextView     mResultWall;

    CustomXStateController mReportXStateController;
    RecyclerView           mPlanRecycleView;
    RecyclerView           mHistoryReportRecycleView;

    private EmployeeAdapter     mUserAdapter;
    private PlanInfoDetailAdapter  mPlanInfoAdapter;
    private HistoryReportAdapter mWeeklyHistoryAdapter;

    private WeeklyDepartListener mWeeklyDepartListener;
    TextView                     mWeekEmptyView;

    /**
     * Request codes let onActivityResult tell an org pick (101) from a return from the report
     * detail or edit screen (102).
     */
    private static final int SELECT_ORG_REQUEST_CODE = 101;
    private static final int EDIT_DETAIL_REQUEST_CODE = 102;

    /**
     * Told the manager flag and the staff count each time a staff list is shown, for example
     * (true, 3) for three people.
     */
    public interface WeeklyDepartListener {
        void updateDepartCount(boolean isManage, int empNum);
    }

    /**
     * Arguments are an empty Bundle; the fragment reads nothing from them.
     */
    public static WeeklyDepartFragment newInstance() {

        WeeklyDepartFragment weeklyDepartFragment = new WeeklyDepartFragment();
        Bundle bundle = new Bundle();
        weeklyDepartFragment.setArguments(bundle);
        return weeklyDepartFragment;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_weekly_depart;
    }


    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mSwipeLayout = $(R.id.refreshLayout);
        mScrollView = $(R.id.scroll_view);
        the_week_ll = $(R.id.the_week_ll);

        depart_ll = $(R.id.depart_ll);
        depart_name = $(R.id.depart_name);
        depart_emp_count = $(R.id.depart_emp_count);
        iv_filter = $(R.id.iv_filter);

        mPersonRecycleView = $(R.id.person_recycleView);

        emp_ll = $(R.id.emp_ll);
        mUserHead = $(R.id.user_head);
        mUserName = $(R.id.user_name);
        mPositionName = $(R.id.position_name);
        mResultWall = $(R.id.result_wall);


        mReportXStateController = $(R.id.report_xStateController);
        mPlanRecycleView = $(R.id.plan_recycleView);
        mHistoryReportRecycleView = $(R.id.history_report_recycleView);

        // Hidden until getDepartInfoSuccess knows whether the user is a manager, so non-managers
        // never see the department header.
        depart_ll.setVisibility(View.GONE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Tells the refresh layout which child to watch for the top edge, so a pull works inside
        // the nested scroll view.
        mSwipeLayout.setTargetView(mScrollView);

        //横向布局
        LinearLayoutManager userHeadLayoutManager = new LinearLayoutManager(context);
        userHeadLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mPersonRecycleView.setLayoutManager(userHeadLayoutManager);
        mUserAdapter = new EmployeeAdapter();
        mPersonRecycleView.setAdapter(mUserAdapter);

        LinearLayoutManager detailInfoLayoutManager = new LinearLayoutManager(context);
        detailInfoLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPlanRecycleView.setLayoutManager(detailInfoLayoutManager);
        mPlanInfoAdapter = new PlanInfoDetailAdapter();
        mPlanRecycleView.setAdapter(mPlanInfoAdapter);

        LinearLayoutManager reportInfoLayoutManager = new LinearLayoutManager(context);
        reportInfoLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mHistoryReportRecycleView.setLayoutManager(reportInfoLayoutManager);
        mWeeklyHistoryAdapter = new HistoryReportAdapter();
        mHistoryReportRecycleView.setAdapter(mWeeklyHistoryAdapter);
        // Built in code and handed to the history adapter as its empty view; its visibility is
        // then set by hand after each load, because the current-week card can be present while the
        // history list is empty.
        mWeekEmptyView = new TextView(getContext());
        mWeekEmptyView.setText("暂无周报信息");
        mWeekEmptyView.setTextColor(ContextCompat.getColor(context, R.color.text_primary_default));
        mWeekEmptyView.setTextSize(13);
        mWeekEmptyView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // The empty view spans the full width at a fixed height of 216.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ViewUtils
                .dip2pxInt(context, 216));
        mWeekEmptyView.setLayoutParams(layoutParams);
        mWeeklyHistoryAdapter.setEmptyView(mWeekEmptyView);

        // Tapping an avatar makes that person the selected employee and reloads their reports.
        mPersonRecycleView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                EmployeeInfoEntity employeeInfoEntity = (EmployeeInfoEntity) adapter.getItem
                        (position);
                updateEmployeeInfoView(employeeInfoEntity, position);
            }
        });

        // Tapping an older report opens it with the edit/detail request code, so coming back with
        // RESULT_OK refreshes the list.
        mHistoryReportRecycleView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                WeeklyInfoModel weeklyInfoModel = (WeeklyInfoModel) adapter.getItem(position);
                startWeeklyDetail(weeklyInfoModel, EDIT_DETAIL_REQUEST_CODE);
            }
        });

        mReportXStateController.showLoadingView();

        // The lookup starts from the logged-in user's id; the department shown is the one this
        // user belongs to.
        String employeeId = BaseApplication.getInstance().getNowUserId();
        getP().getOrgTreeListByEmpId(employeeId);
    }

    @Override
    public WeeklyDepartPresent newP() {
        return new WeeklyDepartPresent();
    }

    public void setWeeklyDepartListener(WeeklyDepartListener weeklyDepartListener) {
        mWeeklyDepartListener = weeklyDepartListener;
    }

    public void getDepartInfoError(final String employeeId, NetError netError) {
        // 4: the company's staff are still loading (OrgEmployeeService started with this page)
        if (netError.getType() == NetError.BusinessError && mStaffRetries++ < 5) {
            mReportXStateController.postDelayed(() -> getP().getOrgTreeListByEmpId(employeeId), 300);
            return;
        }
        // NetworkError gets the generic network-error view; any other type shows the API's own
        // message.
        if (netError.getType() == NetError.NetworkError) {
            mReportXStateController.showNetErrorView();
        } else {
            mReportXStateController.showErrorView(netError.getApiErrorMessage());
        }
        // Tapping the error view shows loading and repeats the lookup 500 ms later.
        mReportXStateController.setErrorViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReportXStateController.showLoadingView();
                mReportXStateController.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getP().getOrgTreeListByEmpId(employeeId);
                    }
                }, 500);
            }
        });

        // Stops any refresh spinner and turns pull-to-refresh into another try at the organisation
        // lookup; load-more stays off because no staff are loaded yet.
        mSwipeLayout.finishRefreshing();
        mSwipeLayout.setEnableRefresh(true);
        mSwipeLayout.setEnableLoadmore(false);
        mSwipeLayout.setRefreshListener(new CustomTwinklingRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                getP().getOrgTreeListByEmpId(employeeId);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            }
        });
    }

    /**
     * Receives the user's organisation entry and the manager flag, shows the header only for
     * managers, wires the filter icon and moves on to loading that organisation's staff.
     */
    public void getDepartInfoSuccess(boolean isManager, @NonNull final EmployeeInfoEntity
            employeeInfoEntity) {
        this.isManager = isManager;
        depart_ll.setVisibility(isManager ? View.VISIBLE : View.GONE);
        depart_name.setText(employeeInfoEntity.getOrgName());
        iv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The organisation currently shown is passed as a one-element list so the picker
                // can mark it; before any staff list has loaded, the list is empty.
                ArrayList<String> orgId = new ArrayList<>();
                if (!TextUtils.isEmpty(mCurrOrgId)) {
                    orgId.add(mCurrOrgId);
                }
                Intent intent = new Intent(context, OrgStructActivity.class);
                // The picker gets the employee id of the entry passed to getDepartInfoSuccess, not
                // the org currently shown.
                intent.putExtra("employeeId", employeeInfoEntity.getEmployeeId());
                intent.putExtra("orgId", orgId);
                startActivityForResult(intent, SELECT_ORG_REQUEST_CODE);
            }
        });

        getP().findDepartEmployeeList(employeeInfoEntity.getOrgId());
    }

    /**
     * Organisation whose staff were shown last; written by updateEmployeeListView and read by the
     * filter click.
     */
    private String mCurrOrgId;
    /**
     * Shows the staff of orgId, updates the header and count, selects the first person and sets
     * what a pull does.
     */
    public void updateEmployeeListView(final String orgId, final List<EmployeeInfoEntity>
            employeeInfoEntityList) {
        mCurrOrgId = orgId;
        if (mWeeklyDepartListener != null) {
            mWeeklyDepartListener.updateDepartCount(isManager, ListUtils.getSize
                    (employeeInfoEntityList));
        }

        // If the presenter's org tree knows orgId, its name replaces the header, which matters
        // after picking another organisation; otherwise the name set earlier stays.
        OrgTreeModel orgTreeModel = getP().findOrgTreeModelByOrgId
                (orgId);
        if (orgTreeModel != null) {
            depart_name.setText(orgTreeModel.getOrgName());
        }
        // Count in brackets; a list of three gives "(3)" and a null list gives "(0)".
        depart_emp_count.setText("(" + ListUtils.getSize(employeeInfoEntityList) + ")");

        // The new list reaches the avatar adapter 500 ms later, while the selection below is
        // applied at once; the selected employee id is already in place when the new rows bind.
        mSwipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mUserAdapter.setNewData(employeeInfoEntityList);
            }
        }, 500);


        // With staff present the first person is selected, and pulling refreshes that person's
        // reports through the presenter; load-more starts off and is turned on by
        // updateHistoryListView.
        if (!ListUtils.isEmpty(employeeInfoEntityList)) {
            //默认选中第一个
            updateEmployeeInfoView(employeeInfoEntityList.get(0), 0);

            mSwipeLayout.finishRefreshing();
            mSwipeLayout.setEnableRefresh(true);
            mSwipeLayout.setEnableLoadmore(false);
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
        } else {
            // With no staff the person card is hidden, the report area shows an empty message, and
            // a pull reloads the staff of the same orgId.
            emp_ll.setVisibility(View.GONE);
            mReportXStateController.showEmptyView("暂无部门员工信息");

            mSwipeLayout.finishRefreshing();
            mSwipeLayout.setEnableRefresh(true);
            mSwipeLayout.setEnableLoadmore(false);
            mSwipeLayout.setRefreshListener(new CustomTwinklingRefreshLayout.RefreshListener() {
                @Override
                public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                    getP().findDepartEmployeeList(orgId);
                }

                @Override
                public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                }
            });
        }
    }

    /**
     * Marks the person as selected in the avatar row, fills their card and loads their weekly
     * reports by account id, not by employee id.
     */
    public void updateEmployeeInfoView(@NonNull EmployeeInfoEntity employeeInfoEntity,
                                       int position) {
        //更新选中状态
        mUserAdapter.setEmployeeId(employeeInfoEntity.getEmployeeId());
        // The adapter compares each row with the stored id, so all rows rebind to move the
        // highlight.
        mUserAdapter.notifyDataSetChanged();
        mPersonRecycleView.smoothScrollToPosition(position);

        emp_ll.setVisibility(View.VISIBLE);
        mUserHead.setHead(employeeInfoEntity.getName(), employeeInfoEntity.getAvatar());
        mUserName.setText(employeeInfoEntity.getName());
        mPositionName.setText(employeeInfoEntity.getPostName());

        //FIXME 暂不实现显示当前有多少个成果放在成果墙
        showNumOnFruitWall(0);

        mReportXStateController.showLoadingView();
        getP().getWeeklyInfos(employeeInfoEntity.getAccountId());
    }

    /**
     * A positive size shows a line such as "2个任务成果贴入了成果墙"; zero or less clears the text.
     */
    public void showNumOnFruitWall(int size) {
        if (size > 0) {
            mResultWall.setText(size + "个任务成果贴入了成果墙");
        } else {
            mResultWall.setText(null);
        }
    }

    @SuppressWarnings("unchecked")
    public void updateCurrentDateWeeklyView(final WeeklyInfoModel currentDateWeeklyInfo) {
        if (currentDateWeeklyInfo != null) {
            the_week_ll.setVisibility(View.VISIBLE);
            TextView mTitleTv = (TextView) the_week_ll.findViewById(R.id.report_title);
            TextView mUpdateTv = (TextView) the_week_ll.findViewById(R.id.update_time);
            TextView textStatus = (TextView) the_week_ll.findViewById(R.id.report_status);

            mTitleTv.setText(NetApi.formatWeeklyTitle(currentDateWeeklyInfo.getStartDate(),
                    currentDateWeeklyInfo.getEndDate()));
            // A committed report shows a grey label and its submit time; any other status shows a
            // green label and the last update time, both formatted as year-month-day hour:minute.
            if (NetApi.STATUS_COMMIT.equals(currentDateWeeklyInfo.getStatus())) {
                textStatus.setText("已提交");
                textStatus.setTextColor(Color.parseColor("#9DA7AC"));
                String updateTime = "提交时间:  ";
                updateTime = updateTime + JodaTimeUtils.formatMillsecondsTime(currentDateWeeklyInfo
                        .getUpdateTime(), "yyyy-MM-dd HH:mm");
                mUpdateTv.setText(updateTime);
            } else {
                textStatus.setText("更新中");
                textStatus.setTextColor(Color.parseColor("#22BB5F"));
                String updateTime = "上次更新时间:  ";
                updateTime = updateTime + JodaTimeUtils.formatMillsecondsTime(currentDateWeeklyInfo
                        .getUpdateTime(), "yyyy-MM-dd HH:mm");
                mUpdateTv.setText(updateTime);
            }

            mPlanInfoAdapter.setNewData(currentDateWeeklyInfo.getPlanInfos());
            // Tapping a plan line or the card itself opens the same report, with the request code
            // that refreshes on return.
            mPlanInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    startWeeklyDetail(currentDateWeeklyInfo, EDIT_DETAIL_REQUEST_CODE);
                }
            });
            the_week_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startWeeklyDetail(currentDateWeeklyInfo, EDIT_DETAIL_REQUEST_CODE);
                }
            });

        } else {
            the_week_ll.setVisibility(View.GONE);
        }

        //设置空视图
        if (mWeekEmptyView != null) {
            // The empty view depends on the presenter's stored current-week report, not on the
            // argument, so it is shown only when both that and the history list are empty.
            if (ListUtils.isEmpty(mWeeklyHistoryAdapter.getData()) && getP()
                    .getThisWeeklyInfoModel() == null) {
                mWeekEmptyView.setVisibility(View.VISIBLE);
            } else {
                mWeekEmptyView.setVisibility(View.GONE);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void updateHistoryListViewError(boolean isLoadMore, NetError e) {
        if (!isLoadMore) {
            if (e.getType() == NetError.NetworkError) {
                mReportXStateController.showNetErrorView();
            } else {
                mReportXStateController.showErrorView(e.getApiErrorMessage());
            }
            mSwipeLayout.finishRefreshing();
        } else {
            super.showError(e);
            mSwipeLayout.finishLoadmore();
        }

        // Set in both cases; tapping the error view shows loading and reloads through the
        // presenter.
        mReportXStateController.setErrorViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReportXStateController.showLoadingView();
                getP().refresh();
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void updateHistoryListView(boolean isLoadMore, boolean permitLoadMore, List<WeeklyInfoModel>
            weeklyInfoModels) {

        if (!isLoadMore) {
            mWeeklyHistoryAdapter.setNewData(weeklyInfoModels);
            mSwipeLayout.finishRefreshing();
            mSwipeLayout.setEnableLoadmore(permitLoadMore);
        } else {
            // An empty extra page leaves the rows as they are, but the load-more spinner still
            // stops.
            if (!ListUtils.isEmpty(weeklyInfoModels)) {
                mWeeklyHistoryAdapter.addData(weeklyInfoModels);
            }
            mSwipeLayout.finishLoadmore();
            mSwipeLayout.setEnableLoadmore(permitLoadMore);
        }

        //设置空视图
        if (mWeekEmptyView != null) {
            if (ListUtils.isEmpty(mWeeklyHistoryAdapter.getData()) && getP()
                    .getThisWeeklyInfoModel() == null) {
                mWeekEmptyView.setVisibility(View.VISIBLE);
            } else {
                mWeekEmptyView.setVisibility(View.GONE);
            }
        }
        // The report area is switched to content only here, so it stays on loading or error until
        // a history page arrives.
        mReportXStateController.showContentView();
    }

    /**
     * 处理选择部门或查看周报后的返回结果
     *
     * @param resultCode 状态码
     * @param data       返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; cancelling either screen leaves the view as it was.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_ORG_REQUEST_CODE) {
                // Relies on the picker returning data with an "orgId" list; only its first entry
                // is used, and an empty list changes nothing.
                ArrayList<String> orgIds = data.getStringArrayListExtra("orgId");
                if(!ListUtils.isEmpty(orgIds)) {
                    String orgId = orgIds.get(0);
                    getP().findDepartEmployeeList(orgId);
                }
            } else if (requestCode == EDIT_DETAIL_REQUEST_CODE) {
                // Returning from a report screen reloads the current data, so edits or submissions
                // show up.
                getP().refresh();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeeklyEvent(WeeklyEvent weeklyEvent) {
        getP().refresh();
    }

    /**
     * Opens a report: other people's reports, and the user's own reports that are not updatable,
     * go to the detail screen; the user's own updatable report goes to the edit screen.
     */
    private void startWeeklyDetail(@NonNull WeeklyInfoModel weeklyInfoModel, int requestCode) {
        ArrayList<String> ids = new ArrayList<>();
        // Account ids of everyone in the avatar row, in row order, go to the detail screen with
        // the chosen account; an empty row sends an empty list.
        if (!ListUtils.isEmpty(mUserAdapter.getData())) {
            for (EmployeeInfoEntity listEntity : mUserAdapter.getData()) {
                ids.add(listEntity.getAccountId());
            }
        }

        // Ownership is decided by comparing the report's account id with the logged-in account id.
        if (!StringUtils.isEquals(weeklyInfoModel.getAccountId(), BaseApplication.getInstance()
                .getAccountId())) {
            Intent intent = new Intent(context, WeeklyDetailActivity.class);
            intent.putExtra("start_date", weeklyInfoModel.getStartDate());
            intent.putExtra("ids", ids);
            intent.putExtra("select_id", weeklyInfoModel.getAccountId());
            startActivityForResult(intent, requestCode);
        } else {
            if (NetApi.STATUS_UPDATABLE.equals(weeklyInfoModel.getStatus())) {
                Intent intent = new Intent(context, WeeklyEditActivity.class);
                // The edit screen gets only the report id, not the date or the staff list.
                intent.putExtra("weekly_id", weeklyInfoModel.getId());
                startActivityForResult(intent, requestCode);
            } else {
                Intent intent = new Intent(context, WeeklyDetailActivity.class);
                intent.putExtra("start_date", weeklyInfoModel.getStartDate());
                intent.putExtra("ids", ids);
                intent.putExtra("select_id", weeklyInfoModel.getAccountId());
                startActivityForResult(intent, requestCode);
            }
        }
    }
}
