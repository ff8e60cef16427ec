/*
 * Shows a schedule calendar: a collapsible calendar strip in week mode on top, and below it either
 * a day list of schedules with pull-to-refresh and load-more, or a time-grid week view, swapped by
 * the view-change icon. The presenter from getP() loads month tags and schedule lists and reports
 * back through getTagSuccess, getScheduleListSuccess and getScheduleListFail; a CALENDAR result is
 * stored in mDataImpl, which the day list and the week view both read. mSelCalendar is the shared
 * selection: monthChange and onDateSelected set it, and the title bar, creation launches and
 * reloads read it. When getP().isOther() is true, another user's calendar is shown, with the share
 * and add icons hidden and the meeting edit flag turned off.
 */
package com.sollenia.calendar.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.orhanobut.logger.Logger;
import com.sollenia.calendar.R;
import com.sollenia.calendar.adapter.AcrossScheduleAdapter;
import com.sollenia.calendar.adapter.ScheduleListAdapter;
import com.sollenia.calendar.data.ScheduleDataImpl;
import com.sollenia.calendar.data.ScheduleHelper;
import com.sollenia.calendar.model.DateTagModel;
import com.sollenia.calendar.model.ScheduleListModel;
import com.sollenia.calendar.model.ScheduleSimpleModel;
import com.sollenia.calendar.present.CalendarPresent;
import com.sollenia.calendar.utils.DateUtil;
import com.sollenia.calendar.view.SchedulePopupWindow;
import com.sollenia.calendar.view.calendar.CollapseCalendarView;
import com.sollenia.calendar.view.calendar.manager.CalendarManager;
import com.sollenia.calendar.view.weekview.MonthLoader;
import com.sollenia.calendar.view.weekview.WeekDayView;
import com.sollenia.calendar.view.weekview.WeekViewEvent;
import com.sollenia.contacts.service.BookService;
import com.sollenia.contacts.service.BookServiceConnector;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import oa.library.base.BaseApplication;
import oa.library.base.ui.BaseFragment;
import oa.library.decoration.DividerItemDecoration;
import oa.library.kit.TimeDialogUtils;
import oa.library.net.NetError;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.view.refresh.CustomTwinklingRefreshLayout;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * description:查看日历的Fragment
 */
@Route(path = "/calendar/home")
public class CalendarFragment extends BaseFragment<CalendarPresent> implements CollapseCalendarView
        .OnDateSelect, CalendarManager.OnMonthChangeListener, View.OnClickListener,
        WeekDayView.EventClickListener, WeekDayView.EmptyViewLongPressListener,
        WeekDayView.EventLongPressListener, MonthLoader.MonthChangeListener, WeekDayView
        .ScrollListener {

    /**
     * Request code for schedule creation and for schedule detail screens opened from
     * launchEditDetail; onActivityResult reloads the month when a result with this code reports a
     * data change.
     */
    public static final int SCHEDULE_CREATE_CODE = 211;

    /**
     * Request code for meeting creation and meeting detail screens, handled in onActivityResult
     * the same way as SCHEDULE_CREATE_CODE.
     */
    public static final int MEETING_CREATE_CODE = 212;

    private CollapseCalendarView calendarView;

    private ListView mListView;

    private CustomTwinklingRefreshLayout mRefreshLayout;

    private ScheduleListAdapter mScheduleListAdapter;

    private RecyclerView mAcrossListView;

    private AcrossScheduleAdapter mAcrossAdapter;

    private WeekDayView mWeekView;

    private ImageView mBackIcon, mShareIcon, mTodayIcon, mAddIcon, mViewChangeIcon;

    private TextView mDateTv, mAcrossFoldView;

    private TextView mOtherNameTv;

    /**
     * The selected day. monthChange, onDateSelected and the add-menu handler overwrite its hour
     * and minute with the current time, so new items created from it start at the present time of
     * day.
     */
    private Calendar mSelCalendar = Calendar.getInstance();

    private CalendarManager mManager;

    /**
     * Holds the schedules of the loaded month range, filled by a CALENDAR query result; the day
     * list and the week view's onMonthChange both read from it.
     */
    private ScheduleDataImpl mDataImpl;

    /**
     * Cursors for the day list, cloned from mSelCalendar in showScheduleList; pull-to-refresh
     * walks mPreCalendar back one month at a time and load-more walks mNextCalendar forward.
     */
    private Calendar mPreCalendar, mNextCalendar;

    @Override
    public void onActivityCreated(@Nullable
                                  Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() == null) {
            return;
        }
        // Starts BookService only when the fragment is attached to an activity; binding to it
        // happens separately through bookServiceConnector in onStartLazy.
        Intent intent = new Intent(getActivity(), BookService.class);
        getActivity().startService(intent);
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mDataImpl = new ScheduleDataImpl();
        mBackIcon = $(R.id.back_arrow);
        mShareIcon = $(R.id.share_icon);
        mDateTv = $(R.id.date);
        mTodayIcon = $(R.id.today);
        mViewChangeIcon = $(R.id.view_change);
        mAddIcon = $(R.id.add_icon);
        mOtherNameTv = $(R.id.other_name);
        calendarView = $(R.id.calendar);
        mWeekView = $(R.id.week_view);
        mRefreshLayout = $(R.id.pull_refresh_view);
        mListView = $(R.id.list_view);
        // Both directions are enabled because the day list grows both ways: pulling down prepends
        // earlier days, pulling up appends later ones.
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadmore(true);
        mAcrossFoldView = $(R.id.across_up);
        mAcrossListView = $(R.id.across_list);
        mAcrossListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAcrossListView.addItemDecoration(DividerItemDecoration.create(getActivity(), Color
                .parseColor("#eeeeee")));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Opens in list mode: the week view is INVISIBLE rather than GONE, and the list's
        // container is shown, matching the state the view-change toggle in onClick expects.
        mWeekView.setVisibility(View.INVISIBLE);
        ((View) mRefreshLayout.getParent()).setVisibility(View.VISIBLE);
        mViewChangeIcon.setImageResource(R.drawable.schedule_day_time);
        showTitleBarView();

        // For another user's calendar the toolbar is forced visible here, overriding whatever
        // showTitleBarView just chose from the bundle_showToolbar argument, and the week view gets
        // a grey background instead of the light one.
        if (getP().isOther()) {
            $(R.id.toolbar_ll).setVisibility(View.VISIBLE);
            mWeekView.setBackgroundColor(Color.parseColor("#e8e9eb"));
            mWeekView.setDayBackgroundColor(Color.parseColor("#e8e9eb"));
            mWeekView.setTodayBackgroundColor(Color.parseColor("#e8e9eb"));
            mWeekView.setHeaderColumnBackgroundColor(Color.parseColor("#e8e9eb"));
            mWeekView.setHeaderRowBackgroundColor(Color.parseColor("#e8e9eb"));
        } else {
            mWeekView.setBackgroundColor(Color.parseColor("#fbfbfb"));
            mWeekView.setDayBackgroundColor(Color.parseColor("#fbfbfb"));
            mWeekView.setTodayBackgroundColor(Color.parseColor("#fbfbfb"));
            mWeekView.setHeaderColumnBackgroundColor(Color.parseColor("#fbfbfb"));
            mWeekView.setHeaderRowBackgroundColor(Color.parseColor("#fbfbfb"));
        }
        mScheduleListAdapter = new ScheduleListAdapter(getActivity());
        mListView.setAdapter(mScheduleListAdapter);
        mScheduleListAdapter.setOnItemClickListener(new ScheduleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ScheduleSimpleModel obj, int position) {
                launchEditDetail(obj);
            }
        });
        mAcrossAdapter = new AcrossScheduleAdapter();
        mAcrossListView.setAdapter(mAcrossAdapter);
        mAcrossAdapter.setOnItemClickListener(new AcrossScheduleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ScheduleSimpleModel model) {
                if (view.getId() == R.id.title) {
                    launchEditDetail(model);
                } else if (view.getId() == R.id.more) {
                    showAcross(false);
                }
            }
        });
        // The calendar strip starts in WEEK state at the selected day; registering this fragment
        // as month and date listener before init lets the first selection flow into monthChange
        // and onDateSelected.
        mManager = new CalendarManager(new DateTime(mSelCalendar).toLocalDate(),
                CalendarManager.State.WEEK);
        mManager.setMonthChangeListener(this);
        calendarView.setDateSelectListener(this);
        calendarView.init(mManager);

        mWeekView.setOnEventClickListener(this);
        mWeekView.setEmptyViewLongPressListener(this);
        mWeekView.setMonthChangeListener(this);
        mWeekView.setScrollListener(this);
        mWeekView.setEventLongPressListener(this);

        mBackIcon.setOnClickListener(this);
        mShareIcon.setOnClickListener(this);
        mDateTv.setOnClickListener(this);
        mTodayIcon.setOnClickListener(this);
        mViewChangeIcon.setOnClickListener(this);
        mAddIcon.setOnClickListener(this);
        mAcrossFoldView.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            //下拉刷新
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Steps one day back and queries from there down to the 1st of that month. With
                // the cursor on the 10th, the query covers the 1st to the 9th; the cursor stays on
                // the 1st, so the next pull steps to the last day of the previous month and
                // fetches that whole month.
                mPreCalendar.add(Calendar.DATE, -1);
                int startYear = mPreCalendar.get(Calendar.YEAR);
                int startMonth = mPreCalendar.get(Calendar.MONTH) + 1;
                int startDay = mPreCalendar.get(Calendar.DATE);
                String queryStartTime = String.format("%04d-%02d-%02d", startYear, startMonth,
                        startDay);

                int lastDay = mPreCalendar.getActualMinimum(Calendar.DATE);
                mPreCalendar.set(Calendar.DAY_OF_MONTH, lastDay);
                int endYear = mPreCalendar.get(Calendar.YEAR);
                int endMonth = mPreCalendar.get(Calendar.MONTH) + 1;
                int endDay = mPreCalendar.get(Calendar.DATE);
                String queryEndTime = String.format("%04d-%02d-%02d", endYear, endMonth, endDay);
                // queryEndTime holds the earlier date here, so it is passed first as the range
                // start and queryStartTime as the range end.
                Logger.d("onHeaderRefresh,start:" + queryEndTime + ",end:" + queryStartTime);
                getP().excGetScheduleList(CalendarPresent.QueryListType.HEADER, queryEndTime,
                        queryStartTime);
            }

            //上拉加载
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Steps one day forward and queries to the month's last day. With the cursor on
                // the 10th of a 30-day month, the query covers the 11th to the 30th; the cursor
                // stays on the 30th, so the next load-more fetches the whole following month.
                mNextCalendar.add(Calendar.DATE, 1);
                int startYear = mNextCalendar.get(Calendar.YEAR);
                int startMonth = mNextCalendar.get(Calendar.MONTH) + 1;
                int startDay = mNextCalendar.get(Calendar.DATE);
                String queryStartTime = String.format("%04d-%02d-%02d", startYear, startMonth,
                        startDay);

                int lastDay = mNextCalendar.getActualMaximum(Calendar.DATE);
                mNextCalendar.set(Calendar.DAY_OF_MONTH, lastDay);
                int endYear = mNextCalendar.get(Calendar.YEAR);
                int endMonth = mNextCalendar.get(Calendar.MONTH) + 1;
                int endDay = mNextCalendar.get(Calendar.DATE);
                String queryEndTime = String.format("%04d-%02d-%02d", endYear, endMonth, endDay);

                Logger.d("onFooterRefresh,start:" + queryStartTime + ",end:" + queryEndTime);
                getP().excGetScheduleList(CalendarPresent.QueryListType.FOOT, queryStartTime,
                        queryEndTime);
            }
        });
    }

    private void showTitleBarView() {
        // The toolbar is shown unless the bundle_showToolbar argument is false; with no arguments
        // it is shown.
        boolean showToolbar = getArguments() != null ? getArguments().getBoolean
                ("bundle_showToolbar", true) : true;
        $(R.id.toolbar_ll).setVisibility(showToolbar ? View.VISIBLE : View.GONE);

        if (getP().isOther()) {
            mBackIcon.setVisibility(View.VISIBLE);
            mShareIcon.setVisibility(View.GONE);
            mAddIcon.setVisibility(View.GONE);
        } else {
            mBackIcon.setVisibility(View.GONE);
            mShareIcon.setVisibility(View.VISIBLE);
            mAddIcon.setVisibility(View.VISIBLE);
        }

        // The title shows year and 1-based month; Calendar.MONTH is 0-based, hence the +1.
        mDateTv.setText(mSelCalendar.get(Calendar.YEAR) + "年" + (mSelCalendar.get(Calendar.MONTH)
                + 1) + "月");
        // The today shortcut appears only when the selection is on a day other than today.
        if (DateUtil.isSameDay(mSelCalendar, Calendar.getInstance())) {
            mTodayIcon.setVisibility(View.GONE);
        } else {
            mTodayIcon.setVisibility(View.VISIBLE);
        }
        // A non-empty user name means another user's calendar is open, so their name is shown;
        // otherwise the label is hidden.
        String userName = getP().getUserName();
        if (!TextUtils.isEmpty(userName)) {
            mOtherNameTv.setVisibility(View.VISIBLE);
            mOtherNameTv.setText(getString(R.string.other_name_tip, userName));
        } else {
            mOtherNameTv.setVisibility(View.GONE);
        }
    }

    /**
     * Called when the calendar strip moves to another month, and also by this fragment to reload
     * the current month. It refreshes holiday marks, moves the selection to selectDate at the
     * current hour and minute, requests the month's tags, and queries schedules from the 1st to
     * the last day of that month as a CALENDAR query.
     */
    @Override
    public void monthChange(String desc, LocalDate selectDate) {
        Logger.d("monthChange,month:%s,select Date:%s", desc, selectDate);
        calendarView.setArrayData(ScheduleHelper.getHolidays());
        //设置当前选中日期的事件时分秒设置为当前时间
        Calendar now = Calendar.getInstance();
        mSelCalendar.setTimeInMillis(selectDate.toDate().getTime());
        mSelCalendar.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
        mSelCalendar.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
        showTitleBarView();
        //切换到当前月,要把标记数据放进去
        getP().excGetMonthTag(mSelCalendar);
        int startYear = mSelCalendar.get(Calendar.YEAR);
        int startMonth = mSelCalendar.get(Calendar.MONTH) + 1;
        // getActualMinimum and getActualMaximum give the month's real bounds, so a 28-day month
        // queries the 1st to the 28th.
        int minDayOfMonth = mSelCalendar.getActualMinimum(Calendar.DATE);
        String startTime = String.format("%04d-%02d-%02d", startYear, startMonth, minDayOfMonth);
        int maxDayOfMonth = mSelCalendar.getActualMaximum(Calendar.DATE);
        String endTime = String.format("%04d-%02d-%02d", startYear, startMonth, maxDayOfMonth);
        getP().excGetScheduleList(CalendarPresent.QueryListType.CALENDAR, startTime, endTime);
    }

    @Override
    public void onDateSelected(LocalDate selectDate) {
        Logger.d("onDateSelected choose Date:" + selectDate);
        //设置当前选中日期的事件时分秒设置为当前时间
        Calendar now = Calendar.getInstance();
        mSelCalendar.setTimeInMillis(selectDate.toDate().getTime());
        mSelCalendar.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
        mSelCalendar.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
        showTitleBarView();
        Logger.d("mDateChange:%s.", mDateChange);
        // mDateChange is set by onFirstVisibleDayChanged when the week view itself scrolled within
        // a month; in that case the week view is already on the day, so it is left alone and the
        // flag is cleared for the next selection.
        if (!mDateChange) {
            mWeekView.goToDate(mSelCalendar);
            int hour = DateTime.now().getHourOfDay();
            // Scrolls to about one and a half hours before the current hour so the present time is
            // in view: at 14:00 it goes to 12.5, and at 2:00 or earlier it goes to 0.
            double min = hour <= 2 ? 0 : hour - 2 + 0.5;
            mWeekView.goToHour(min);
        } else {
            mDateChange = false;
        }
        showScheduleList();
        showAcross(true);
    }

    /**
     * Rebuilds the day list for the selected day from mDataImpl and resets both paging cursors to
     * that day, so later refresh and load-more start from the visible day.
     */
    private void showScheduleList() {
        List<ScheduleSimpleModel> modelList = mDataImpl.findListByDateWithEmpty(mSelCalendar);
        mPreCalendar = (Calendar) mSelCalendar.clone();
        mNextCalendar = (Calendar) mSelCalendar.clone();
        mScheduleListAdapter.setOther(getP().isOther());
        mScheduleListAdapter.setData(modelList);
        mScheduleListAdapter.notifyDataSetChanged();
    }

    /**
     * 跨天日程.
     */
    private void showAcross(boolean fold) {
        mAcrossListView.setVisibility(View.GONE);
        mAcrossFoldView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_arrow) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (id == R.id.today) {
            DateTime now = DateTime.now();
            calendarView.changeDate(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth());
        } else if (id == R.id.date) {
            showDateDialog();
        } else if (id == R.id.share_icon) {
            // Both views share one toggle: isShown tells which mode is active, and the icon shows
            // the mode the next tap will switch to.
            ScheduleShareActivity.launch(context);
        } else if (id == R.id.view_change) {
            if (mWeekView.isShown()) {
                mWeekView.setVisibility(View.INVISIBLE);
                ((View) mRefreshLayout.getParent()).setVisibility(View.VISIBLE);
                mViewChangeIcon.setImageResource(R.drawable.schedule_day_time);
            } else {
                mWeekView.setVisibility(View.VISIBLE);
                ((View) mRefreshLayout.getParent()).setVisibility(View.GONE);
                mViewChangeIcon.setImageResource(R.drawable.schedule_day_list);
            }
        } else if (id == R.id.add_icon) {
            SchedulePopupWindow topRightPopWindow = new SchedulePopupWindow(getActivity());
            topRightPopWindow.showAtDropDownRight(v);
            topRightPopWindow.setOnMenuClick(new SchedulePopupWindow.OnMenuClickListener() {
                @Override
                public void onMenuClick(View v) {
                    //重置时分秒为当前时间，其余年月日为选中的时间
                    Calendar now = Calendar.getInstance();
                    mSelCalendar.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
                    mSelCalendar.set(Calendar.MINUTE, now.get(Calendar.MINUTE));

                    if (v.getId() == R.id.create_meeting) {
                        startNewScheduleOrMeeting(mSelCalendar, "meeting");
                    } else if (v.getId() == R.id.create_schedule) {
                        startNewScheduleOrMeeting(mSelCalendar, "");
                    }
                }
            });
        } else if (id == R.id.across_up) {
            showAcross(true);
        }
    }

    /**
     * 创建会议或者日程
     */
    private void startNewScheduleOrMeeting(Calendar calendar, String type) {
        if ("meeting".equals(type)) {
            MeetingCreateActivity.launch(this, calendar.getTimeInMillis(), MEETING_CREATE_CODE);
        } else {
            ScheduleCreateActivity.launch(this, calendar.getTimeInMillis(), SCHEDULE_CREATE_CODE);
        }
    }

    /**
     * Opens a year-month-day picker starting at the current selection; the picked day is applied
     * through calendarView.changeDate so the normal selection callbacks run.
     */
    private void showDateDialog() {
        DateTime currentSelected = new DateTime(mSelCalendar);
        FragmentManager manager = getChildFragmentManager();
        TimeDialogUtils.showYMDTimeDialog(context, manager, currentSelected.getMillis(), new OnDateSetListener() {
            @Override
            public void onDateSet(TimePickerDialog timePickerView, long millis) {
                DateTime dateTime = new DateTime(millis);
                calendarView.changeDate(dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth());
            }
        });
    }

    /**
     * Called with the result of excGetScheduleList. A CALENDAR result replaces the month data in
     * mDataImpl and re-applies the selected date to the calendar strip; HEADER and FOOT results
     * are merged into the day list, and the matching refresh or load-more indicator is always
     * finished, even when no rows came back.
     */
    public void getScheduleListSuccess(CalendarPresent.QueryListType queryType, Map<String,
            ScheduleListModel> dataMap) {
        Logger.d("queryType:%s.", queryType);
        if (queryType == CalendarPresent.QueryListType.CALENDAR) {
            mDataImpl.setRangeSchedules(dataMap);
            calendarView.changeDate(mSelCalendar.get(Calendar.YEAR), mSelCalendar.get(Calendar
                    .MONTH) + 1, mSelCalendar.get(Calendar.DAY_OF_MONTH));
        } else {
            List<ScheduleSimpleModel> dayModels = mDataImpl.findAllList(dataMap);
            if (!ListUtils.isEmpty(dayModels)) {
                mScheduleListAdapter.setOther(getP().isOther());
                //当前是空的，直接添加(是否有0条数据)
                boolean dateIsEmptyFirst = mScheduleListAdapter.getCount() <= 0 || !TextUtils.isEmpty
                        (mScheduleListAdapter.getItem(0).getId());
                if (!dateIsEmptyFirst) {
                    mScheduleListAdapter.setData(dayModels);
                } else {
                    if (queryType == CalendarPresent.QueryListType.HEADER) {
                        mScheduleListAdapter.addHeaderData(dayModels);
                    } else {
                        mScheduleListAdapter.addFootData(dayModels);
                    }
                }
                mScheduleListAdapter.notifyDataSetChanged();
            }
            if (queryType == CalendarPresent.QueryListType.HEADER) {
                mRefreshLayout.finishRefreshing();
            } else {
                mRefreshLayout.finishLoadmore();
            }
        }
    }

    /**
     * Only stops the spinner: a failed HEADER query ends the pull-down refresh, and any other type
     * ends load-more. The paging cursor has already moved, so the next pull continues past the
     * failed range.
     */
    public void getScheduleListFail(CalendarPresent.QueryListType queryType, NetError error) {
        if (queryType == CalendarPresent.QueryListType.HEADER) {
            mRefreshLayout.finishRefreshing();
        } else {
            mRefreshLayout.finishLoadmore();
        }
    }

    /**
     * Saves the month tags, rebuilds the calendar's holiday marks from them, and redraws the
     * calendar after 500 ms through a Handler bound to the calling thread's looper.
     */
    public void getTagSuccess(List<DateTagModel> tagList) {
        ScheduleHelper.saveCalendarTag(tagList);
        calendarView.setArrayData(ScheduleHelper.getHolidays());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                calendarView.invalidate();
            }
        }, 500);
    }

    //WeekView回调加载数据
    @Override
    public List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth) {
        // The week view asks for events month by month; they are built from the data already
        // loaded into mDataImpl, so a month not yet queried yields whatever mDataImpl holds for
        // it.
        List<WeekViewEvent> events = mDataImpl.convertDataMonth(context, getP().isOther(), newYear,
                newMonth);
        Logger.d("onMonthChange,newYear:%d,newMonth:%d,size:%d.", newYear, newMonth, events.size());
        return events;
    }

    //周视图左右滑动回调, 监听顶部时间滚动并不是周一的变化
    private boolean mDateChange = false;

    @Override
    public void onFirstVisibleDayChanged(Calendar newDay, Calendar oldDay) {
        Logger.d("newFirstVisibleDay:%s.", newDay);
        Logger.d("oldFirstVisibleDay:%s.", oldDay);
        // Either day can be null, for example before a first day exists; such calls are ignored.
        if (newDay == null || oldDay == null) {
            return;
        }
        if (!DateUtil.isSameMonth(newDay, oldDay)) {
            mDateChange = false;
            monthChange(null, new DateTime(newDay).toLocalDate());
        } else {
            mDateChange = true;
            calendarView.changeDate(newDay.get(Calendar.YEAR), newDay.get(Calendar.MONTH) + 1,
                    newDay.get(Calendar.DAY_OF_MONTH));
        }
    }

    //事件单项点击
    @Override
    public void onEventClick(WeekViewEvent event, RectF eventRect) {
        // Only events that carry a ScheduleSimpleModel open a detail screen; any other event
        // payload is ignored.
        if (!(event.getObj() instanceof ScheduleSimpleModel)) {
            return;
        }
        ScheduleSimpleModel model = (ScheduleSimpleModel) event.getObj();
        Logger.d("event click model:" + model);
        launchEditDetail(model);
    }

    //空事件长按
    @Override
    public void onEmptyViewLongPress(Calendar time) {
        Logger.d("empty LongPress time:" + time);
        // Long-pressing an empty slot creates a meeting at that time, and only on the user's own
        // calendar.
        if (!getP().isOther()) {
            startNewScheduleOrMeeting(time, "meeting");
        }
    }

    //事件长按
    @Override
    public void onEventLongPress(WeekViewEvent event, RectF eventRect) {
        Logger.d("LongPress event:" + event);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("requestCode:%d,resultCode:%d,data:%s.", requestCode, resultCode, data);
        // Only a successful result from a creation or detail screen that sets bundle_dataChange to
        // true reloads the selected month; cancelled results change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == SCHEDULE_CREATE_CODE || requestCode == MEETING_CREATE_CODE) {
            if (data.getBooleanExtra("bundle_dataChange", false)) {
                monthChange(null, new DateTime(mSelCalendar).toLocalDate());
            }
        }
    }

    /**
     * Chooses the detail screen from the model's flags. The creator opens it with both flags
     * false; a participant (isMySchedule) opens it with the first flag true; another user's
     * private item only shows a toast; another user's shared item opens with the first flag true;
     * any other item shows a toast. isCoopration picks the meeting screen over the schedule screen
     * in every branch.
     */
    private void launchEditDetail(@NonNull ScheduleSimpleModel model) {
        // A model without a calendar sends 0 as the schedule time.
        long scheduleTime = model.getCalendar() != null ? model.getCalendar().getTimeInMillis() :
                0L;
        boolean isPrivate = ScheduleHelper.PrivateType.YES.getType().equals(model.getIsPrivate());
        boolean isCoopratio = ScheduleHelper.isCoopration(model.getIsCoopration());
        boolean isShare = "1".equals(model.getIsShare());
        boolean isMySchedule = "1".equals(model.getIsMySchedule());
        Logger.d("isCoopration->" + isCoopratio + ",isShare-->" + isShare + ",isMySchedule-->" +
                isMySchedule);
        //我创建的日程
        if (StringUtils.isEquals(BaseApplication.getInstance().getNowUserId(), model
                .getCreatorId())) {
            if (isCoopratio) {
                MeetingDetailActivity.launch(this, model.getId(), false, false, scheduleTime,
                        MEETING_CREATE_CODE);
            } else {
                ScheduleDetailActivity.launch(this, model.getId(), false, scheduleTime,
                        SCHEDULE_CREATE_CODE);
            }
        } else {
            //我参与的非创建日程
            if (isMySchedule) {
                if (isCoopratio) {
                    // A participant may edit the meeting only when viewing their own calendar; in
                    // another user's calendar the edit flag is false.
                    boolean editStatu = !getP().isOther();
                    MeetingDetailActivity.launch(this, model.getId(), true, editStatu,
                            scheduleTime, MEETING_CREATE_CODE);
                } else {
                    ScheduleDetailActivity.launch(this, model.getId(), true, scheduleTime,
                            SCHEDULE_CREATE_CODE);
                }
                //他人的私密日程
            } else if (isPrivate) {
                String msg = isCoopratio ? "不可查看他人私密会议" : "不可查看他人私密日程";
                showToast(msg);
            } else {
                //他人共享日程
                if (isShare) {
                    if (isCoopratio) {
                        MeetingDetailActivity.launch(this, model.getId(), true, false, scheduleTime,
                                MEETING_CREATE_CODE);
                    } else {
                        ScheduleDetailActivity.launch(this, model.getId(), true, scheduleTime,
                                SCHEDULE_CREATE_CODE);
                    }
                } else {
                    String msg = isCoopratio ? "不可查看他人会议详细" : "不可查看他人日程详细";
                    showToast(msg);
                }
            }
        }
    }

    /**
     * Binds to BookService; connect runs on each lazy start and disconnect on lazy destroy. Both
     * callbacks only log or do nothing.
     */
    private BookServiceConnector bookServiceConnector = new BookServiceConnector() {
        @Override
        public void onServiceConnected() {
            Logger.d("BookService onServiceConnected");
        }

        @Override
        public void onServiceDisconnected() {

        }
    };

    /**
     * Makes the first lazy start skip the reload, since the initial date selection already loads
     * the month; each later start reloads the current month.
     */
    private boolean isFirstCreated = true;

    @Override
    public void onStartLazy() {
        super.onStartLazy();
        bookServiceConnector.connect(context);
        Logger.d("onStartLazy------------");
        if (!isFirstCreated) {
            Logger.d("monthChange------------");
            monthChange(null, new DateTime(mSelCalendar).toLocalDate());
        }
        isFirstCreated = false;
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
    }

    @Override
    protected void onDestoryLazy() {
        super.onDestoryLazy();
        bookServiceConnector.disconnect(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_schedule;
    }

    @Override
    public CalendarPresent newP() {
        String userId = null, userName = null;
        long timeMills = 0;
        if (getArguments() != null) {
            userId = getArguments().getString("bundle_userId");
            userName = getArguments().getString("bundle_userName");
            timeMills = getArguments().getLong("bundle_time", DateTime.now().getMillis());
        }
        mSelCalendar = Calendar.getInstance();
        if (timeMills > 0) {
            mSelCalendar.setTimeInMillis(timeMills);
        }
        Logger.d("userId:%s,timeMills:%s", userId, mSelCalendar.getTimeInMillis());
        return new CalendarPresent(userId, userName);
    }
}
