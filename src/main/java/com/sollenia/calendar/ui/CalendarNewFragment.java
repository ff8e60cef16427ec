/*
 * Shows a month/week calendar for the current user or another user, with the schedules and
 * meetings of the selected day or week listed below it. Each date selection stores the date in the
 * presenter, asks it for the month's tag marks and for a day or week list, and shows a loading
 * state. The presenter reports back through getScheduleListSuccess, getScheduleListFail and
 * getTagSuccess. Items open detail screens according to ownership, privacy and sharing. The create
 * and detail screens are started for a result, and a returned change re-scrolls the calendar to
 * the stored date. A contacts service is started when the activity is created and bound and
 * unbound with the lazy lifecycle.
 */
package com.sollenia.calendar.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.orhanobut.logger.Logger;
import com.sollenia.calendar.R;
import com.sollenia.calendar.adapter.ScheduleListNewAdapter;
import com.sollenia.calendar.data.ScheduleHelper;
import com.sollenia.calendar.model.ScheduleSimpleModel;
import com.sollenia.calendar.present.CalendarNewPresent;
import com.sollenia.calendar.view.SchedulePopupWindow;
import com.sollenia.contacts.service.BookService;
import com.sollenia.contacts.service.BookServiceConnector;

import java.util.List;
import java.util.Map;

import oa.library.base.BaseApplication;
import oa.library.base.ui.BaseFragment;
import oa.library.kit.TimeDialogUtils;
import oa.library.net.NetError;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.MapUtils;
import oa.library.utils.StringUtils;
import oa.library.utils.ViewUtils;
import oa.library.view.CustomXStateController;

import org.joda.time.DateTime;

@Route(path = "/calendar/newHome")
public class CalendarNewFragment extends BaseFragment<CalendarNewPresent> implements View.OnClickListener,
        CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener {

    /**
     * Views are looked up in bindUI and wired in initData, so they are null before bindUI runs.
     */
    private RecyclerView mRecyclerView;
    private CalendarView mCalendarView;
    private CalendarLayout mCalendarLayout;
    private TextView mDateTv;
    private ImageView mBackIcon;
    private ImageView mTodayIcon;
    /**
     * Serves as the adapter's empty view and switches between loading, empty and error states for
     * the list.
     */
    CustomXStateController mXStateController;

    private ImageView mShareIcon;
    private ImageView mAddIcon;
    /**
     * These two views live in the list header, not in the fragment layout, so they come from
     * headView rather than from $().
     */
    private TextView mOtherNameTv;
    private TextView mTvTime;

    private ScheduleListNewAdapter mScheduleListNewAdapter;
    /**
     * Request codes for the create and detail screens; onActivityResult accepts only these two.
     */
    private static final int SCHEDULE_CREATE_CODE = 211;
    private static final int MEETING_CREATE_CODE = 212;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getActivity() can be null when the fragment is detached, so the service start is skipped
        // then.
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), BookService.class);
            getActivity().startService(intent);
        }
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mBackIcon = (ImageView) $(R.id.back_arrow);
        mShareIcon = (ImageView) $(R.id.share_icon);
        mDateTv = (TextView) $(R.id.date);
        mTodayIcon = (ImageView) $(R.id.today);
        mAddIcon = (ImageView) $(R.id.add_icon);
        mCalendarLayout = (CalendarLayout) $(R.id.calendarLayout);
        mCalendarView = (CalendarView) $(R.id.calendarView);
        mRecyclerView = (RecyclerView) $(R.id.recyclerView);
        // Builds a vertical list whose header holds the owner name and date range, with the state
        // controller as its empty view.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mScheduleListNewAdapter = new ScheduleListNewAdapter();
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.calendar_list_head, null);
        mOtherNameTv = (TextView) headView.findViewById(R.id.other_name);
        mTvTime = (TextView) headView.findViewById(R.id.tv_time);
        // Keeps the header visible while the empty view is showing, so the date range stays on
        // screen when nothing is scheduled.
        mScheduleListNewAdapter.setHeaderAndEmpty(true);
        mScheduleListNewAdapter.addHeaderView(headView);
        mXStateController = new CustomXStateController(getContext());
        // A fixed 290dp height gives the loading, empty and error states a definite area below the
        // header.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2pxInt(context, 290));
        mXStateController.setLayoutParams(layoutParams);
        TextView errorTv = new TextView(context);
        errorTv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mXStateController.initXStateController();
        mXStateController.contentView(errorTv);
        mScheduleListNewAdapter.setEmptyView(mXStateController);
        mRecyclerView.setAdapter(mScheduleListNewAdapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The toolbar is shown unless the "bundle_showToolbar" argument is explicitly false.
        boolean isEdit = true;
        if (getArguments() != null) {
            isEdit = getArguments().getBoolean("bundle_showToolbar", true);
        }
        $(R.id.toolbar_ll).setVisibility(isEdit ? View.VISIBLE : View.GONE);

        // When viewing another user's calendar, only the back arrow is offered; sharing and
        // creating are hidden.
        if (getP().isOther()) {
            mBackIcon.setVisibility(View.VISIBLE);
            mShareIcon.setVisibility(View.GONE);
            mAddIcon.setVisibility(View.GONE);
        } else {
            mBackIcon.setVisibility(View.GONE);
            mShareIcon.setVisibility(View.VISIBLE);
            mAddIcon.setVisibility(View.VISIBLE);
        }
        showTodayIcon();

        String userName = getP().getUserName();
        // The "other user" header line appears only when the presenter has a non-empty user name.
        if (!TextUtils.isEmpty(userName)) {
            mOtherNameTv.setVisibility(View.VISIBLE);
            mOtherNameTv.setText(getString(R.string.other_name_tip, userName));
        } else {
            mOtherNameTv.setVisibility(View.GONE);
        }

        // Limits the calendar to the same min/max dates the date picker dialog uses, so a date
        // picked there can always be scrolled to.
        mCalendarView.setRange(TimeDialogUtils.MIN_DATETIME.getYear(), TimeDialogUtils.MIN_DATETIME.getMonthOfYear(), TimeDialogUtils.MIN_DATETIME.getDayOfMonth(), TimeDialogUtils.MAX_DATETIME.getYear(), TimeDialogUtils.MAX_DATETIME.getMonthOfYear(), TimeDialogUtils.MAX_DATETIME.getDayOfMonth());

        mBackIcon.setOnClickListener(this);
        mShareIcon.setOnClickListener(this);
        mDateTv.setOnClickListener(this);
        mTodayIcon.setOnClickListener(this);
        mAddIcon.setOnClickListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions come from the adapter, which accounts for the header row, so the cast
                // item matches the tapped row.
                ScheduleSimpleModel scheduleSimpleModel = (ScheduleSimpleModel) adapter.getItem(position);
                launchEditDetail(scheduleSimpleModel);
            }
        });
    }

    /**
     * The "today" shortcut is hidden when the selected date is already today and shown otherwise.
     */
    private void showTodayIcon() {
        if (JodaTimeUtils.isToday(getP().getSelectTime().getMillis())) {
            mTodayIcon.setVisibility(View.GONE);
        } else {
            mTodayIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
        Logger.d("onCalendarOutOfRange- calendar:%s", calendar);
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        Logger.d("onCalendarSelect- calendar:%s,isClick:%s", calendar, isClick);
        DateTime dateTime = new DateTime(calendar.getTimeInMillis());
        getP().setSelectTime(dateTime);

        // Reads the date back from the presenter, so the header and the request both use the value
        // it stored.
        dateTime = getP().getSelectTime();
        showTodayIcon();
        mDateTv.setText(dateTime.getYear() + "年" + dateTime.getMonthOfYear() + "月");
        getP().excGetMonthTag();
        mXStateController.setVisibility(View.VISIBLE);
        mXStateController.showLoadingView();
        if (isClick) {
            mTvTime.setText(dateTime.toString("yyyy.MM.dd EEEE"));
            getP().excGetScheduleList();
        } else {
            // Joda's ISO week runs from Monday (minimum) to Sunday (maximum); for a selected
            // Wednesday this shows the preceding Monday through the following Sunday.
            mTvTime.setText(dateTime.dayOfWeek().withMinimumValue().toString("yyyy.MM.dd") + " - " + dateTime.dayOfWeek().withMaximumValue().toString("yyyy.MM.dd"));
            getP().excGetScheduleListWeek();
        }
    }

    /**
     * Called with the list result; isWeek is not used here, since the header text was already set
     * on selection.
     */
    public void getScheduleListSuccess(boolean isWeek, List<ScheduleSimpleModel> data) {
        hideLoading();
        mScheduleListNewAdapter.setOther(getP().isOther());
        mScheduleListNewAdapter.setNewData(data);
        // A null or empty list shows the "no schedules or meetings" state; otherwise the
        // controller is hidden so only rows show.
        if (ListUtils.isEmpty(data)) {
            mXStateController.setVisibility(View.VISIBLE);
            mXStateController.showEmptyView(R.drawable.img_not_found_data_3, "暂无日程和会议");
        } else {
            mXStateController.setVisibility(View.GONE);
            mXStateController.showContentView();
        }
    }

    /**
     * Shows the API error message and installs a retry that repeats the same request kind, because
     * the listener captures isWeek.
     */
    public void getScheduleListFail(final boolean isWeek, NetError error) {
        hideLoading();
        mXStateController.setVisibility(View.VISIBLE);
        mXStateController.showErrorView(R.drawable.img_not_found_data_2, error.getApiErrorMessage());
        mXStateController.setErrorViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mXStateController.showLoadingView();
                if (isWeek) {
                    getP().excGetScheduleListWeek();
                } else {
                    getP().excGetScheduleList();
                }
            }
        });
    }

    public void getTagSuccess(Map<String, Calendar> map) {
        // Clearing first removes marks from dates that are no longer tagged; a null or empty map
        // leaves the calendar unmarked.
        mCalendarView.clearSchemeDate();
        if (!MapUtils.isEmpty(map)) {
            mCalendarView.setSchemeDate(map);
        }
    }

    @Override
    public void onYearChange(int year) {
        Logger.d("year:%s", year);
        // The header shows only the year here, and onMonthChange later rewrites it with year and
        // month.
        mDateTv.setText(year + "年");
    }

    @Override
    public void onMonthChange(int year, int month) {
        Logger.d("year:%s,month:%s", year, month);
        mDateTv.setText(year + "年" + month + "月");
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back_arrow) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (i == R.id.today) {
            // Scrolling to today goes through the calendar view, the same way as a picked date.
            scrollToCalendar(DateTime.now());
        } else if (i == R.id.date) {
            showDateDialog();
        } else if (i == R.id.share_icon) {

            ScheduleShareActivity.launch(context);
        } else if (i == R.id.add_icon) {
            final SchedulePopupWindow mcPopupWindow = new SchedulePopupWindow(getActivity());
            mcPopupWindow.showAtDropDownRight(v);
            mcPopupWindow.setOnMenuClick(new SchedulePopupWindow.OnMenuClickListener() {
                @Override
                public void onMenuClick(View v) {
                    // Keeps the selected day but takes the current hour and minute; with the
                    // current time at 14:35 the new item starts at 14:35 on the selected day.
                    DateTime dateTime = getP().getSelectTime().withHourOfDay(DateTime.now().getHourOfDay()).withMinuteOfHour(DateTime.now().getMinuteOfHour());
                    if (v.getId() == R.id.create_meeting) {
                        // The "meeting" type string selects the meeting screen; an empty string
                        // falls through to the schedule screen.
                        startNewScheduleOrMeeting(dateTime.getMillis(), "meeting");
                    } else if (v.getId() == R.id.create_schedule) {
                        startNewScheduleOrMeeting(dateTime.getMillis(), "");
                    }
                }
            });
        }
    }

    /**
     * 创建日程或者会议
     */
    private void startNewScheduleOrMeeting(long time, String type) {
        // Both screens are started from the fragment with their request code, so the result
        // returns to this fragment's onActivityResult.
        if ("meeting".equals(type)) {
            MeetingCreateActivity.launch(CalendarNewFragment.this, time, MEETING_CREATE_CODE);
        } else {
            ScheduleCreateActivity.launch(CalendarNewFragment.this, time, SCHEDULE_CREATE_CODE);
        }
    }

    /**
     * Moves the calendar view to the given day using only year, month and day; the time of day is
     * ignored.
     */
    public void scrollToCalendar(DateTime dateTime) {
        mCalendarView.scrollToCalendar(dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth());
    }

    /**
     * Opens a year-month-day picker at the stored date, hosted by the child fragment manager, and
     * scrolls the calendar to the chosen day.
     */
    private void showDateDialog() {
        DateTime dateTime = getP().getSelectTime();
        FragmentManager fragmentManager = getChildFragmentManager();
        TimeDialogUtils.showYMDTimeDialog(context, fragmentManager, dateTime.getMillis(), new OnDateSetListener() {
            @Override
            public void onDateSet(TimePickerDialog timePickerView, long millis) {
                DateTime dateTime = new DateTime(millis);
                scrollToCalendar(dateTime);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("requestCode:%d,resultCode:%d,data:%s.", requestCode, resultCode, data);
        // Detail screens reuse these request codes, so results from create and detail screens both
        // pass this check.
        if (resultCode == Activity.RESULT_OK && (requestCode == SCHEDULE_CREATE_CODE || requestCode == MEETING_CREATE_CODE)) {
            boolean isDateChange = data.getBooleanExtra("bundle_dataChange", false);
            // Only a result flagged with "bundle_dataChange" re-scrolls the calendar to the stored
            // selection.
            if (isDateChange) {
                scrollToCalendar(getP().getSelectTime());
            }
        }
    }

    /**
     * 跳转到编辑详细
     */
    private void launchEditDetail(@NonNull ScheduleSimpleModel scheduleSimpleModel) {
        // Stays 0 when the item has no calendar attached.
        long selectTime = 0;
        if (scheduleSimpleModel.getCalendar() != null) {
            selectTime = scheduleSimpleModel.getCalendar().getTimeInMillis();
        }

        boolean isPrivateSchedule = ScheduleHelper.PrivateType.YES.getType().equals(scheduleSimpleModel.getIsPrivate());
        boolean isCoopration = ScheduleHelper.isCoopration(scheduleSimpleModel.getIsCoopration());
        boolean isShare = "1".equals(scheduleSimpleModel.getIsShare());
        boolean isMySchedule = "1".equals(scheduleSimpleModel.getIsMySchedule());
        Logger.d("isCoopration->" + isCoopration + ",isShare-->" + isShare + ",isMySchedule-->" + isMySchedule);

        // Decision order: items the current user created open directly; otherwise items flagged as
        // the viewer's own open in the other-user mode; other private items and unshared items
        // only show a toast; shared items open in the other-user mode.
        String nowAccount = BaseApplication.getInstance().getNowUserId();
        if (StringUtils.isEquals(nowAccount, scheduleSimpleModel.getCreatorId())) {
            if (isCoopration) {
                MeetingDetailActivity.launch(this, scheduleSimpleModel.getId(), false, false, selectTime, MEETING_CREATE_CODE);
            } else {
                ScheduleDetailActivity.launch(this, scheduleSimpleModel.getId(), false, selectTime, SCHEDULE_CREATE_CODE);
            }
        } else {
            if (isMySchedule) {
                //查看他人日程
                if (isCoopration) {
                    // For a meeting of another user's calendar, the extra flag is true only when
                    // this fragment is not in other-user mode.
                    boolean isMe = !getP().isOther();
                    MeetingDetailActivity.launch(this, scheduleSimpleModel.getId(), true, isMe, selectTime, MEETING_CREATE_CODE);
                } else {
                    ScheduleDetailActivity.launch(this, scheduleSimpleModel.getId(), true, selectTime, SCHEDULE_CREATE_CODE);
                }
            } else if (isPrivateSchedule) {
                String toast = isCoopration ? "不可查看他人私密会议" : "不可查看他人私密日程";
                showToast(toast);
            } else {
                if (isShare) {
                    if (isCoopration) {
                        MeetingDetailActivity.launch(this, scheduleSimpleModel.getId(), true, false, selectTime, MEETING_CREATE_CODE);
                    } else {
                        ScheduleDetailActivity.launch(this, scheduleSimpleModel.getId(), true, selectTime, SCHEDULE_CREATE_CODE);
                    }
                } else {
                    String toast = isCoopration ? "不可查看他人会议详细" : "不可查看他人日程详细";
                    showToast(toast);
                }
            }
        }

    }

    @Override
    public void onStartLazy() {
        super.onStartLazy();
        // Binds on lazy start and unbinds in onDestoryLazy, keeping connect and disconnect paired
        // on the same context.
        bookServiceConnector.connect(context);
    }

    /**
     * Only logs the connection; no state is kept from the service callbacks.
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

    @Override
    protected void onDestoryLazy() {
        super.onDestoryLazy();
        bookServiceConnector.disconnect(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_calendar;
    }

    @Override
    public CalendarNewPresent newP() {
        String userId = null;
        String userName = null;
        long time = 0L;
        if (getArguments() != null) {
            userId = getArguments().getString("bundle_userId");
            userName = getArguments().getString("bundle_userName");
            time = getArguments().getLong("bundle_time", DateTime.now().getMillis());
        }
        return new CalendarNewPresent(userId, userName, time);
    }
}
