/*
 * Shows one employee's weekly report, lets the viewer step to the neighbouring employee or to the
 * previous or next week, and toggles following that employee's reports. initData binds the views
 * and list adapters, then asks WeeklyDetailPresent for the employee list built from the "ids"
 * extra. onEmpListSuccess picks the starting employee and week and calls
 * requestSelectPeopleWeeklyDetail, which queries that employee's report. showWeeklyDetailSuccess
 * and showWeeklyDetailError then draw the report or a placeholder header. The selected employee,
 * query week and report model live in the presenter, so every query and button here reads that
 * shared state rather than its own copy.
 */
package com.sollenia.weekly.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenia.weekly.R;
import com.sollenia.weekly.adapter.PlanInfoDetailAdapter;
import com.sollenia.weekly.adapter.TaskInfoDetailAdapter;
import com.sollenia.weekly.net.NetApi;
import com.sollenia.weekly.po.WeeklyInfoModel;
import com.sollenia.weekly.po.WeeklyTaskInfo;
import com.sollenia.weekly.present.WeeklyDetailPresent;
import com.sollenia.weekly.service.po.EmployeeInfoEntity;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.BaseActivity;
import oa.library.net.NetError;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.utils.ViewUtils;
import oa.library.view.CustomXStateController;
import oa.library.widget.UserHeadView;

import org.joda.time.DateTime;

public class WeeklyDetailActivity extends BaseActivity<WeeklyDetailPresent> implements View.OnClickListener {
    /**
     * Intent extra keys: a string list of user ids, a week start in milliseconds, and the account
     * id of the employee to show first.
     */
    private static final String USER_IDS = "ids";
    private static final String START_DATE = "start_date";
    private static final String SELECT_ID = "select_id";
    ImageView mIvNav;
    TextView mFocusBtn;
    TextView mReportTitle;
    TextView mCreateTime;
    TextView mCommitTime;
    TextView mTvSummary;
    RecyclerView mPlanRecycleView;
    RecyclerView mTaskInfoRecycleView;
    CustomXStateController mXStateController;
    LinearLayout mPageLl;
    TextView mPevWeekBtn;
    TextView mNextWeekBtn;
    View mFabBtn;
    private TextView mPevUser;
    private TextView mSelectUser;
    private TextView mNextUser;
    UserHeadView mUserHead;
    private PlanInfoDetailAdapter mPlanInfoDetailAdapter;
    private TaskInfoDetailAdapter mTaskInfoDetailAdapter;
    /**
     * Set only by showPeopleSelectView when the middle slot is non-null, and it keeps its previous
     * value otherwise. onFollowEmpWeeklySuccess compares it with the signed-in account to hide the
     * follow button on one's own report.
     */
    String selectEntityAccountId;


    @Override
    public int getLayoutId() {
        return R.layout.act_weekly_detail;
    }

    @Override
    public WeeklyDetailPresent newP() {
        return new WeeklyDetailPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mXStateController = (CustomXStateController) findViewById(R.id.xStateController);
        mPageLl = (LinearLayout) findViewById(R.id.page_ll);
        mIvNav = (ImageView) findViewById(R.id.iv_nav);
        mFocusBtn = (TextView) findViewById(R.id.focus_btn);
        mPevUser = (TextView) findViewById(R.id.pev_user);
        mSelectUser = (TextView) findViewById(R.id.select_user);
        mNextUser = (TextView) findViewById(R.id.next_user);
        mUserHead = (UserHeadView) findViewById(R.id.user_head);
        mReportTitle = (TextView) findViewById(R.id.report_title);
        mCreateTime = (TextView) findViewById(R.id.create_time);
        mCommitTime = (TextView) findViewById(R.id.commit_time);
        mPlanRecycleView = (RecyclerView) findViewById(R.id.plan_recycleView);
        mTaskInfoRecycleView = (RecyclerView) findViewById(R.id.task_info_recycleView);
        mTvSummary = (TextView) findViewById(R.id.tv_summary);
        mPevWeekBtn = (TextView) findViewById(R.id.pev_btn);
        mNextWeekBtn = (TextView) findViewById(R.id.next_btn);
        mFabBtn = findViewById(R.id.fab_button);

        // Each list gets its own LinearLayoutManager because RecyclerView rejects a layout manager
        // that is already attached to another RecyclerView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mPlanRecycleView.setLayoutManager(linearLayoutManager);
        mPlanInfoDetailAdapter = new PlanInfoDetailAdapter();
        mPlanInfoDetailAdapter.bindToRecyclerView(mPlanRecycleView);
        mPlanRecycleView.setAdapter(mPlanInfoDetailAdapter);
        // Shown by the adapter when the plan list is empty; its height of 100 dp is converted to
        // pixels for the current screen density.
        TextView emptyView = new TextView(this);
        emptyView.setText("暂无概要计划");
        emptyView.setTextColor(ContextCompat.getColor(context, R.color.text_primary_default));
        emptyView.setTextSize(13);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, ViewUtils.dip2pxInt(this, 100)));
        mPlanInfoDetailAdapter.setEmptyView(emptyView);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        mTaskInfoRecycleView.setLayoutManager(linearLayoutManager2);
        mTaskInfoDetailAdapter = new TaskInfoDetailAdapter();
        mTaskInfoDetailAdapter.bindToRecyclerView(mTaskInfoRecycleView);
        mTaskInfoRecycleView.setAdapter(mTaskInfoDetailAdapter);
        TextView emptyView2 = new TextView(this);
        emptyView2.setText("暂无工作详情");
        emptyView2.setTextColor(ContextCompat.getColor(context, R.color.text_primary_default));
        emptyView2.setTextSize(13);
        emptyView2.setGravity(Gravity.CENTER);
        emptyView2.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, ViewUtils.dip2pxInt(this, 100)));
        mTaskInfoDetailAdapter.setEmptyView(emptyView2);
        // Tapping a task's child view sends only that task's id to the presenter's
        // postToFruitWall.
        mTaskInfoDetailAdapter.setOnCustomItemChildClickListener(new TaskInfoDetailAdapter.OnCustomItemChildClickListener() {
            @Override
            public void onItemChildClick(WeeklyTaskInfo weeklyTaskInfo) {
                getP().postToFruitWall(weeklyTaskInfo.getId());
            }
        });
        mIvNav.setOnClickListener(this);
        mPevUser.setOnClickListener(this);
        mSelectUser.setOnClickListener(this);
        mNextUser.setOnClickListener(this);
        mFocusBtn.setOnClickListener(this);
        mPevWeekBtn.setOnClickListener(this);
        mNextWeekBtn.setOnClickListener(this);
        mFabBtn.setOnClickListener(this);

        // The list may be null if the extra is missing; it is passed to the presenter unchanged,
        // and onEmpListSuccess receives it back so its retry can repeat the same query.
        final ArrayList<String> queryUserIds = getIntent().getStringArrayListExtra(USER_IDS);

        mXStateController.showLoadingView();
        getP().queryEmployeeList(queryUserIds);
    }

    /**
     * queryUserIds is carried in so the error-view retry can rerun the identical employee query.
     */
    public void onEmpListSuccess(final List<String> queryUserIds, List<EmployeeInfoEntity> employeeInfoEntities) {
        // A null or empty list leaves nothing to show. The retry button is bound here to reload
        // the employee list; requestSelectPeopleWeeklyDetail later rebinds it to reload the report
        // instead.
        if (ListUtils.isEmpty(employeeInfoEntities)) {
            mFabBtn.setVisibility(View.INVISIBLE);
            mXStateController.showErrorView("获取员工列表信息失败");
            mXStateController.setErrorViewOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mXStateController.showLoadingView();
                    getP().queryEmployeeList(queryUserIds);
                }
            });
        } else {
            EmployeeInfoEntity employeeInfoEntity = null;
            final String selectId = getIntent().getStringExtra(SELECT_ID);
            // The loop has no break, so if two entries share the requested account id the last one
            // wins. A null selectId matches nothing and falls through to the first employee.
            for (EmployeeInfoEntity tempEntity : employeeInfoEntities) {
                if (tempEntity != null && selectId != null && selectId.equals(tempEntity.getAccountId())) {
                    employeeInfoEntity = tempEntity;
                }
            }
            // Example: SELECT_ID "a2" with list [a1, a3] finds no match, so a1, at index 0, is
            // shown.
            if (employeeInfoEntity == null) {
                employeeInfoEntity = employeeInfoEntities.get(0);
            }
            // The week start defaults to 0 when the extra is absent. It must reach the presenter
            // before requestSelectPeopleWeeklyDetail, because that call starts the detail query at
            // once.
            long queryStartDate = getIntent().getLongExtra(START_DATE, 0);
            getP().setQueryStartDate(queryStartDate);
            requestSelectPeopleWeeklyDetail(employeeInfoEntity);
        }
    }

    public void requestSelectPeopleWeeklyDetail(final EmployeeInfoEntity selectEmployeeInfoEntity) {
        // Stored in the presenter first, because both findEmployeeEntity and queryEmpWeeklyDetails
        // read the selected employee from there.
        getP().setSelectEmployeeEntity(selectEmployeeInfoEntity);
        showPeopleSelectView();
        // Rebinding retry here replaces any earlier employee-list retry, so a later failure
        // reloads the report for the presenter's current employee and week.
        mXStateController.setErrorViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mXStateController.showLoadingView();
                getP().queryEmpWeeklyDetails();
            }
        });
        mXStateController.showLoadingView();
        getP().queryEmpWeeklyDetails();
    }


    public void showPeopleSelectView() {
        // Expected as a three-slot array of previous, selected and next employee, where a null
        // slot means no neighbour on that side. Any other shape leaves the header untouched.
        EmployeeInfoEntity[] employeeInfoEntities = getP().findEmployeeEntity();
        if (employeeInfoEntities == null || employeeInfoEntities.length != 3) {
            return;
        }
        EmployeeInfoEntity pevEntity = employeeInfoEntities[0];
        EmployeeInfoEntity selectEntity = employeeInfoEntities[1];
        EmployeeInfoEntity nextEntity = employeeInfoEntities[2];
        // INVISIBLE rather than GONE keeps the slot's space, so the selected name stays in the
        // middle even when a neighbour is missing.
        if (pevEntity != null) {
            mPevUser.setVisibility(View.VISIBLE);
            mPevUser.setText(pevEntity.getName());
        } else {
            mPevUser.setVisibility(View.INVISIBLE);
        }
        if (selectEntity != null) {
            selectEntityAccountId = selectEntity.getAccountId();
            mSelectUser.setVisibility(View.VISIBLE);
            mSelectUser.setText(selectEntity.getName());
        } else {
            mSelectUser.setVisibility(View.INVISIBLE);
        }
        if (nextEntity != null) {
            mNextUser.setVisibility(View.VISIBLE);
            mNextUser.setText(nextEntity.getName());
        } else {
            mNextUser.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 执行上下周功能的时候会出现上面执行返回 无数据，有数据都需要显示页面布局
     * 所以在两个方法里面都需要设置样式
     *
     * @param employeeInfoEntity
     * @param queryStartDate
     * @param weeklyInfoModel
     */
    public void showWeeklyDetailSuccess(@NonNull EmployeeInfoEntity employeeInfoEntity, long queryStartDate, WeeklyInfoModel weeklyInfoModel) {
        // The page, the week buttons and the content view are shown before the branch; the else
        // branch then swaps in the empty view. The create-report button appears only when the
        // presenter reports that the viewer selected themselves.
        mPageLl.setVisibility(View.VISIBLE);
        mPevWeekBtn.setEnabled(true);
        mNextWeekBtn.setEnabled(true);
        mFabBtn.setVisibility(getP().isSelectMySelf() ? View.VISIBLE : View.INVISIBLE);
        mXStateController.showContentView();
        // Header avatar and name come from the employee argument, not from the report model.
        mUserHead.setHead(employeeInfoEntity.getName(), employeeInfoEntity.getAvatar());
        if (weeklyInfoModel != null) {
            mReportTitle.setText(NetApi.formatWeeklyTitle(weeklyInfoModel.getStartDate(), weeklyInfoModel.getEndDate()));
            mCreateTime.setText("创建时间: " + JodaTimeUtils.formatMillsecondsTime(weeklyInfoModel.getCreateTime(), "yyyy-MM-dd HH:mm"));
            // Both labels format updateTime: it reads as the submit time when the status equals
            // NetApi.STATUS_COMMIT, and as the last-update time otherwise.
            if (NetApi.STATUS_COMMIT.equals(weeklyInfoModel.getStatus())) {
                mCommitTime.setText("提交时间: " + JodaTimeUtils.formatMillsecondsTime(weeklyInfoModel.getUpdateTime(), "yyyy-MM-dd HH:mm"));
            } else {
                mCommitTime.setText("更新时间: " + JodaTimeUtils.formatMillsecondsTime(weeklyInfoModel.getUpdateTime(), "yyyy-MM-dd HH:mm"));
            }
            mTvSummary.setText(weeklyInfoModel.getSummary());
            mPlanInfoDetailAdapter.setNewData(weeklyInfoModel.getPlanInfos());
            mTaskInfoDetailAdapter.setNewData(weeklyInfoModel.toTaskMapList());
            // Runs after the task data is set, so the adapter's result-wall flag matches the
            // current employee.
            canEnterResultWall();
        } else {
            mXStateController.showEmptyView("本周暂无周报");
            // With no report, the title is built from the requested week alone: a start at Monday
            // 00:00 gives an end at the next Monday 00:00, since plusDays(7) counts calendar days
            // in the default zone.
            long starMills = queryStartDate;
            long endMills = new DateTime(starMills).plusDays(7).getMillis();
            mReportTitle.setText(NetApi.formatWeeklyTitle(starMills, endMills));
            mCreateTime.setText("创建时间: ");
            mCommitTime.setText("更新时间: ");
            mPageLl.setVisibility(View.VISIBLE);
            mPevWeekBtn.setEnabled(true);
            mNextWeekBtn.setEnabled(true);
            mFabBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Enables the result-wall action for managers, except on their own report. Own report is
     * detected by comparing the signed-in user id with the selected employee's employeeId, not its
     * accountId.
     */
    public void canEnterResultWall() {
        boolean developer = getP().isManager();
        EmployeeInfoEntity employeeInfoEntity = getP().getSelectEmployeeEntity();
        if (employeeInfoEntity != null && StringUtils.isEquals(BaseApplication.getInstance().getNowUserId(), employeeInfoEntity.getEmployeeId())) {
            developer = false;
        }
        mTaskInfoDetailAdapter.setCanEnterResultWall(developer);
    }

    /**
     * Draws the same placeholder header as an empty week, so the week buttons, which onClick
     * disabled, are usable again after a failure.
     */
    public void showWeeklyDetailError(long startDate, NetError netError) {
        long starMills = startDate;
        long endMills = new DateTime(starMills).plusDays(7).getMillis();
        mReportTitle.setText(NetApi.formatWeeklyTitle(starMills, endMills));
        mCreateTime.setText("创建时间: ");
        mCommitTime.setText("更新时间: ");
        mPageLl.setVisibility(View.VISIBLE);
        mPevWeekBtn.setEnabled(true);
        mNextWeekBtn.setEnabled(true);
        mFabBtn.setVisibility(View.INVISIBLE);
        // NetworkError gets the generic network-error view. Every other type shows the server's
        // message.
        if (netError.getType() == NetError.NetworkError) {
            mXStateController.showNetErrorView();
        } else {
            mXStateController.showErrorView(netError.getApiErrorMessage());
        }
        // Retry reloads the report for the presenter's current employee and week, which includes a
        // week the previous or next button already moved to.
        mXStateController.setErrorViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mXStateController.showLoadingView();
                getP().queryEmpWeeklyDetails();
            }
        });
    }

    /**
     * The button is hidden on one's own report. Its tag stores the follow state as a Boolean,
     * which onClick reads to request the opposite state.
     */
    public void onFollowEmpWeeklySuccess(boolean isFollow) {
        String selfAccountId = BaseApplication.getInstance().getAccountId();
        if (selfAccountId.equals(selectEntityAccountId)) {
            mFocusBtn.setVisibility(View.GONE);
        } else {
            mFocusBtn.setVisibility(View.VISIBLE);
        }
        mFocusBtn.setText(isFollow ? "已关注" : "关注");
        // The selected state is the inverse of following, so the "关注" (follow) prompt is drawn
        // selected and "已关注" (following) is not.
        mFocusBtn.setSelected(!isFollow);
        mFocusBtn.setTag(isFollow);
    }

    @Override
    public void showError(NetError error) {
        super.showError(error);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_nav) {
            finish();
        } else if (id == R.id.pev_user) {
            // The neighbour buttons re-read the presenter's three slots: index 0 for previous and
            // index 2 for next, and a null neighbour ignores the tap.
            EmployeeInfoEntity[] employeeInfoEntities = getP().findEmployeeEntity();
            if (employeeInfoEntities == null || employeeInfoEntities.length != 3) {
                return;
            }
            EmployeeInfoEntity pevEntity = employeeInfoEntities[0];
            if (pevEntity != null) {
                requestSelectPeopleWeeklyDetail(pevEntity);
            }
        } else if (id == R.id.next_user) {
            EmployeeInfoEntity[] employeeInfoEntities = getP().findEmployeeEntity();
            if (employeeInfoEntities == null || employeeInfoEntities.length != 3) {
                return;
            }
            EmployeeInfoEntity nextEntity = employeeInfoEntities[2];
            if (nextEntity != null) {
                requestSelectPeopleWeeklyDetail(nextEntity);
            }
        } else if (id == R.id.focus_btn) {
            Object tag = v.getTag();
            // A missing or non-Boolean tag counts as not followed, so the first tap before any
            // follow result requests following.
            boolean selected = tag instanceof Boolean ? (boolean) tag : false;
            getP().followEmpWeeklyOrNo(!selected);
        } else if (id == R.id.pev_btn) {
            // Both week buttons stay disabled until showWeeklyDetailSuccess or
            // showWeeklyDetailError enables them again, so a second tap cannot start an
            // overlapping query.
            mPevWeekBtn.setEnabled(false);
            mNextWeekBtn.setEnabled(false);
            mXStateController.showLoadingView();
            getP().queryEmpWeeklyDetailsPevWeek();
        } else if (id == R.id.next_btn) {
            mPevWeekBtn.setEnabled(false);
            mNextWeekBtn.setEnabled(false);
            mXStateController.showLoadingView();
            getP().queryEmpWeeklyDetailsNextWeek();
        } else if (id == R.id.fab_button) {
            Intent createIntent = new Intent(context, WeeklyCreateActivity.class);
            // The create screen receives the presenter's copyWeeklyInfoModel result under the
            // "weeklyModel" key.
            createIntent.putExtra("weeklyModel", getP().copyWeeklyInfoModel());
            startActivity(createIntent);
        }
    }
}
