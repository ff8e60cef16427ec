/*
 * Shows a year-month-day-hour-minute picker through TimeDialogUtils and reports the chosen time,
 * together with a caller-supplied tag, to one listener. Each show overload turns its input into a
 * Calendar and ends in show(Calendar, Object). That method stores the tag and the time and starts
 * the picker at that time in milliseconds. When the user confirms, the callback stores the new
 * time, passes it and the tag to the listener and then clears the tag.
 */
package com.sollenia.calendar.view.dialog;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.sollenia.calendar.data.ScheduleTimePickerSelectListener;

import java.util.Calendar;

import oa.library.kit.TimeDialogUtils;

import org.joda.time.DateTime;

/**
 * 日期选择dialog
 */
public class DateTimeSelectDialog {
    private static final String TAG = "DateTimeSelectDialog";
    private FragmentActivity mContext;
    /**
     * 设置日程的时间
     */
    private Calendar mSelectTime;


    /**
     * 设置的间隔
     * 默认15分钟
     */
    private final int MIN_INCREMENT = 15;
    private ScheduleTimePickerSelectListener mOnTimeSelectListener;

    /**
     * 选择时间后随回调一起返回的标记
     */
    private Object mShowTag;


    public DateTimeSelectDialog(FragmentActivity context) {
        this.mContext = context;

    }

    /**
     * 显示dialog
     */
    public void show(Object tag) {
        // Starts the picker at the current moment.
        show(Calendar.getInstance(), tag);
    }

    /**
     * 通过时间戳的方式设置dialog的时间
     */
    public void show(long milli, Object tag) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milli);
        show(calendar, tag);

    }

    /**
     * 通过{@link Calendar}设置dialog的时间
     *
     */
    public void show(Calendar calendar, Object tag) {
        this.mShowTag = tag;
        this.mSelectTime = calendar;
        FragmentManager fragmentManager = mContext.getSupportFragmentManager();
        DateTime dateTime = new DateTime(mSelectTime);
        TimeDialogUtils.showYMDHMTimeDialog(mContext, fragmentManager, dateTime.getMillis(), new OnDateSetListener() {
            @Override
            public void onDateSet(TimePickerDialog timePickerDialog, long milli) {

                DateTime dateTime = new DateTime(milli);
                // The picker's milliseconds are turned back into a Calendar through Joda time, so
                // mSelectTime holds the latest choice even when no listener is set.
                mSelectTime = dateTime.toGregorianCalendar();

                if (mOnTimeSelectListener != null) {
                    mOnTimeSelectListener.onTimeSelect(mSelectTime.getTime(), mShowTag);
                    // Clearing the tag keeps one show's tag from being reported again. It is
                    // cleared only when a listener actually received it.
                    mShowTag = null;
                }

            }
        });


    }

    /**
     * 添加时间被选择的监听
     */
    public void setOnTimeSelectListener(ScheduleTimePickerSelectListener onTimeSelectListener) {
        this.mOnTimeSelectListener = onTimeSelectListener;
    }


}
