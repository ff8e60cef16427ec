/*
 * Shows one day of the workbench agenda. A presenter loads the day's schedules, to-do items,
 * work-plan board and log details, and showDealtWithAndData rebuilds one header view that holds
 * everything except the schedules, which fill the main list below it. The chosen day is kept as a
 * yyyy-MM-dd string in selectTime, set from the arguments in bindUI or by selectDate. Each reload
 * (pull-to-refresh, resume, calendar and journal events) passes that string to the presenter.
 * initData relies on the views bound in bindUI, and it builds the list adapter that showDealtWith
 * later fills. Taps on to-do rows and schedule rows open other screens, chosen by item type and by
 * the viewer's permissions.
 */
package com.sollenia.workbench.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sollenia.workbench.R;
import com.sollenia.workbench.adapter.AgendaDealWithListAdapter;
import com.sollenia.workbench.adapter.AgendaHeaderListAdapter;
import com.sollenia.workbench.adapter.TodayTaskPlanAdapter;
import com.sollenia.workbench.adapter.WorkbenchBoardAdapter;
import com.sollenia.workbench.data.ScheduleHelper;
import com.sollenia.workbench.model.DealtWithModel;
import com.sollenia.workbench.model.ScheduleSimpleModel;
import com.sollenia.workbench.net.JournalEvent;
import com.sollenia.workbench.net.NetApi;
import com.sollenia.workbench.present.AgendaMeetingNew2Present;
import com.sollenia.workbench.ui.journal.CreateLogUpdateTasksActivity;
import com.sollenia.workbench.ui.kanban.CreatPersonKanBanActivity;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ProConfig;
import oa.library.base.ui.BaseFragment;
import oa.library.base.ui.web.sonic.VasSonicWebViewActivity;
import oa.library.event.CalendarEvent;
import oa.library.model.ViewLogDetailsModel;
import oa.library.model.WorkPlanModel;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.widget.CBAlignTextView;
import oa.library.widget.WrapContentLinearLayoutManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

/**
 * Also serves as the click listener for the to-do rows (onItemClick) and for the work-plan board
 * (onItemWorkPlanDeatilClick), so both kinds of tap come back here for routing.
 */
public class AgendaMeetingNewFragment extends BaseFragment<AgendaMeetingNew2Present> implements AgendaHeaderListAdapter.OnClickListener, WorkbenchBoardAdapter.OnItemClickListener {

    /**
     * Recreated each time showDealtWith builds a new header.
     */
    private AgendaHeaderListAdapter mAgendaHeaderListAdapter;
    /**
     * Main list adapter that shows the schedule items; the rebuilt header view and a footer are
     * attached to it on every load.
     */
    private AgendaDealWithListAdapter mScheduleListNewAdapter;
    private boolean isRefresh = true;
    /**
     * Field-owned list that is cleared and refilled from each load's to-do list; its size drives
     * the title count and the adapter's head size.
     */
    private ArrayList<DealtWithModel> agendaHeaderList = new ArrayList<>();
    /**
     * Day currently shown, always in yyyy-MM-dd form; every presenter load and date helper call in
     * this class reads it.
     */
    private String selectTime;

    RecyclerView stickyheaderRecyclerview;
    RefreshLayout refreshLayout;
    /**
     * Set to true in initData. Until then selectDate only stores the date, because the views and
     * presenter load are not ready yet.
     */
    boolean isView;

    @Override
    public int getLayoutId() {
        return R.layout.frg_agenda_meet;
    }

    @Override
    public AgendaMeetingNew2Present newP() {
        return new AgendaMeetingNew2Present(BaseApplication.getInstance().getNowUserId(), BaseApplication.getInstance().getNowUserCompanyId());
    }

    /**
     * Stores the day as a yyyy-MM-dd string under "bundle_time"; bindUI reads it back into
     * selectTime.
     */
    public static AgendaMeetingNewFragment newInstance(DateTime time) {
        AgendaMeetingNewFragment fragment = new AgendaMeetingNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_time", time.toString("yyyy-MM-dd"));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Before initData this only records the day. Afterwards it also reloads that day and jumps the
     * list back to the top, so the header for the new day is in view.
     */
    public void selectDate(DateTime time) {
        selectTime = time.toString("yyyy-MM-dd");
        if (isView) {
            getP().loadData(time.toString("yyyy-MM-dd"));
            stickyheaderRecyclerview.scrollToPosition(0);
        }
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        if (getArguments() != null) {
            selectTime = getArguments().getString("bundle_time");
        }
        stickyheaderRecyclerview = $(R.id.stickyheader_recyclerview);
        refreshLayout = $(R.id.refreshLayout);
        ((SimpleItemAnimator) stickyheaderRecyclerview.getItemAnimator()).setSupportsChangeAnimations(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getP().loadData(selectTime);
            }
        });
        // Only pull-to-refresh is used; the day's data comes in one load, so there is no paging.
        refreshLayout.setEnableLoadmore(false);
        stickyheaderRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is true once the list has left its top. The parent gets
                // changeLayout(false) while scrolled and changeLayout(true) at the top. The cast
                // needs the parent fragment to be a WorkenchCalendarFragment, otherwise it throws
                // ClassCastException.
                if (stickyheaderRecyclerview.canScrollVertically(-1)) {
                    ((WorkenchCalendarFragment) getParentFragment()).changeLayout(false);
                } else {
                    ((WorkenchCalendarFragment) getParentFragment()).changeLayout(true);
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Set before the first load so that any later selectDate call reloads instead of only
        // storing the date.
        isView = true;
        getP().loadData(selectTime);
        initRecycler();
    }

    private void initRecycler() {
        mScheduleListNewAdapter = new AgendaDealWithListAdapter();
        stickyheaderRecyclerview.setItemAnimator(null);
        stickyheaderRecyclerview.setLayoutManager(new WrapContentLinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false));
        stickyheaderRecyclerview.setAdapter(mScheduleListNewAdapter);
        stickyheaderRecyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data is the scheduleList passed to setNewData, so each item is a
                // ScheduleSimpleModel; launchEditDetail decides where the tap leads.
                ScheduleSimpleModel model = (ScheduleSimpleModel) adapter.getItem(position);
                launchEditDetail(model);
            }
        });
    }

    /**
     * Stops the refresh spinner, rebuilds the header, and passes the presenter's isOther flag to
     * the adapter before setting the data so rows render for that viewer.
     */
    public void showDealtWithAndData(List<ScheduleSimpleModel> scheduleList, ArrayList<DealtWithModel> dealtWithList, List<WorkPlanModel> list, ViewLogDetailsModel viewLogDetailsModel) {
        refreshLayout.finishRefresh();
        showDealtWith(dealtWithList, scheduleList, list, viewLogDetailsModel);
        mScheduleListNewAdapter.setOther(getP().isOther());
        mScheduleListNewAdapter.setNewData(scheduleList);
        // Removing the old footer first keeps exactly one footer no matter how many reloads
        // happen.
        mScheduleListNewAdapter.removeAllFooterView();
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.view_listview_footer,
                null);
        mScheduleListNewAdapter.setFooterView(footerView);
    }

    /**
     * Inflates a new header on every call, and removeAllHeaderView runs first so headers do not
     * pile up. The header has a date title with a create-meeting link, the work-plan board, the
     * plan from the log details, the to-do list and the empty-schedule placeholder.
     */
    public void showDealtWith(ArrayList<DealtWithModel> dealtWithList, List<ScheduleSimpleModel> scheduleList, List<WorkPlanModel> list, ViewLogDetailsModel viewLogDetailsModel) {
        agendaHeaderList.clear();
        mScheduleListNewAdapter.removeAllHeaderView();
        agendaHeaderList.addAll(dealtWithList);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_header_dealtwith, null);
        TextView tvMonthToday = (TextView) inflate.findViewById(R.id.tv_time_title);
        // Turns selectTime from yyyy-MM-dd into a month/day display pattern and appends a meeting
        // label.
        String formatTime = JodaTimeUtils.formatTime(selectTime, "yyyy-MM-dd", "MM月dd日");
        tvMonthToday.setText(formatTime + "·会议");
        TextView tvTaskTile = inflate.findViewById(R.id.tv_creat_meeting);
        tvTaskTile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/calendar/meetingCreate").navigation(getActivity());
            }
        });

        LinearLayout llEmpty = inflate.findViewById(R.id.layout_emp_empty);
        RecyclerView pagerRecyclerView = inflate.findViewById(R.id.recycler_viewPager);
        LinearLayoutManager ms = new WrapContentLinearLayoutManager(getActivity());
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        pagerRecyclerView.setLayoutManager(ms);
        // With no board entries, a placeholder is shown instead. Tapping it asks the presenter for
        // daily data using the day's begin and end dates, plus a date that getOldDate computes
        // from the begin date with an offset of -7.
        if (ListUtils.isEmpty(list)) {
            llEmpty.setVisibility(View.VISIBLE);
            pagerRecyclerView.setVisibility(View.GONE);
            llEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String startTime = JodaTimeUtils.getbeginDateDate(selectTime);
                    String endTime = JodaTimeUtils.getendDate(selectTime);
                    DateTime oldDate = JodaTimeUtils.getDateTime(JodaTimeUtils.getbeginDateDate(startTime), "yyyy-MM-dd");
                    String nextBeginDate = JodaTimeUtils.getOldDate(oldDate, -7);
                    getP().getEmpDailyByDay(nextBeginDate, startTime, endTime);
                }
            });
        } else {
            llEmpty.setVisibility(View.GONE);
            pagerRecyclerView.setVisibility(View.VISIBLE);
            List<WorkPlanModel> listnow = new ArrayList<>();
            List<WorkPlanModel> listfocus = new ArrayList<>();
            // Sorts entries by type into "now" and "focus" lists; entries of any other type are
            // left off the board. For example, types now, focus, next give one entry in each list,
            // and next is dropped.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getType().equals("now")) {
                    listnow.add(list.get(i));
                } else if (list.get(i).getType().equals("focus")) {
                    listfocus.add(list.get(i));
                }
            }
            WorkbenchBoardAdapter boardAdapter = new WorkbenchBoardAdapter(getActivity(), listnow, listfocus, "self");
            // This fragment receives the board's taps; see onItemWorkPlanDeatilClick.
            boardAdapter.setOnItemClickListener(this);
            pagerRecyclerView.setAdapter(boardAdapter);
        }

        LinearLayout llContent = inflate.findViewById(R.id.layout_content);
        TextView tv_task_title = inflate.findViewById(R.id.tv_task_title);
        TextView tv_other_work = inflate.findViewById(R.id.tv_other_work);
        RecyclerView plan_task_view = inflate.findViewById(R.id.plan_task_view);
        LinearLayoutManager taskSbj = new WrapContentLinearLayoutManager(getActivity());
        plan_task_view.setLayoutManager(taskSbj);
        CBAlignTextView nowContent = inflate.findViewById(R.id.tv_plan_content);
        LinearLayout llPlanEmpty = inflate.findViewById(R.id.layout_plan_empty);
        TextView tv_creat_plan = inflate.findViewById(R.id.tv_creat_plan);
        // The create-plan link is hidden when isAfterTomorrowDay2 holds for the selected day and
        // shown otherwise.
        if (JodaTimeUtils.isAfterTomorrowDay2(selectTime, "yyyy-MM-dd")) {
            tv_creat_plan.setVisibility(View.GONE);
        } else {
            tv_creat_plan.setVisibility(View.VISIBLE);
        }
        tv_creat_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateLogUpdateTasksActivity.launch(getActivity(), JodaTimeUtils.getDay(selectTime, "reduce"));
            }
        });
        // When log details exist, the content area is shown. The next-content text is set only if
        // it is non-empty. The "other work" label appears only when there is both a detail list
        // and that text. Without a detail list, the task list and its title are hidden.
        if (viewLogDetailsModel != null) {
            llContent.setVisibility(View.VISIBLE);
            plan_task_view.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(viewLogDetailsModel.getNextContent())) {
                nowContent.reset();
                nowContent.setText(viewLogDetailsModel.getNextContent());
            }
            if (!ListUtils.isEmpty(viewLogDetailsModel.getDetailList())) {
                TodayTaskPlanAdapter todayTaskPlanAdapter = new TodayTaskPlanAdapter();
                plan_task_view.setAdapter(todayTaskPlanAdapter);
                todayTaskPlanAdapter.setNewData(viewLogDetailsModel.getDetailList());
                if (!TextUtils.isEmpty(viewLogDetailsModel.getNextContent())) {
                    tv_other_work.setVisibility(View.VISIBLE);
                } else {
                    tv_other_work.setVisibility(View.GONE);
                }
            } else {
                plan_task_view.setVisibility(View.GONE);
                tv_task_title.setVisibility(View.GONE);
            }
        } else {
            // With no log details, the whole plan content is hidden and the plan empty state is
            // shown.
            llContent.setVisibility(View.GONE);
            llPlanEmpty.setVisibility(View.VISIBLE);
        }

        TextView getBackLog = inflate.findViewById(R.id.txt_title);
        // With three to-do items the title reads "待办 (3)". When the list is empty, the plain title
        // is set and then hidden further below.
        if (!ListUtils.isEmpty(agendaHeaderList)) {
            getBackLog.setText("待办" + " (" + agendaHeaderList.size() + ")");
        } else {
            getBackLog.setText("待办");
        }

        RecyclerView headerRecyclerView = inflate.findViewById(R.id.header_recyclerview);
        headerRecyclerView.setItemAnimator(null);
        headerRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false));
        mAgendaHeaderListAdapter = new AgendaHeaderListAdapter();
        mAgendaHeaderListAdapter.setOnClickListener(this);
        mAgendaHeaderListAdapter.setNewData(agendaHeaderList);
        headerRecyclerView.setAdapter(mAgendaHeaderListAdapter);
        if (!ListUtils.isEmpty(agendaHeaderList)) {
            getBackLog.setVisibility(View.VISIBLE);
        } else {
            getBackLog.setVisibility(View.GONE);
        }
        // Attaches the header, then gives the adapter the to-do count through setHeadSize and
        // redraws the whole list.
        mScheduleListNewAdapter.addHeaderView(inflate);
        mScheduleListNewAdapter.setHeadSize(agendaHeaderList.size());
        mScheduleListNewAdapter.notifyDataSetChanged();
        LinearLayout llEmptyDealWith = inflate.findViewById(R.id.layout_deal_empty);
        // The empty-schedule placeholder lives inside the header. It is shown when scheduleList is
        // null or has no items.
        if (scheduleList == null || scheduleList.size() <= 0) {
            llEmptyDealWith.setVisibility(View.VISIBLE);
        } else {
            llEmptyDealWith.setVisibility(View.GONE);
        }
    }

    /**
     * Copies only entries whose type is "next" into new models, carrying over content, task id,
     * type and priority; entries with null or other types are skipped. For example, types now,
     * next, null give one copy. A null or empty input opens the kanban screen with a null list.
     */
    public void creatKanBan(ArrayList<WorkPlanModel> workPlanModels, String nextInsId, String status) {
        if (!ListUtils.isEmpty(workPlanModels)) {
            ArrayList<WorkPlanModel> updateList = new ArrayList<>();
            for (int i = 0; i < workPlanModels.size(); i++) {
                if (workPlanModels.get(i).getType() != null && workPlanModels.get(i).getType().equals("next")) {
                    WorkPlanModel nextPlanModel = new WorkPlanModel();
                    nextPlanModel.setContent(workPlanModels.get(i).getContent());
                    nextPlanModel.setTaskSimulationId(workPlanModels.get(i).getTaskSimulationId());
                    nextPlanModel.setType(workPlanModels.get(i).getType());
                    nextPlanModel.setPriority(workPlanModels.get(i).getPriority());
                    updateList.add(nextPlanModel);
                }
            }
            CreatPersonKanBanActivity.launch(getActivity(), nextInsId, status, updateList, null, false);
        } else {
            CreatPersonKanBanActivity.launch(getActivity(), nextInsId, status, null, null, false);
        }
    }

    /**
     * Routes by item type. For "perf", self-owned goals open the goal view. Otherwise in_progress
     * opens change details when isChange is set, or assessment details; evaluate_pending shows a
     * dialog pointing to the web. Other statuses open assessment details. Types not listed here do
     * nothing.
     */
    @Override
    public void onItemClick(@NonNull DealtWithModel item, int position) {
        if (item.getType().equals("perf")) {
            // The starting value is always replaced below: in_progress gives 1, self_evaluation or
            // evaluate_pending gives 2, anything else gives 0.
            int current_item = 1;
            if (item.getTaskStatus().equals("in_progress")) {
                current_item = 1;
            } else if (item.getTaskStatus().equals("self_evaluation") || item.getTaskStatus().equals("evaluate_pending")) {
                current_item = 2;
            } else {
                current_item = 0;
            }
            // A null or empty belongType takes the "lower" branch, the same as any value other
            // than "self".
            if (!TextUtils.isEmpty(item.getBelongType()) && item.getBelongType().equals("self")) {
                ARouter.getInstance()
                        .build("/goal/view")
                        .withString("select_id", item.getId())
                        .navigation(context);
            } else {
                if (item.getTaskStatus().equals("in_progress")) {
                    if (item.isChange()) {
                        ARouter.getInstance()
                                .build("/target/change/details")
                                .withString("select_id", item.getId())
                                .withString("belongType", "lower")
                                .withString("user_name", item.getEmpName())
                                .navigation(context);
                    } else {
                        ARouter.getInstance()
                                .build("/assessment/details")
                                .withString("select_id", item.getId())
                                .withInt("current_item", current_item)
                                .withString("belongType", "lower")
                                .withString("user_name", item.getEmpName())
                                .navigation(context);
                    }
                } else {
                    if (item.getTaskStatus().equals("evaluate_pending")) {
                        // The dialog only tells the user to go to the web page; its OK button just
                        // dismisses it.
                        final Dialog dialogSet = new Dialog(getActivity(), R.style.DefaultDialog);
                        dialogSet.setContentView(oa.library.R.layout.dialog_set_goal_to_web_hint);
                        TextView tvTitle = dialogSet.findViewById(R.id.tv_title);
                        tvTitle.setText("请前去网页端进行总结");
                        TextView address = dialogSet.findViewById(R.id.tv_address);
                        address.setVisibility(View.VISIBLE);
                        TextView hint = dialogSet.findViewById(R.id.tv_hint);
                        hint.setText("目标评价的流程相对复杂和精准，请前去web进行操作，会有更好的交互体验哦~");
                        dialogSet.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogSet.dismiss();
                            }
                        });
                        dialogSet.show();
                    } else {
                        ARouter.getInstance()
                                .build("/assessment/details")
                                .withString("select_id", item.getId())
                                .withInt("current_item", current_item)
                                .withString("belongType", "lower")
                                .withString("user_name", item.getEmpName())
                                .navigation(context);
                    }
                }
            }
        } else if (item.getType().equals("deptPerf")) {
            // Department goals are never opened in the app; this branch only shows the go-to-web
            // dialog.
            final Dialog dialogSet = new Dialog(getActivity(), R.style.DefaultDialog);
            dialogSet.setContentView(oa.library.R.layout.dialog_set_goal_to_web_hint);
            TextView tvTitle = dialogSet.findViewById(R.id.tv_title);
            tvTitle.setText("请前去网页端进行审核");
            TextView address = dialogSet.findViewById(R.id.tv_address);
            address.setVisibility(View.VISIBLE);
            TextView hint = dialogSet.findViewById(R.id.tv_hint);
            hint.setText("请相应负责人前去网页端进行部门目标的审核");
            dialogSet.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogSet.dismiss();
                }
            });
            dialogSet.show();
        } else if (item.getType().equals("study")) {
            ARouter.getInstance()
                    .build("/train/learnTaskDetail")
                    .withString("bundle_task_id", item.getId())
                    .navigation(context);
        } else if (item.getType().equals("exam")) {
            String taskId = item.getId();
            // String.format puts the task id in place of %1s in a hash route on BASE_H5_URL.
            String url = ProConfig.BASE_H5_URL + "#/examPage?taskRefId=%1s";
            VasSonicWebViewActivity.launch(context, String.format(url, taskId), false);
        } else if (item.getType().equals("approve")) {
            // Approval detail always opens with approving allowed and with reminder and cancel
            // turned off; FLAG_ACTIVITY_NEW_TASK is set on the launch.
            boolean canApproval = true;
            ARouter.getInstance()
                    .build("/approval/approvalDetail")
                    .withString("startEmpId", item.getStartEmpId())
                    .withString("taskId", item.getTaskId())
                    .withString("processInstanceId", item.getProcessInstanceId())
                    .withString("scene", item.getScene())
                    .withBoolean("isCanReminder", false)
                    .withBoolean("isCancel", false)
                    .withBoolean("isCanApproval", canApproval)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation(context);
        } else if (item.getType().equals("newEmp")) {
            ARouter.getInstance()
                    .build("/introduct/self")
                    .navigation(context);
        }
    }

    /**
     * The time sent is the calendar's epoch millis, or 0 when the model has no calendar. Access is
     * decided in this order: creator, then own schedule, then private, then shared.
     */
    private void launchEditDetail(@NonNull ScheduleSimpleModel model) {
        long time = 0;
        if (model.getCalendar() != null) {
            time = model.getCalendar().getTimeInMillis();
        }
        // An item is private when isPrivate equals PrivateType.YES's type string. Share and
        // own-schedule are true only for the string "1".
        boolean privateType = NetApi.PrivateType.YES.getType().equals(model.getIsPrivate());
        boolean isCoopration = ScheduleHelper.isCoopration(model.getIsCoopration());
        boolean isShare = "1".equals(model.getIsShare());
        boolean isMySchedule = "1".equals(model.getIsMySchedule());
        Logger.d("isCoopration->" + isCoopration + ",isShare-->" + isShare + ",isMySchedule-->" + isMySchedule);

        // The creator gets editable detail screens. For a meeting, bundle_operate is still false
        // here.
        if (StringUtils.isEquals(BaseApplication.getInstance().getNowUserId(), model.getCreatorId())) {
            if (isCoopration) {
                ARouter.getInstance()
                        .build("/calendar/meetDetail")
                        .withString("bundle_meetingId", model.getId())
                        .withBoolean("bundle_onlyRead", false)
                        .withBoolean("bundle_operate", false)
                        .withLong("bundle_time", time)
                        .navigation(context);
            } else {
                ARouter.getInstance()
                        .build("/calendar/scheduleDetail")
                        .withString("bundle_scheduleId", model.getId())
                        .withBoolean("bundle_onlyRead", false)
                        .withLong("bundle_time", time)
                        .navigation(context);
            }
        } else {
            if (isMySchedule) {
                if (isCoopration) {
                    // Operating on the meeting is allowed only when the presenter is not showing
                    // another person's agenda.
                    boolean canOperate = !getP().isOther();
                    ARouter.getInstance()
                            .build("/calendar/meetDetail")
                            .withString("bundle_meetingId", model.getId())
                            .withBoolean("bundle_onlyRead", false)
                            .withBoolean("bundle_operate", canOperate)
                            .withLong("bundle_time", time)
                            .navigation(context);
                } else {
                    ARouter.getInstance()
                            .build("/calendar/scheduleDetail")
                            .withString("bundle_scheduleId", model.getId())
                            .withBoolean("bundle_onlyRead", true)
                            .withLong("bundle_time", time)
                            .navigation(context);
                }
            } else {
                // Privacy is checked before sharing, so a private item is refused with a toast
                // even if it is shared.
                if (privateType) {
                    showToast(isCoopration ? "不可查看他人私密会议" : "不可查看他人私密日程");
                } else {
                    // Shared items of other people open read-only; unshared ones show a toast and
                    // no screen.
                    if (isShare) {
                        if (isCoopration) {
                            ARouter.getInstance()
                                    .build("/calendar/meetDetail")
                                    .withString("bundle_meetingId", model.getId())
                                    .withBoolean("bundle_onlyRead", true)
                                    .withBoolean("bundle_operate", false)
                                    .withLong("bundle_time", time)
                                    .navigation(context);
                        } else {
                            ARouter.getInstance()
                                    .build("/calendar/scheduleDetail")
                                    .withString("bundle_scheduleId", model.getId())
                                    .withBoolean("bundle_onlyRead", true)
                                    .withLong("bundle_time", time)
                                    .navigation(context);
                        }
                    } else {
                        showToast(isCoopration ? "不可查看他人会议详细" : "不可查看他人日程详细");
                    }
                }
            }
        }
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Reloads on every lazy resume, so edits made on screens opened from here appear when the
        // user returns.
        getP().loadData(selectTime);
    }

    @Override
    public void onStartLazy() {
        super.onStartLazy();
    }

    @Override
    protected void onDestoryLazy() {
        super.onDestoryLazy();
    }

    @Override
    public boolean useEventBus() {
        // Returns true so that the two @Subscribe handlers in this class can receive events.
        return true;
    }

    /**
     * Tags are ints, so they are compared with the enum ordinals. Only meeting create and meeting
     * detail operations trigger a reload; the main thread is used because the reload updates
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalendarEvent(CalendarEvent event) {
        if (event.getTag() == CalendarEvent.Event.MEET_CREATE.ordinal() ||
                event.getTag() == CalendarEvent.Event.MEET_DETAILED_OPERATION.ordinal()) {
            getP().loadData(selectTime);
        }
    }

    @Override
    public void onItemWorkPlanDeatilClick(List<WorkPlanModel> nowList, List<WorkPlanModel> focusList) {
        // Opens the kanban screen for the span from getbeginDateDate to getendDate of the selected
        // day, with the board's now and focus lists.
        String nextBeginDate = JodaTimeUtils.getbeginDateDate(selectTime);
        String nextEndDate = JodaTimeUtils.getendDate(selectTime);
        CreatPersonKanBanActivity.launch(getActivity(), nextBeginDate, nextEndDate, nowList, focusList, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJournalEvent(JournalEvent event) {
        // Only a kanban edit event reloads the day.
        if (event.getTag() == JournalEvent.Event.EDITOR_KANBAN.ordinal()) {
            getP().loadData(selectTime);
        }
    }

}
