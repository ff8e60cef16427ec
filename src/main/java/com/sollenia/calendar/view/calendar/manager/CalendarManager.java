package com.sollenia.calendar.view.calendar.manager;

import org.joda.time.LocalDate;

/**
 * State of the collapsing calendar: the selected day and whether a week or the whole month shows.
 * Tells its listener when the selection moves to another month.
 */
public class CalendarManager {

    public enum State {MONTH, WEEK}

    private LocalDate mSelected;
    private State mState;
    private OnMonthChangeListener mMonthChangeListener;

    public CalendarManager(LocalDate selected, State state) {
        mSelected = selected;
        mState = state;
    }

    public void setMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public LocalDate getSelectedDay() {
        return mSelected;
    }

    public State getState() {
        return mState;
    }

    public void toggleState() {
        mState = mState == State.WEEK ? State.MONTH : State.WEEK;
    }

    /** Selects the day; returns true when it lies in another month (the listener has been told). */
    public boolean selectDay(LocalDate date, boolean force) {
        boolean monthChanged = force || date.getYear() != mSelected.getYear()
                || date.getMonthOfYear() != mSelected.getMonthOfYear();
        mSelected = date;
        if (monthChanged && mMonthChangeListener != null) {
            mMonthChangeListener.monthChange(date.toString("yyyy年M月"), date);
        }
        return monthChanged;
    }

    public interface OnMonthChangeListener {
        void monthChange(String desc, LocalDate selectDate);
    }
}
