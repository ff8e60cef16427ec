/*
 * Drives the workbench home page. The presenter owns the selected day, and every way of changing
 * it shown here (week arrows, tapping a day in the strip, changeTime) goes through selectDate.
 * selectDate updates the presenter, tells the agenda and log pages, redraws the week strip and
 * re-queries whether that day's log is written. All three pages are added once and then switched
 * with show/hide, so each keeps its state. Day marks arrive from outside through addSchedule into
 * mTags and are drawn by showWeek, while showTabs rebuilds the tab labels from the pending count
 * and the log flag.
 */
package com.sollenia.workbench.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sollenia.workbench.R;
import com.sollenia.workbench.net.JournalEvent;
import com.sollenia.workbench.present.WorkenchCalendarPresent;
import com.sollenia.workbench.ui.journal.WholePlanFragment;
import com.sollenia.workbench.ui.task.TaskFragment;
import com.sollenia.workbench.ui.weekly.PermissionSettingsActivity;

import java.util.HashMap;
import java.util.Map;

import oa.library.base.ui.BaseFragment;
import oa.library.utils.JodaTimeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

/**
 * Workbench page: a week strip to pick the day (marked days have schedules or are holidays), and
 * tabs: that day's agenda (AgendaMeetingNewFragment), the team's daily logs (WholePlanFragment) and
 * my tasks and goals (TaskFragment); "日志权限" opens who may read my logs.
 */
@Route(path = "/new/workbench/page")
public class WorkenchCalendarFragment extends BaseFragment<WorkenchCalendarPresent> implements View.OnClickListener {

    /**
     * Views are null until initData runs; addSchedule checks isInitReady so it never draws before
     * then.
     */
    private TextView tvMonth, tvTabAgenda, tvTabLog, tvTabTask;
    private LinearLayout layoutWeek;
    private AgendaMeetingNewFragment mAgendaFragment;
    private WholePlanFragment mPlanFragment;
    private TaskFragment mTaskFragment;
    /** "yyyy-MM-dd" → holiday text ("" when only a schedule mark). */
    private final Map<String, String> mTags = new HashMap<>();
    /**
     * Pending count shown on the agenda tab; 0 or less shows the plain "日程" label.
     */
    private int mDealtWithCount;
    /**
     * True only when the last log query reported 1 (not yet written).
     */
    private boolean mLogUnwritten;

    @Override
    public int getLayoutId() {
        return R.layout.frg_workbench_calendar;
    }

    @Override
    public WorkenchCalendarPresent newP() {
        // The presenter owns the selected day that every method here reads through
        // getP().getSelectTime().
        return new WorkenchCalendarPresent("", "", 0);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tvMonth = $(R.id.tv_month);
        layoutWeek = $(R.id.layout_week);
        tvTabAgenda = $(R.id.tv_tab_agenda);
        tvTabLog = $(R.id.tv_tab_log);
        tvTabTask = $(R.id.tv_tab_task);
        $(R.id.iv_prev_week).setOnClickListener(this);
        $(R.id.iv_next_week).setOnClickListener(this);
        tvTabAgenda.setOnClickListener(this);
        tvTabLog.setOnClickListener(this);
        tvTabTask.setOnClickListener(this);
        $(R.id.tv_permission).setOnClickListener(this);
        tvTabAgenda.setSelected(true);
        // The presenter's current selection is the starting day for both the agenda and the log
        // pages.
        DateTime now = getP().getSelectTime();
        mAgendaFragment = AgendaMeetingNewFragment.newInstance(now);
        mPlanFragment = WholePlanFragment.newInstance(now);
        mTaskFragment = new TaskFragment();
        // All three pages are added at once and two are hidden, so switching tabs later only
        // toggles visibility and never recreates a page. commitAllowingStateLoss lets the commit
        // go through even after state is saved, at the cost of possibly losing it.
        getChildFragmentManager().beginTransaction()
                .add(R.id.layout_content, mAgendaFragment)
                .add(R.id.layout_content, mPlanFragment)
                .add(R.id.layout_content, mTaskFragment)
                .hide(mPlanFragment)
                .hide(mTaskFragment)
                .commitAllowingStateLoss();
        // Draws the strip with any marks addSchedule already stored before the views existed.
        showWeek();
        // Asks for the start day's log state right away, so the log tab label is right before any
        // day is picked.
        getP().queryEmpDailyUnRead(now.toString("yyyy-MM-dd"));
    }

    @Override
    public boolean useEventBus() {
        // Without this, onJournalEvent below would not be registered and saved logs would not
        // refresh the label.
        return true;
    }

    /** A submitted daily log changes the 日志 tab's label. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJournalEvent(JournalEvent event) {
        // Only the EDITOR_DAILY event is handled; any other JournalEvent is ignored.
        if (event.getTag() == JournalEvent.Event.EDITOR_DAILY.ordinal()) {
            getP().queryEmpDailyUnRead(getP().getSelectTime().toString("yyyy-MM-dd"));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_prev_week) {
            // Moves by a whole week, keeping the weekday: a selected Wednesday becomes the
            // Wednesday before. If that crosses into another month, selectDate also reloads the
            // month's tags.
            selectDate(getP().getSelectTime().minusWeeks(1));
        } else if (id == R.id.iv_next_week) {
            selectDate(getP().getSelectTime().plusWeeks(1));
        } else if (id == R.id.tv_permission) {
            // Opens the log-permission settings for the presenter's user id.
            PermissionSettingsActivity.launch(getActivity(), getP().getUserId());
        } else {
            // Any other click is one of the three tabs; the two arrays are paired by index, so tab
            // i shows page i.
            Fragment[] pages = {mAgendaFragment, mPlanFragment, mTaskFragment};
            TextView[] tabs = {tvTabAgenda, tvTabLog, tvTabTask};
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (int i = 0; i < tabs.length; i++) {
                // Exactly the clicked tab is selected and its page shown; the other two are hidden
                // in the same transaction.
                boolean selected = tabs[i].getId() == id;
                tabs[i].setSelected(selected);
                if (selected) {
                    transaction.show(pages[i]);
                } else {
                    transaction.hide(pages[i]);
                }
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /** Picks a day: both tabs reload for it, tags are reloaded when the month changes. */
    public void selectDate(DateTime time) {
        // Compared against the old selection, so this has to be worked out before setSelectTime.
        // The year check matters when the month number matches but the year differs, for example
        // March of one year to March of the next.
        boolean newMonth = time.getMonthOfYear() != getP().getSelectTime().getMonthOfYear()
                || time.getYear() != getP().getSelectTime().getYear();
        // showWeek reads the presenter's selection, so it must be stored before the strip is
        // redrawn.
        getP().setSelectTime(time);
        // Only the agenda and log pages follow the day; the task page is not told about it.
        mAgendaFragment.selectDate(time);
        mPlanFragment.setDate(time);
        showWeek();
        if (newMonth) {
            // Tags are fetched per month, so moving within the same month reuses what mTags
            // already holds.
            getP().excGetMonthTag();
        }
        getP().queryEmpDailyUnRead(time.toString("yyyy-MM-dd"));
    }

    /** Day before ("reduce") or after ("add") the given "yyyy-MM-dd" day. */
    public void changeTime(String date, String type) {
        // getDay returns the neighbouring day as a "yyyy-MM-dd" String, which is parsed back with
        // the same pattern before being selected.
        selectDate(JodaTimeUtils.getDateTime(JodaTimeUtils.getDay(date, type), "yyyy-MM-dd"));
    }

    /** The week strip shows while the list is at its top and folds away once it scrolls. */
    public void changeLayout(boolean expand) {
        layoutWeek.setVisibility(expand ? View.VISIBLE : View.GONE);
    }

    /**
     * Only empties the map; the strip keeps its old marks until the next showWeek.
     */
    public void clearScheduleDao() {
        mTags.clear();
    }

    /**
     * month is 0-based. The main screen hands the first marks (around today), maybe before this
     * page is first shown; the page asks for them itself when the month changes.
     */
    public void addSchedule(int year, int month, int day, boolean hasSchedule, String holiday) {
        // The month arrives 0-based while Joda's is 1-based, hence the +1: month 0, day 5 becomes
        // the key for the 5th of January. A later call for the same day replaces the earlier
        // holiday text.
        mTags.put(new DateTime(year, month + 1, day, 0, 0).toString("yyyy-MM-dd"), holiday);
        // Before initData the views don't exist yet, so the mark is only stored and gets drawn by
        // initData's showWeek.
        if (isInitReady) {
            showWeek();
        }
    }

    /** 0: the day's log is written, 1: not yet. */
    public void showSubInfo(int unwritten) {
        // Any value other than 1 counts as written and clears the "未写" label.
        mLogUnwritten = unwritten == 1;
        showTabs();
    }

    public void showDealtWithInfo(int count) {
        mDealtWithCount = count;
        showTabs();
    }

    private void showTabs() {
        // With a count of 3, the label reads "日程 · 待办3".
        tvTabAgenda.setText(mDealtWithCount > 0 ? "日程 · 待办" + mDealtWithCount : "日程");
        tvTabLog.setText(mLogUnwritten ? "日志 · 未写" : "日志");
    }

    private void showWeek() {
        DateTime selected = getP().getSelectTime();
        tvMonth.setText(selected.toString("yyyy年MM月"));
        // The strip is rebuilt from scratch on every call rather than updated in place.
        layoutWeek.removeAllViews();
        // withDayOfWeek(1) gives the Monday of the ISO week, so selecting a Sunday shows the
        // Monday before it through that Sunday.
        DateTime monday = selected.withDayOfWeek(1);
        String[] names = {"一", "二", "三", "四", "五", "六", "日"};
        for (int i = 0; i < 7; i++) {
            final DateTime day = monday.plusDays(i);
            String key = day.toString("yyyy-MM-dd");
            TextView tv = new TextView(context);
            // No tag gives a blank line so every cell keeps three lines; an empty tag gives a dot;
            // otherwise the holiday text is shown.
            String mark = mTags.containsKey(key) ? (mTags.get(key).isEmpty() ? "•" : mTags.get(key)) : " ";
            tv.setText(names[i] + "\n" + day.getDayOfMonth() + "\n" + mark);
            tv.setGravity(Gravity.CENTER);
            // Only the cell whose key matches the selected day gets white text on the blue
            // background.
            tv.setTextColor(key.equals(selected.toString("yyyy-MM-dd")) ? Color.WHITE : Color.DKGRAY);
            tv.setBackgroundResource(key.equals(selected.toString("yyyy-MM-dd")) ? R.drawable.bg_tv_blue : 0);
            // day is a fresh final local for each pass, so each cell selects its own day.
            tv.setOnClickListener(v -> selectDate(day));
            // Zero width with weight 1 gives seven equal columns.
            layoutWeek.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
