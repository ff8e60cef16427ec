package com.sollenia.calendar.view.weekview;

import java.util.List;

/**
 * Where the day view gets its events: one month at a time.
 */
public class MonthLoader {

    public interface MonthChangeListener {
        /** The events of a month; newMonth is 1-based. */
        List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth);
    }
}
