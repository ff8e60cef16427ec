/*
 * Shows a month calendar pinned full-width to the bottom of the screen and reports the day the
 * user taps. onCreateDialog inflates the layout and passes it to init, which wires the arrow and
 * button views to this fragment and scrolls the calendar to the date given through
 * setCanSelectDate, so that setter has to be called before the dialog is created. The calendar's
 * select callback updates the date label on every selection, but only selections the user clicked
 * reach the listener set with setOnItemClickListener.
 */
package com.sollenia.approval.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.sollenia.approval.R;

import org.joda.time.DateTime;

@SuppressLint("ValidFragment")
public class CalendarSimpleDialog extends DialogFragment implements View.OnClickListener, CalendarView.OnCalendarSelectListener {
    private TextView cancel;
    private TextView confirm;
    private ImageView mImgLeft;
    private ImageView mImgRight;
    private CalendarView mCalendarView;
    private TextView mTvTime;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Optional date to open the calendar on; init reads it once, and it stays null when
     * setCanSelectDate was not called.
     */
    DateTime dateTime;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_calendar_view, null);
        init(inflate);
        Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        return dialog;
    }

    private void init(View view) {
        mImgLeft = (ImageView) view.findViewById(R.id.img_left);
        mImgRight = (ImageView) view.findViewById(R.id.img_right);
        mCalendarView = (CalendarView) view.findViewById(R.id.calendarView);
        mTvTime = (TextView) view.findViewById(R.id.tv_time);
        cancel = (TextView) view.findViewById(R.id.cancel);
        confirm = (TextView) view.findViewById(R.id.confirm);

        mImgLeft.setOnClickListener(this);
        mImgRight.setOnClickListener(this);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        if (dateTime != null) {
            int day = dateTime.getDayOfMonth();
            // Joda months run from 1 to 12 and are passed here together with the year and day of
            // the given date.
            mCalendarView.scrollToCalendar(dateTime.getYear(), dateTime.getMonthOfYear(), day);
        }
        mCalendarView.setOnlyCurrentMode();
        mCalendarView.setOnCalendarSelectListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two arrows have a branch here; they page the calendar one month back or
        // forward.
        if (v.getId() == R.id.img_left) {
            mCalendarView.scrollToPre();
        } else if (v.getId() == R.id.img_right) {
            mCalendarView.scrollToNext();
        }
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        // A local DateTime built from the calendar's millisecond time; the field with the same
        // name is not changed.
        DateTime dateTime = new DateTime(calendar.getTimeInMillis());
        // The pattern gives a four-digit year, a two-digit month and a two-digit day, each
        // followed by its Chinese unit character.
        mTvTime.setText(dateTime.toString("yyyy年MM月dd日"));
        // isClick separates a user tap from a selection raised by the calendar itself; only taps
        // are forwarded, and nothing is sent when no listener is set.
        if (isClick) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(dateTime);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Takes effect only if called before the dialog is built, because init reads the date once at
     * that point.
     */
    public void setCanSelectDate(DateTime dateTime) {
        this.dateTime = dateTime;
    }

    public interface OnItemClickListener {
        void onItemClick(DateTime dateTime);
    }
}
