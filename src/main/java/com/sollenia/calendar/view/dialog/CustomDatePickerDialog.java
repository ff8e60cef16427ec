/*
 * A date picker dialog that handles its own positive and negative buttons instead of relying on
 * the platform's date-set callback. The caller's listener is kept in a field while the superclass
 * is given null, so the date is reported only through onClick. show installs both buttons with
 * this dialog as their click handler before displaying it. The two setRange overloads limit the
 * picker either to a window of years around one date or to the span between two dates.
 */
package com.sollenia.calendar.view.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

@SuppressWarnings("unused")
public class CustomDatePickerDialog extends DatePickerDialog implements
        DialogInterface.OnClickListener {

    final DatePickerDialog.OnDateSetListener mOnDateSetListener;

    public CustomDatePickerDialog(Context context,
                                  OnDateSetListener listener, Calendar cal) {
        // Calendar.MONTH is zero-based, like the month DatePickerDialog expects, so the value
        // passes through unchanged.
        this(context, listener, cal.get(Calendar.YEAR), cal
                .get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }

    public CustomDatePickerDialog(Context context,
                                  OnDateSetListener listener, int year, int month, int day) {
        this(context, THEME_HOLO_LIGHT, listener, year, month, day);
    }

    public CustomDatePickerDialog(Context context, int themeResId,
                                  OnDateSetListener listener, int year, int month, int day) {

        // Passing null keeps the superclass from reporting the date itself; onClick calls the
        // stored listener instead.
        super(context, themeResId, null, year, month, day);

        mOnDateSetListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        // Setting the buttons here, on every show, replaces any earlier ones, so clicks always
        // reach this class.
        setButton(BUTTON_POSITIVE, "确定", this);
        setButton(BUTTON_NEGATIVE, "取消", this);
        super.show();
    }


    /**
     * @param date        centre of the selectable range
     * @param maxInterval maximum distance from date, in years
     */
    public void setRange(Calendar date, int maxInterval) {
        // On versions before Honeycomb the range is not applied at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Each bound works on a fresh clone so the caller's Calendar is not changed. With
            // maxInterval 2, for example, the picker spans two years before date and two years
            // after it.
            Calendar cal = (Calendar) date.clone();

            cal.add(Calendar.YEAR, -maxInterval);
            getDatePicker().setMinDate(cal.getTimeInMillis());

            cal = (Calendar) date.clone();

            cal.add(Calendar.YEAR, maxInterval);
            getDatePicker().setMaxDate(cal.getTimeInMillis());
        }
    }

    /**
     * Sets the selectable date range
     */
    public void setRange(Calendar startDate, Calendar endDate) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getDatePicker().setMinDate(startDate.getTimeInMillis());
            getDatePicker().setMaxDate(endDate.getTimeInMillis());
        }
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case BUTTON_POSITIVE:
                // Without a break this case falls through to cancel, so both buttons close the
                // dialog. The positive one first reports the picker's current year, zero-based
                // month and day.
                if (mOnDateSetListener != null) {
                    final DatePicker datePicker = getDatePicker();
                    int year = datePicker.getYear();
                    int month = datePicker.getMonth();
                    int day = datePicker.getDayOfMonth();
                    mOnDateSetListener.onDateSet(datePicker, year, month, day);
                }
            case BUTTON_NEGATIVE:
                cancel();
                break;
        }
    }

}
