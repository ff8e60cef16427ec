/* Stand-in for com.seedio.calendar's OnCalendarClickListener (not served): told of a tapped day and of a changed month (months 0-11). */
package com.seedio.calendar;

public interface OnCalendarClickListener {

    void onClickDate(int year, int month, int day);

    void onPageChange(int year, int month, int day);
}
