/*
 * Shows the employees the current user follows as a horizontal strip and, for the selected one, a
 * header, this week's report and a paged history of past reports. initData wires the adapters and
 * asks the presenter for the followed list. The presenter answers through updateAttentionsListView
 * or its error variant. Picking a user, either by tap or automatically after 500 ms, calls
 * updateAttentionsInfoView, which asks the presenter for that user's reports. Those come back
 * through updateCurrentDateWeeklyView and updateHistoryListView or its error variant. Report taps
 * open detail or edit screens for a result, and an OK result or an AttentionEvent reloads the
 * data.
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sollenia.weekly.R;
import com.sollenia.weekly.adapter.AttentionUserAdapter;
import com.sollenia.weekly.adapter.HistoryReportAdapter;
import com.sollenia.weekly.adapter.PlanInfoDetailAdapter;
import com.sollenia.weekly.net.AttentionEvent;
import com.sollenia.weekly.net.NetApi;
import com.sollenia.weekly.po.AttentionUserModel;
import com.sollenia.weekly.po.WeeklyInfoModel;
import com.sollenia.weekly.present.MyAttentionPresent;

import java.io.Serializable;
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

public class MyAttentionFragment extends BaseFragment<MyAttentionPresent> {


    /**
     * Used by every startWeeklyDetail call in this class; onActivityResult refreshes only when the
     * result carries this code together with RESULT_OK.
     */
    private static final int EDIT_DETAIL_REQUEST_CODE = 102;
    /**
     * View references stay null until bindUI fills them, so the update methods below must only run
     * after bindUI.
     */
    CustomTwinklingRefreshLayout mSwipeLayout;
    NestedScrollView mScrollView;
    LinearLayout depart_ll;
    TextView depart_name;
    ImageView iv_filter;
    RecyclerView mPersonRecycleView;
    LinearLayout emp_ll;
    UserHeadView mUserHead;
    TextView mUserName;
    TextView mPositionName;
    TextView mResultWall;
    LinearLayout the_week_ll;
    CustomXStateController mReportXStateController;
    RecyclerView mPlanRecycleView;
    RecyclerView mHistoryReportRecycleView;

    /**
     * Built in initData and installed as the history adapter's empty view; both update methods
     * toggle its visibility from the history list and the presenter's current-week model together.
     */
    TextView mWeekEmptyView;
    private AttentionUserAdapter mUserAdapter;
    private PlanInfoDetailAdapter mPlanInfoAdapter;
    private HistoryReportAdapter mWeeklyHistoryAdapter;
    /**
     * Optional; when null, the followed count is simply not reported.
     */
    private AttentionListener mAttentionListener;
    /**
     * Pending auto-selection of the first user. It is removed before being replaced, on any manual
     * selection, and in onDestroyView, so it cannot fire against a view that is gone.
     */
    private Runnable mSelectFirstRunnable;

    /**
     * The arguments bundle is empty; the fragment reads nothing from it.
     */
    public static MyAttentionFragment newInstance() {
        MyAttentionFragment fragment = new MyAttentionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mSwipeLayout = $(R.id.refreshLayout);
        the_week_ll = $(R.id.the_week_ll);
        mScrollView = $(R.id.scroll_view);
        depart_ll = $(R.id.depart_ll);
        depart_name = $(R.id.depart_name);
        iv_filter = $(R.id.iv_filter);
        mPersonRecycleView = $(R.id.person_recycleView);
        emp_ll = $(R.id.emp_ll);
        mUserHead = $(R.id.user_head);
        mUserName = $(R.id.user_name);
        mPositionName = $(R.id.position_name);
        mResultWall = $(R.id.result_wall);
        mReportXStateController= $(R.id.report_xStateController);
        mPlanRecycleView = $(R.id.plan_recycleView);
        mHistoryReportRecycleView = $(R.id.history_report_recycleView);
        // Hidden unconditionally, and nothing in this class shows it again.
        depart_ll.setVisibility(View.GONE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Pull gestures are tracked against the scroll view that holds the whole page, not against
        // one of the inner lists.
        mSwipeLayout.setTargetView(mScrollView);
        LinearLayoutManager personManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mPersonRecycleView.setLayoutManager(personManager);
        mUserAdapter = new AttentionUserAdapter();
        mPersonRecycleView.setAdapter(mUserAdapter);
        LinearLayoutManager planManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mPlanRecycleView.setLayoutManager(planManager);
        mPlanInfoAdapter = new PlanInfoDetailAdapter();
        mPlanRecycleView.setAdapter(mPlanInfoAdapter);

        LinearLayoutManager weeklyHistoryManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mHistoryReportRecycleView.setLayoutManager(weeklyHistoryManager);
        mWeeklyHistoryAdapter = new HistoryReportAdapter();
        mWeeklyHistoryAdapter.bindToRecyclerView(mHistoryReportRecycleView);
        mHistoryReportRecycleView.setAdapter(mWeeklyHistoryAdapter);
        // Sized 216 dp high, converted to pixels, with RecyclerView layout params because the
        // adapter places it inside the history list.
        mWeekEmptyView = new TextView(getContext());
        mWeekEmptyView.setText("暂无周报信息");
        mWeekEmptyView.setTextColor(ContextCompat.getColor(context,R.color.text_primary_default));
        mWeekEmptyView.setTextSize(13);
        mWeekEmptyView.setGravity(Gravity.CENTER);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils.dip2pxInt(context,216));
        mWeekEmptyView.setLayoutParams(lp);
        mWeeklyHistoryAdapter.setEmptyView(mWeekEmptyView);
        // A tap on the user strip selects that user; the position is passed on so the strip can
        // scroll to it.
        mPersonRecycleView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                AttentionUserModel userModel = (AttentionUserModel) adapter.getItem(position);
                updateAttentionsInfoView(userModel,position);
            }
        });
        // A tap on a history row opens that report through the same routing as the current-week
        // block.
        mHistoryReportRecycleView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                WeeklyInfoModel model = (WeeklyInfoModel) adapter.getItem(position);
                startWeeklyDetail(model, EDIT_DETAIL_REQUEST_CODE);
            }
        });
        // Loading is shown before the first query; it is replaced when the presenter calls one of
        // the updateAttentionsList methods.
        mReportXStateController.showLoadingView();
        getP().queryEmpWeeklyAttentions();
    }

    public void setAttentionListener(AttentionListener listener) {
        mAttentionListener = listener;
    }

    /**
     * Reports the list size to the listener first, even for an empty list, and then replaces the
     * strip's data. For a non-empty list, the first user is selected after 500 ms, and a tap
     * before then cancels it. A pull then calls the presenter's refresh. For an empty list, the
     * header is hidden, the empty view is shown, and a pull re-runs the whole followed-list query.
     * Load more stays off here until updateHistoryListView enables it from hasMore.
     */
    public void updateAttentionsListView(List<AttentionUserModel> userModels) {
        if (mAttentionListener != null) {
            mAttentionListener.updateAttentionCount(ListUtils.getSize(userModels));
        }
        mUserAdapter.setNewData(userModels);
        if (!ListUtils.isEmpty(userModels)) {
            //初始化当前选中
            final AttentionUserModel selectUserModel = userModels.get(0);
            // Cancels an auto-selection still pending from an earlier list, so two quick
            // deliveries select only once.
            mSwipeLayout.removeCallbacks(mSelectFirstRunnable);
            mSelectFirstRunnable = new Runnable() {
                @Override
                public void run() {
                    updateAttentionsInfoView(selectUserModel,0);
                }
            };
            mSwipeLayout.postDelayed(mSelectFirstRunnable,500);
            mSwipeLayout.finishRefreshing();
            mSwipeLayout.setEnableRefresh(true);
            mSwipeLayout.setEnableLoadmore(false);
            // The listener is replaced on every call, so the pull action always matches the latest
            // state: refresh for users, a fresh followed query for empty or error.
            mSwipeLayout.setRefreshListener(new CustomTwinklingRefreshLayout.RefreshListener() {
                @Override
                public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                    // 刷新头部
                    getP().refresh();
                }

                @Override
                public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                    //刷新底部
                    getP().loadMore();
                }
            });
        } else {
            emp_ll.setVisibility(View.GONE);
            mReportXStateController.showEmptyView("暂无关注的员工");
            mSwipeLayout.finishRefreshing();
            mSwipeLayout.setEnableRefresh(true);
            mSwipeLayout.setEnableLoadmore(false);
            mSwipeLayout.setRefreshListener(new CustomTwinklingRefreshLayout.RefreshListener() {
                @Override
                public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                    // 刷新头部
                    getP().queryEmpWeeklyAttentions();
                }

                @Override
                public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                }
            });
        }

    }

    /**
     * Resets the tab title to a count of 0 at index 1, only when hosted by WeeklyMainActivity;
     * mAttentionListener is not called on this path. It then clears the strip and hides the
     * header.
     */
    public void updateAttentionsListViewError(NetError error) {
        if (getActivity() instanceof  WeeklyMainActivity){
            ((WeeklyMainActivity) getActivity()).updateTabTitle(getString(R.string.my_care, 0),1);
        }
        mUserAdapter.setNewData(null);
        emp_ll.setVisibility(View.GONE);
        // NetworkError gets the generic network error view; every other type shows the message from
        // the API.
        if (error.getType()==NetError.NetworkError){
            mReportXStateController.showNetErrorView();
        }else {
            mReportXStateController.showErrorView(error.getApiErrorMessage());
        }
        // The retry tap shows loading again and repeats the followed-list query rather than a
        // history refresh.
        mReportXStateController.setErrorViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReportXStateController.showLoadingView();
                getP().queryEmpWeeklyAttentions();
            }
        });
        mSwipeLayout.finishRefreshing();
        mSwipeLayout.setEnableRefresh(true);
        mSwipeLayout.setEnableLoadmore(false);
        mSwipeLayout.setRefreshListener(new CustomTwinklingRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // 刷新头部
                getP().queryEmpWeeklyAttentions();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            }
        });
    }

    /**
     * Cancels the pending auto-selection so a manual pick always wins. It marks the user as
     * selected by account id and redraws the whole strip so the old highlight clears. It then
     * fills the header and shows loading while the presenter fetches that account's reports.
     */
    public void updateAttentionsInfoView(@NonNull AttentionUserModel model,int position) {
        mSwipeLayout.removeCallbacks(mSelectFirstRunnable);
        mUserAdapter.setSelectUserId(model.getAttentionAccId());
        mUserAdapter.notifyDataSetChanged();
        mPersonRecycleView.smoothScrollToPosition(position);
        emp_ll.setVisibility(View.VISIBLE);
        mUserHead.setHead(model.getAttentionName(), model.getAttentionAvatar());
        mUserName.setText(model.getAttentionName());
        mPositionName.setText(model.getAttentionPosition());
        // Clears any count left over from the previously selected user.
        showNumOnFruitWall(0);
        mReportXStateController.showLoadingView();
        getP().getWeeklyInfos(model.getAttentionAccId());
    }

    /**
     * A positive count writes the sentence, e.g. 3 gives "3个任务成果贴入了成果墙"; zero or a negative count
     * clears the text.
     */
    public void showNumOnFruitWall(int num) {
        if (num > 0) {
            mResultWall.setText(num + "个任务成果贴入了成果墙");
        } else {
            mResultWall.setText(null);
        }
    }

    /**
     * A null model hides the current-week block. Otherwise the title comes from the start and end
     * dates, and the status label and colour depend on whether the status equals STATUS_COMMIT.
     * The update time is formatted from milliseconds as yyyy-MM-dd HH:mm. Plan-item taps and block
     * taps both open this same model.
     */
    public void updateCurrentDateWeeklyView(final WeeklyInfoModel model) {
        if (model != null) {
            the_week_ll.setVisibility(View.VISIBLE);
            TextView reportTitle = (TextView) the_week_ll.findViewById(R.id.report_title);
            TextView updateTime = (TextView) the_week_ll.findViewById(R.id.update_time);
            TextView reportStatus = (TextView) the_week_ll.findViewById(R.id.report_status);
            reportTitle.setText(NetApi.formatWeeklyTitle(model.getStartDate(), model.getEndDate()));
            if (NetApi.STATUS_COMMIT.equals(model.getStatus())) {
                reportStatus.setText("已提交");
                reportStatus.setTextColor(Color.parseColor("#9DA7AC"));
                updateTime.setText("提交时间:  " + JodaTimeUtils.formatMillsecondsTime(model.getUpdateTime(), "yyyy-MM-dd HH:mm"));
            } else {
                reportStatus.setText("更新中");
                reportStatus.setTextColor(Color.parseColor("#22BB5F"));
                updateTime.setText("上次更新时间:  " + JodaTimeUtils.formatMillsecondsTime(model.getUpdateTime(), "yyyy-MM-dd HH:mm"));
            }
            mPlanInfoAdapter.setNewData(model.getPlanInfos());
            mPlanInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    startWeeklyDetail(model, EDIT_DETAIL_REQUEST_CODE);
                }
            });

            the_week_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startWeeklyDetail(model, EDIT_DETAIL_REQUEST_CODE);
                }
            });
        } else {
            the_week_ll.setVisibility(View.GONE);
        }
        if (mWeekEmptyView!=null){
            // Checks the presenter's current-week model rather than the parameter; the empty text
            // appears only when both the history and this week are absent.
            if (ListUtils.isEmpty(mWeeklyHistoryAdapter.getData()) && getP().getThisWeeklyInfoModel()==null){
                mWeekEmptyView.setVisibility(View.VISIBLE);
            }else {
                mWeekEmptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * For the first page, the error view replaces the content and the refresh indicator stops. For
     * load more, the list stays visible, the base fragment's error display is used, and only the
     * load-more indicator stops. Either way, a later tap on the error view shows loading and calls
     * the presenter's refresh.
     */
    public void updateHistoryListViewError(boolean isLoadMore, NetError error) {
        if (!isLoadMore){
            if (error.getType()==NetError.NetworkError ){
                mReportXStateController.showNetErrorView();
            }else {
                mReportXStateController.showErrorView(error.getApiErrorMessage());
            }
            mSwipeLayout.finishRefreshing();
        }else {
            super.showError(error);
            mSwipeLayout.finishLoadmore();
        }
        mReportXStateController.setErrorViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReportXStateController.showLoadingView();
                getP().refresh();
            }
        });

    }

    /**
     * The first page replaces the history and load more appends to it; hasMore decides whether
     * further loading is allowed. For example, a page with hasMore false disables load more until
     * the next first-page result. The content view is shown at the end, whichever branch ran.
     */
    public void updateHistoryListView(boolean isLoadMore, boolean hasMore, List<WeeklyInfoModel> list) {

        if (!isLoadMore) {
            mWeeklyHistoryAdapter.setNewData(list);
            mSwipeLayout.finishRefreshing();
            mSwipeLayout.setEnableLoadmore(hasMore);
        } else {
            mWeeklyHistoryAdapter.addData(list);
            mSwipeLayout.finishLoadmore();
            mSwipeLayout.setEnableLoadmore(hasMore);
        }
        if (mWeekEmptyView!=null){
            if (ListUtils.isEmpty(mWeeklyHistoryAdapter.getData()) && getP().getThisWeeklyInfoModel()==null){
                mWeekEmptyView.setVisibility(View.VISIBLE);
            }else {
                mWeekEmptyView.setVisibility(View.GONE);
            }
        }
        mReportXStateController.showContentView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks must pass; a cancelled edit or an unrelated request code leaves the data as
        // is.
        if(resultCode==Activity.RESULT_OK && requestCode==EDIT_DETAIL_REQUEST_CODE) {
            getP().refresh();
        }
    }

    @Override
    public void onDestroyView() {
        // Guards against bindUI never having run, which would leave mSwipeLayout null.
        if (mSwipeLayout != null) {
            mSwipeLayout.removeCallbacks(mSelectFirstRunnable);
        }
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_weekly_depart;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public MyAttentionPresent newP() {
        return new MyAttentionPresent();
    }

    /**
     * Gathers the account ids of all followed users, in strip order, as the ids extra; this is
     * empty when the strip is empty. Another account's report opens the detail screen with its
     * start date and select_id. The user's own report opens the edit screen with weekly_id only
     * when its status equals STATUS_UPDATABLE. Any other own report opens the detail screen with
     * the same extras as the first branch.
     */
    public void startWeeklyDetail(@NonNull WeeklyInfoModel thisInfoModel,int requestCode) {
        List<String> showIds = new ArrayList<>();
        if (!ListUtils.isEmpty(mUserAdapter.getData())){
            for (AttentionUserModel userModel :mUserAdapter.getData()){
                showIds.add(userModel.getAttentionAccId());
            }
        }
        if (!StringUtils.isEquals(thisInfoModel.getAccountId(), BaseApplication.getInstance().getAccountId())) {
            Intent intent = new Intent(context,WeeklyDetailActivity.class);
            intent.putExtra("start_date", thisInfoModel.getStartDate());
            // The cast is valid because showIds is an ArrayList, which implements Serializable.
            intent.putExtra("ids", (Serializable) showIds);
            intent.putExtra("select_id", thisInfoModel.getAccountId());
            startActivityForResult(intent, requestCode);
        } else if (NetApi.STATUS_UPDATABLE.equals(thisInfoModel.getStatus())) {
            Intent intent = new Intent(context,WeeklyEditActivity.class);
            intent.putExtra("weekly_id", thisInfoModel.getId());
            startActivityForResult(intent, requestCode);
        } else {
            Intent intent = new Intent(context,WeeklyDetailActivity.class);
            intent.putExtra("start_date", thisInfoModel.getStartDate());
            intent.putExtra("ids", (Serializable) showIds);
            intent.putExtra("select_id", thisInfoModel.getAccountId());
            startActivityForResult(intent, requestCode);
        }

    }
    /**
     * Runs on the main thread and reloads the whole followed list, which then selects the first
     * user again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttentionEvent(AttentionEvent event) {
        mReportXStateController.showLoadingView();
        getP().queryEmpWeeklyAttentions();
    }
    /**
     * Implemented by the host to receive the number of followed users each time the list arrives
     * successfully.
     */
    public interface AttentionListener{
        void updateAttentionCount(int count);
    }
}
