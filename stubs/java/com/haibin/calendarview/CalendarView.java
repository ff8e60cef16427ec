/* Stand-in for com.haibin.calendarview's CalendarView (not served): a month grid (weeks start on Sunday); a tapped day is selected and reported, marked days show their mark. */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {

    private final TextView[] cells = new TextView[42];
    private final Calendar today = new Calendar();
    private Calendar selected;
    private int shownYear;
    private int shownMonth;
    private long minDay = Long.MIN_VALUE;
    private long maxDay = Long.MAX_VALUE;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener onCalendarSelectListener;
    private OnMonthChangeListener onMonthChangeListener;
    private OnYearChangeListener onYearChangeListener;

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        /** isClick: the day was tapped (not selected by a scroll or on start). */
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    /**
     * The view's own XML attributes are never read here: weeks always start on Sunday and the
     * colors and padding are fixed, whereas the library's view takes such settings from attrs.
     * There is also no swiping between months; the shown month changes only through a selection,
     * scrollToCalendar, scrollToPre or scrollToNext.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today.setYear(now.get(java.util.Calendar.YEAR));
        today.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        today.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        selected = today;
        shownYear = today.getYear();
        shownMonth = today.getMonth();
        addView(row("日一二三四五六", -1));
        for (int week = 0; week < 6; week++) {
            addView(row(null, week));
        }
        render();
    }

    private LinearLayout row(String names, int week) {
        LinearLayout row = new LinearLayout(getContext());
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < 7; i++) {
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, padding, 0, padding);
            if (names != null) {
                cell.setText(names.substring(i, i + 1));
            } else {
                final int index = week * 7 + i;
                cells[index] = cell;
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object day = v.getTag();
                        if (day != null) {
                            select(make(shownYear, shownMonth, (Integer) day), true);
                        }
                    }
                });
            }
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    private static Calendar make(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    private void render() {
        GregorianCalendar first = new GregorianCalendar(shownYear, shownMonth - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            int day = i - offset + 1;
            TextView cell = cells[i];
            if (day < 1 || day > days) {
                cell.setText("");
                cell.setTag(null);
                cell.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            Calendar calendar = make(shownYear, shownMonth, day);
            Calendar marked = schemes.get(calendar.toString());
            String text = String.valueOf(day);
            if (marked != null && !marked.getSchemes().isEmpty()) {
                Calendar.Scheme scheme = marked.getSchemes().get(0);
                text += "\n" + (scheme.text == null || scheme.text.isEmpty() ? "•" : scheme.text);
                cell.setTextColor(scheme.color);
            } else {
                cell.setTextColor(Color.DKGRAY);
            }
            cell.setText(text);
            cell.setTag(day);
            boolean isSelected = calendar.toString().equals(selected.toString());
            cell.setBackgroundColor(isSelected ? 0x332196F3 : Color.TRANSPARENT);
        }
    }

    private void show(int year, int month) {
        int oldYear = shownYear;
        int oldMonth = shownMonth;
        shownYear = year;
        shownMonth = month;
        render();
        if (oldYear != year && onYearChangeListener != null) {
            onYearChangeListener.onYearChange(year);
        }
        if ((oldYear != year || oldMonth != month) && onMonthChangeListener != null) {
            onMonthChangeListener.onMonthChange(year, month);
        }
    }

    private void select(Calendar calendar, boolean isClick) {
        long time = calendar.getTimeInMillis();
        if (time < minDay || time > maxDay) {
            if (onCalendarSelectListener != null) {
                onCalendarSelectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        selected = calendar;
        show(calendar.getYear(), calendar.getMonth());
        if (onCalendarSelectListener != null) {
            onCalendarSelectListener.onCalendarSelect(calendar, isClick);
        }
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        this.minDay = make(minYear, minMonth, minDay).getTimeInMillis();
        this.maxDay = make(maxYear, maxMonth, maxDay).getTimeInMillis();
    }

    /** Days of other months are never shown here, so this changes nothing. */
    public void setOnlyCurrentMode() {
    }

    /** The new listener is told the current selection at once (isClick false). */
    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        onCalendarSelectListener = listener;
        if (listener != null) {
            listener.onCalendarSelect(selected, false);
        }
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        onMonthChangeListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        onYearChangeListener = listener;
    }

    /** Marks: keys are Calendar.toString() of the marked days. */
    public void setSchemeDate(Map<String, Calendar> schemeDate) {
        schemes = new HashMap<>(schemeDate);
        render();
    }

    public void clearSchemeDate() {
        schemes.clear();
        render();
    }

    public void scrollToCalendar(int year, int month, int day) {
        select(make(year, month, day), false);
    }

    /** Shows the previous month with the same day (or its last day) selected. */
    public void scrollToPre() {
        scrollMonths(-1);
    }

    public void scrollToNext() {
        scrollMonths(1);
    }

    private void scrollMonths(int delta) {
        GregorianCalendar month = new GregorianCalendar(shownYear, shownMonth - 1 + delta, 1);
        int day = Math.min(selected.getDay(), month.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        select(make(month.get(java.util.Calendar.YEAR), month.get(java.util.Calendar.MONTH) + 1, day), false);
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }
}
