/*
 * Shows a month calendar above a panel listing the selected day's attendance punch records and
 * approvals. Each date change stores the day in year, month and selectTime and asks the presenter
 * for it through attnAppCellDay: a calendar tap, a calendar page change, or a new calendar day
 * noticed on resume. appCellDay takes the resulting MonthlyCalendarModel, rebuilds the type keys
 * and the two record lists, and attaches a fresh outer adapter. The nested adapters read those
 * activity fields when they bind, so the fields must be set before that adapter is attached. An
 * adjust tap on a punch record opens AdjustmentSelectDialog, and choosing one of its items
 * launches LeaveTemplateActivity with a matching approval scene.
 */
package com.sollenia.approval.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seedio.calendar.AddScheduleTask;
import com.seedio.calendar.OnCalendarClickListener;
import com.seedio.calendar.data.Schedule;
import com.seedio.calendar.data.ScheduleDao;
import com.seedio.calendar.schedule.ScheduleLayout;
import com.seedio.calendar.schedule.ScheduleRecyclerView2;
import com.sollenia.approval.adapter.ApprovalListAdapter;
import com.sollenia.approval.adapter.AttendanceListAdapter;
import com.sollenia.approval.dialog.AdjustmentSelectDialog;
import com.sollenia.approval.net.NetApi;
import com.sollenia.approval.po.MonthlyCalendarModel;
import com.sollenia.approval.present.MonthlyCalendarPresent;
import com.sollenia.approval.ui.leave.LeaveTemplateActivity;

import java.util.ArrayList;
import java.util.List;

import oa.library.R;
import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.BaseActivity;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.ViewUtil;
import oa.library.widget.WrapContentLinearLayoutManager;

import org.joda.time.DateTime;

public class MonthlyCalendarActivity extends BaseActivity<MonthlyCalendarPresent> implements OnCalendarClickListener,
        AdjustmentSelectDialog.OnItemClickListener {

    protected Toolbar mToolbar;

    TextView tv_time;
    ImageView img_add;
    ImageView img_reduce;

    /**
     * selectTime holds the selected day as "yyyy-MM-dd" and is the value sent to the presenter;
     * changeDate holds only "yyyy-MM" and is what tv_time shows.
     */
    String selectTime, changeDate;
    ScheduleRecyclerView2 rvScheduleList;
    ScheduleLayout slSchedule;
    AttendanceListAdapter mAttendanceListAdapter;
    AdjustmentSelectDialog mAdjustmentSelectDialog;
    ApprovalListAdapter mApprovalListAdapter;
    /**
     * Section keys for the day panel, in display order; appCellDay fills it with exactly two, the
     * punch key ("punchDraft" or "nopunchDraft") followed by the approval key ("approvalList" or
     * "noapprovalList").
     */
    List<String> type = new ArrayList<>();
    /**
     * One-based month (1 to 12), unlike the zero-based month that the calendar callbacks pass in
     * and that slSchedule.initData receives.
     */
    int month;
    int year;
    /**
     * Day the panel was last reset to today; onResume compares it with the current date to detect
     * a day change.
     */
    DateTime mSelectTodayTime = DateTime.now();

    /**
     * Records shown by the nested adapters; appCellDay repoints both fields at the lists of each
     * new model.
     */
    List<MonthlyCalendarModel.ApprovalModel> approvalList = new ArrayList<>();
    List<MonthlyCalendarModel.PunchDraftModel> punchDraft = new ArrayList<>();


    /**
     * Starts the activity with no extras, so it opens on the current date.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MonthlyCalendarActivity.class));
    }

    /**
     * Seeds year, month, changeDate and selectTime from the current date before wiring the views,
     * so the header shows the current month and the first presenter request is for today.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        year = DateTime.now().getYear();
        month = DateTime.now().getMonthOfYear();
        changeDate = DateTime.now().toString("yyyy-MM");
        selectTime = DateTime.now().toString("yyyy-MM-dd");
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        tv_time = findViewById(com.sollenia.approval.R.id.tv_time);
        img_add = findViewById(com.sollenia.approval.R.id.img_add);
        img_reduce = findViewById(com.sollenia.approval.R.id.img_reduce);
        rvScheduleList = findViewById(com.sollenia.approval.R.id.rvScheduleList);
        slSchedule = findViewById(com.sollenia.approval.R.id.slSchedule);
        tv_time.setText(changeDate);
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMonth();
            }
        });
        img_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reduceMonth();
            }
        });
        // Calendar taps and page changes come back to this activity through onClickDate and
        // onPageChange.
        slSchedule.setOnCalendarClickListener(this);

        getP().attnAppCellDay(selectTime);
    }

    /**
     * If the activity resumes on a later calendar day than mSelectTodayTime, for example after
     * being left open past midnight, the selection returns to the new today, the calendar is
     * reinitialised and that day's data is requested; on the same day nothing is reloaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!JodaTimeUtils.isEqualsDay(mSelectTodayTime.toString("yyyy-MM-dd"), DateTime.now()
                .toString("yyyy-MM-dd"), "yyyy-MM-dd")) {
            selectTime = DateTime.now().toString("yyyy-MM-dd");
            mSelectTodayTime = DateTime.now();
            slSchedule.initInfo();
            getP().attnAppCellDay(selectTime);
        }
    }

    /**
     * The calendar reports a zero-based month, so it is incremented before being stored; a tap
     * with month 2 and day 5 becomes month 3, and the built string year-3-5 is reformatted into
     * zero-padded "yyyy-MM-dd" for selectTime and "yyyy-MM" for the header.
     */
    @Override
    public void onClickDate(int year, int month, int day) {
        month++;
        this.year = year;
        this.month = month;
        selectTime = JodaTimeUtils.formatTime(year + "-" + month + "-" + day, "yyyy-MM-dd", "yyyy-MM-dd");
        changeDate = JodaTimeUtils.formatTime(year + "-" + month + "-" + day, "yyyy-MM-dd", "yyyy-MM");
        tv_time.setText(changeDate);
        getP().attnAppCellDay(selectTime);
    }

    /**
     * Handled exactly like onClickDate: when the calendar pages, the day it reports becomes the
     * selected day and its data is requested.
     */
    @Override
    public void onPageChange(int year, int month, int day) {
        month++;
        this.year = year;
        this.month = month;
        selectTime = JodaTimeUtils.formatTime(year + "-" + month + "-" + day, "yyyy-MM-dd", "yyyy-MM-dd");
        changeDate = JodaTimeUtils.formatTime(year + "-" + month + "-" + day, "yyyy-MM-dd", "yyyy-MM");
        tv_time.setText(changeDate);
        getP().attnAppCellDay(selectTime);
    }

    /**
     * Saves a Schedule for the given date through AddScheduleTask on the shared thread pool
     * executor, so the write runs off the main thread.
     */
    public void addSchedule(int year, int month, int day) {
        Log.e("wdcv", year + "-" + month + "-" + day);
        Schedule schedule = new Schedule();
        schedule.setYear(year);
        schedule.setMonth(month);
        schedule.setDay(day);
        schedule.setState(2);
        schedule.setDesc("0");
        new AddScheduleTask(this, schedule).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Removes every stored schedule held by the ScheduleDao instance for this context.
     */
    public void clearScheduleDao() {
        ScheduleDao.getInstance(this).clearSchedule();
    }

    /**
     * Outer adapter with exactly one row that hosts the inner list of day sections; appCellDay
     * creates a new instance each time data arrives.
     */
    public class RecyclerviewAdapter extends RecyclerView.Adapter<RecyclerviewAdapter.ViewHolder> {

        private Context context;

        public RecyclerviewAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(com.sollenia.approval.R.layout.item_schedule_layout_view, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {
            // The inner list gets a new layout manager, adapter and scroll listener on every bind,
            // all fed with the shared type keys.
            viewHolder.attendance_approval_list.setLayoutManager(new
                    WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false));
            viewHolder.attendance_approval_list.setNestedScrollingEnabled(false);
            MonthlyCalendarAdapter monthlyCalendarAdapter = new MonthlyCalendarAdapter();
            viewHolder.attendance_approval_list.setAdapter(monthlyCalendarAdapter);
            monthlyCalendarAdapter.setNewData(type);
            // Each scroll of the inner list updates rvScheduleList through setIsTop, so the outer
            // list knows whether the inner content is at its top.
            viewHolder.attendance_approval_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //true说明能向上滚动，false 说明顶部
                    if (viewHolder.attendance_approval_list.canScrollVertically(-1)) {
                        rvScheduleList.setIsTop(false);
                    } else { //不能向上滚动
                        rvScheduleList.setIsTop(true);
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            // Always one row; what it shows comes from the type keys, not from an item count.
            return 1;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            RecyclerView attendance_approval_list;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                attendance_approval_list = itemView.findViewById(com.sollenia.approval.R.id.attendance_approval_list);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return com.sollenia.approval.R.layout.activity_monthly_calendar;
    }

    @Override
    public MonthlyCalendarPresent newP() {
        return new MonthlyCalendarPresent();
    }

    /**
     * Handles a choice in AdjustmentSelectDialog: position 0 opens the punch template, 1 the leave
     * template and 2 the out template; any other position does nothing, and gid is not used.
     */
    @Override
    public void onItemClick(int position, int gid) {
        if (position == 0) {
            LeaveTemplateActivity.launch(context, NetApi.ApproveScene.punch.getScene());
        } else if (position == 1) {
            LeaveTemplateActivity.launch(context, NetApi.ApproveScene.leave.getScene());
        } else if (position == 2) {
            LeaveTemplateActivity.launch(context, NetApi.ApproveScene.out.getScene());
        }

    }

    /**
     * Inner adapter that draws one section per type key, reading approvalList and punchDraft from
     * the activity at bind time.
     */
    public class MonthlyCalendarAdapter extends BaseQuickAdapter<String, AutoBaseViewHolder> {

        public MonthlyCalendarAdapter() {
            super(com.sollenia.approval.R.layout.item_monthly_calendar);
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, String item) {
            LinearLayout layout_attendance = helper.getView(com.sollenia.approval.R.id.layout_attendance);
            LinearLayout layout_rest = helper.getView(com.sollenia.approval.R.id.layout_rest);
            RecyclerView attendance_list = helper.getView(com.sollenia.approval.R.id.attendance_list);
            TextView tv_name = helper.getView(com.sollenia.approval.R.id.tv_name);
            // "noapprovalList" hides both the header and the rest layout and leaves the list
            // visible without giving it an adapter here.
            if (item.equals("noapprovalList")) {
                ViewUtil.setGone(layout_attendance);
                ViewUtil.setGone(layout_rest);
                ViewUtil.setVisible(attendance_list);
            } else if (item.equals("approvalList")) {
                ViewUtil.setVisible(attendance_list);
                ViewUtil.setVisible(layout_attendance);
                ViewUtil.setGone(layout_rest);
                tv_name.setText("审批");
                if (!ListUtils.isEmpty(approvalList)) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager
                            .VERTICAL, false);
                    attendance_list.setLayoutManager(new WrapContentLinearLayoutManager(context, RecyclerView
                            .VERTICAL, false));
                    attendance_list.setNestedScrollingEnabled(false);
                    mApprovalListAdapter = new ApprovalListAdapter();
                    attendance_list.setAdapter(mApprovalListAdapter);
                    mApprovalListAdapter.setNewData(approvalList);
                }

            } else if (item.equals("nopunchDraft")) {
                // "nopunchDraft" shows the attendance header and the rest layout and hides the
                // record list.
                tv_name.setText("考勤记录");
                ViewUtil.setVisible(layout_attendance);
                ViewUtil.setVisible(layout_rest);
                ViewUtil.setGone(attendance_list);
            } else if (item.equals("punchDraft")) {
                ViewUtil.setVisible(attendance_list);
                tv_name.setText("考勤记录");
                ViewUtil.setGone(layout_rest);
                ViewUtil.setVisible(layout_attendance);
                if (!ListUtils.isEmpty(punchDraft)) {
                    // This layout manager reports that it cannot scroll vertically, so the punch
                    // list does not scroll by itself inside the enclosing list.
                    WrapContentLinearLayoutManager manage = new WrapContentLinearLayoutManager(context, RecyclerView
                            .VERTICAL, false) {
                        @Override
                        public boolean canScrollVertically() {
                            //禁止滚动
                            return false;
                        }
                    };
                    attendance_list.setLayoutManager(manage);
                    attendance_list.setNestedScrollingEnabled(false);
                    mAttendanceListAdapter = new AttendanceListAdapter();
                    // An adjust tap on a punch row opens the adjustment dialog for that row's
                    // position.
                    mAttendanceListAdapter.setOnItemClickListener(new AttendanceListAdapter.OnItemClickListener() {
                        @Override
                        public void onAdjustmentClick(BaseQuickAdapter adapter, View view, int position) {
                            //调整
                            showAdjustmentDialog(position);
                        }
                    });
                    attendance_list.setAdapter(mAttendanceListAdapter);
                    mAttendanceListAdapter.setNewData(punchDraft);
                }
            }
        }
    }

    /**
     * Rebuilds the day panel from the model, always adding the punch key before the approval key
     * so that punch records come first; a model with two punch records and no approvals gives type
     * ["punchDraft", "noapprovalList"].
     */
    public void appCellDay(MonthlyCalendarModel monthlyCalendarModel) {
        type.clear();
        if (ListUtils.isEmpty(monthlyCalendarModel.getPunchDraft())) {
            type.add("nopunchDraft");
        } else {
            type.add("punchDraft");
        }
        if (ListUtils.isEmpty(monthlyCalendarModel.getApprovalList())) {
            type.add("noapprovalList");
        } else {
            type.add("approvalList");
        }
        // The previous lists are emptied before the fields are repointed at the model's lists.
        if (punchDraft != null && punchDraft.size() > 0) {
            punchDraft.clear();
        }

        if (approvalList != null && approvalList.size() > 0) {
            approvalList.clear();
        }
        punchDraft = monthlyCalendarModel.getPunchDraft();
        approvalList = monthlyCalendarModel.getApprovalList();
        // A new outer adapter and a new layout manager are set on every call, so the single row
        // and its inner list rebind with the new keys and records.
        RecyclerviewAdapter recyclerviewAdapter = new RecyclerviewAdapter(this);
        rvScheduleList.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvScheduleList.setAdapter(recyclerviewAdapter);
    }


    /**
     * Reuses one dialog instance; each call updates its item position, cancelable flag and
     * listener before showing it.
     */
    public void showAdjustmentDialog(int position) {
        if (mAdjustmentSelectDialog == null) {
            mAdjustmentSelectDialog = new AdjustmentSelectDialog();
        }
        mAdjustmentSelectDialog.setAdjustmentItem(position);
        mAdjustmentSelectDialog.setCancelable(true);
        mAdjustmentSelectDialog.setOnItemClickListener(this);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // A dialog that is not yet attached is added through a transaction committed with
        // commitAllowingStateLoss, which does not throw if the activity state was already saved;
        // an attached dialog is shown again with show. Both paths use the same class-name tag.
        if (!mAdjustmentSelectDialog.isAdded()) {
            FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            beginTransaction.add(mAdjustmentSelectDialog, mAdjustmentSelectDialog.getClass().getName());
            beginTransaction.commitAllowingStateLoss();
        } else {
            mAdjustmentSelectDialog.show(supportFragmentManager, mAdjustmentSelectDialog.getClass().getName());
        }
    }


    /**
     * Moves the one-based month forward, rolling over from 12 to 1 of the next year, then passes
     * month - 1 because initData takes a zero-based month; from month 12 the calendar is set to
     * (year + 1, 0, 1).
     */
    private void addMonth() {
        if (month == 12) {
            year++;
            month = 1;
        } else {
            month++;
        }
        slSchedule.initData(year, month - 1, 1);
    }

    /**
     * Mirror of addMonth: month 1 rolls back to 12 of the previous year, and the calendar moves to
     * day 1 of the new month, again passed zero-based.
     */
    private void reduceMonth() {
        if (month == 1) {
            year--;
            month = 12;
        } else {
            month--;
        }
        slSchedule.initData(year, month - 1, 1);
    }
}
