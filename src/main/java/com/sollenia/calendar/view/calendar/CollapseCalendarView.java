package com.sollenia.calendar.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenia.calendar.view.calendar.manager.CalendarManager;
import com.sollenia.calendar.view.calendar.widget.DayView;

import org.joda.time.LocalDate;
import org.json.JSONObject;

/**
 * Calendar that shows the week of the selected day or, unfolded by a tap on the handle below it,
 * the whole month. Days marked in the holiday data show their mark (休/班) under the number.
 */
public class CollapseCalendarView extends LinearLayout {

    private static final String[] WEEK_TITLES = {"一", "二", "三", "四", "五", "六", "日"};

    private CalendarManager mManager;
    private OnDateSelect mDateSelectListener;
    private JSONObject mArrayData = new JSONObject();
    private final LinearLayout mDays;

    public CollapseCalendarView(Context context) {
        this(context, null);
    }

    public CollapseCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addView(row(WEEK_TITLES));
        mDays = new LinearLayout(context);
        mDays.setOrientation(VERTICAL);
        addView(mDays);
        TextView handle = new TextView(context);
        handle.setGravity(Gravity.CENTER);
        handle.setText("︾");
        handle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mManager != null) {
                    mManager.toggleState();
                    ((TextView) v).setText(mManager.getState() == CalendarManager.State.WEEK ? "︾" : "︽");
                    populate();
                }
            }
        });
        addView(handle);
    }

    /** Shows the manager's day and loads its month through the manager's listener. */
    public void init(CalendarManager manager) {
        mManager = manager;
        populate();
        mManager.selectDay(mManager.getSelectedDay(), true);
    }

    public void setDateSelectListener(OnDateSelect listener) {
        mDateSelectListener = listener;
    }

    /** Day marks keyed by yyyy-MM-dd: {"type": "休" or "班", "list": [...]}. */
    public void setArrayData(JSONObject arrayData) {
        mArrayData = arrayData == null ? new JSONObject() : arrayData;
        populate();
    }

    /** Selects this day (month 1-based) and tells the listeners. */
    public void changeDate(int year, int month, int day) {
        select(new LocalDate(year, month, day));
    }

    private void select(LocalDate date) {
        if (mManager == null) {
            return;
        }
        mManager.selectDay(date, false);
        populate();
        if (mDateSelectListener != null) {
            mDateSelectListener.onDateSelected(date);
        }
    }

    private void populate() {
        if (mManager == null) {
            return;
        }
        mDays.removeAllViews();
        LocalDate selected = mManager.getSelectedDay();
        LocalDate first = mManager.getState() == CalendarManager.State.WEEK ? selected
                : selected.withDayOfMonth(1);
        LocalDate last = mManager.getState() == CalendarManager.State.WEEK ? selected
                : selected.dayOfMonth().withMaximumValue();
        LocalDate day = first.withDayOfWeek(1);
        while (!day.isAfter(last.withDayOfWeek(7))) {
            LinearLayout week = new LinearLayout(getContext());
            for (int i = 0; i < 7; i++, day = day.plusDays(1)) {
                week.addView(dayView(day, selected), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            mDays.addView(week);
        }
    }

    private View dayView(final LocalDate day, LocalDate selected) {
        DayView view = new DayView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 8, 0, 8);
        JSONObject mark = mArrayData.optJSONObject(day.toString("yyyy-MM-dd"));
        String type = mark == null ? "" : mark.optString("type", "");
        boolean hasPoint = mark != null && mark.optJSONArray("list") != null;
        view.setText(day.getDayOfMonth() + "\n" + type + (hasPoint ? "•" : ""));
        view.setCurrent(day.equals(LocalDate.now()));
        view.setSelected(day.equals(selected));
        if (day.equals(selected)) {
            view.setBackgroundColor(0xFFFFAD28);
        } else if (day.getMonthOfYear() != selected.getMonthOfYear()) {
            view.setTextColor(Color.LTGRAY);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(day);
            }
        });
        return view;
    }

    private LinearLayout row(String[] titles) {
        LinearLayout row = new LinearLayout(getContext());
        for (String title : titles) {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(title);
            row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    public interface OnDateSelect {
        void onDateSelected(LocalDate date);
    }
}
