/*
 * Shows a date/time picker dialog fragment with fixed labels and styling. The short helpers only
 * pick the picker Type (year, year-month, date, date and time, or hours-minutes). Each of them
 * ends in the seven-argument showTimeDialog, which builds the dialog and adds it to the given
 * FragmentManager. Without explicit bounds the range is MIN_DATETIME to MAX_DATETIME.
 */
package oa.library.kit;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import oa.library.R;

import org.joda.time.DateTime;

public class TimeDialogUtils {
    /**
     * Midnight on the first day of 1910 in the default time zone; both bounds are fixed when the
     * class loads.
     */
    public static final DateTime MIN_DATETIME = new DateTime("1910-01-01").dayOfYear().withMinimumValue();
    /**
     * dayOfYear().withMaximumValue() keeps the time of day, so this is midnight at the start of
     * the last day of 2099, not its end.
     */
    public static final DateTime MAX_DATETIME = new DateTime("2099-12-31").dayOfYear().withMaximumValue();


    public static void showYTimeDialog(Context context, FragmentManager supportFragmentManager, long curDateTime,
                                       OnDateSetListener onDateSetListener) {
        showTimeDialog(context, supportFragmentManager, curDateTime, Type.YEAR, onDateSetListener);
    }

    public static void showYMTimeDialog(Context context, FragmentManager supportFragmentManager, long curDateTime,
                                        OnDateSetListener onDateSetListener) {
        showTimeDialog(context, supportFragmentManager, curDateTime, Type.YEAR_MONTH, onDateSetListener);
    }

    public static void showYMDTimeDialog(Context context, FragmentManager supportFragmentManager, long curDateTime,
                                         OnDateSetListener onDateSetListener) {
        showTimeDialog(context, supportFragmentManager, curDateTime, Type.YEAR_MONTH_DAY, onDateSetListener);
    }

    public static void showYMDHMTimeDialog(Context context, FragmentManager supportFragmentManager, long curDateTime,
                                           OnDateSetListener onDateSetListener) {
        showTimeDialog(context, supportFragmentManager, curDateTime, Type.ALL, onDateSetListener);
    }

    public static void showHMTimeDialog(Context context, FragmentManager supportFragmentManager, long curDateTime,
                                        OnDateSetListener onDateSetListener) {
        showTimeDialog(context, supportFragmentManager, curDateTime, Type.HOURS_MINS, onDateSetListener);
    }

    public static void showTimeDialog(Context context, FragmentManager supportFragmentManager, long curDateTime,
                                      Type type,
                                      OnDateSetListener onDateSetListener) {
        showTimeDialog(context, supportFragmentManager, MIN_DATETIME.getMillis(), MAX_DATETIME.getMillis(),
                curDateTime, type,
                onDateSetListener);
    }

    public static void showTimeDialog(Context context, FragmentManager supportFragmentManager,
                                      long startDateTime, long endDateTime, long curDateTime, Type type,
                                      OnDateSetListener onDateSetListener) {

        // A curDateTime of zero or less selects the current time. The setters whose names end in
        // StringId receive literal text here.
        TimePickerDialog mDialogYearMonthDay = new TimePickerDialog.Builder()
                .setCallBack(onDateSetListener)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("日期选择")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分").setCyclic(false)
                .setMinMillseconds(startDateTime)
                .setMaxMillseconds(endDateTime)
                .setCurrentMillseconds(curDateTime<=0?System.currentTimeMillis():curDateTime)
                .setThemeColor(ContextCompat.getColor(context, R.color.colorPrimaryDark)).setType(type)
                .setWheelItemTextNormalColor(0xFF9DA7AC)
                .setWheelItemTextSelectorColor(Color.BLACK)
                .setWheelItemTextSize(18)
                .build();

        // A fragment not yet added is added in a transaction tagged with its class name.
        // commitAllowingStateLoss lets this run after the activity has saved its state, at the
        // cost of the add being lost if that state is later restored.
        if (!mDialogYearMonthDay.isAdded()) {
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.add(mDialogYearMonthDay, mDialogYearMonthDay.getClass().getName());
            transaction.commitAllowingStateLoss();
        } else {
            mDialogYearMonthDay.show(supportFragmentManager, mDialogYearMonthDay.getClass().getName());
        }
    }

}
