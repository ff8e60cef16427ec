/* Stand-in for com.seedio.calendar's ScheduleLayout (not served): a month grid (weeks start on Sunday, months 0-11) above its child views; days with a stored schedule get a dot. */
package com.seedio.calendar.schedule;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seedio.calendar.OnCalendarClickListener;
import com.seedio.calendar.data.ScheduleDao;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Set;

public class ScheduleLayout extends LinearLayout {

    private final TextView[] cells = new TextView[42];
    private int year;
    private int month;
    private int day;
    private OnCalendarClickListener listener;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            render();
        }
    };

    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        String names = "日一二三四五六";
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int week = -1; week < 6; week++) {
            LinearLayout row = new LinearLayout(context);
            for (int i = 0; i < 7; i++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, padding, 0, padding);
                if (week < 0) {
                    cell.setText(names.substring(i, i + 1));
                } else {
                    cells[week * 7 + i] = cell;
                    cell.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getTag() != null) {
                                day = (Integer) v.getTag();
                                render();
                                if (listener != null) {
                                    listener.onClickDate(year, month, day);
                                }
                            }
                        }
                    });
                }
                row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            grid.addView(row);
        }
        addView(grid);
        initInfo();
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.listener = listener;
    }

    /** Shows this month with today selected. */
    public void initInfo() {
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH);
        day = now.get(Calendar.DAY_OF_MONTH);
        render();
    }

    /** Shows the month (0-11) with the day selected and reports it as a page change. */
    public void initData(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        render();
        if (listener != null) {
            listener.onPageChange(year, month, day);
        }
    }

    private void render() {
        GregorianCalendar first = new GregorianCalendar(year, month, 1);
        int offset = first.get(Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        Set<Integer> marked = ScheduleDao.getInstance(getContext()).getTaskHintByMonth(year, month);
        for (int i = 0; i < cells.length; i++) {
            int d = i - offset + 1;
            boolean inMonth = d >= 1 && d <= days;
            cells[i].setTag(inMonth ? d : null);
            cells[i].setText(!inMonth ? "" : marked.contains(d) ? d + "\n•" : String.valueOf(d));
            cells[i].setTextColor(marked.contains(d) ? Color.RED : Color.DKGRAY);
            cells[i].setBackgroundColor(inMonth && d == day ? 0x332196F3 : Color.TRANSPARENT);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ScheduleDao.getInstance(getContext()).watch(refresh);
        render();
    }

    @Override
    protected void onDetachedFromWindow() {
        ScheduleDao.getInstance(getContext()).unwatch(refresh);
        super.onDetachedFromWindow();
    }
}
