/*
 * Lets the user pick an hour and a minute on two wheels in a bottom-anchored dialog and returns
 * the choice as text. The constructor stores a start flag and a date that the dialog never reads
 * itself but passes back unchanged to the listener along with the time. init fills the hour wheel
 * with 24 labels, preselects the current hour, and fills the minute wheel from
 * Constants.getTimeList(). On confirm, onClick maps both wheel indices back to those lists, strips
 * the trailing unit character and calls onTimeItemClick, which notifies the listener and
 * dismisses.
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
import android.widget.TextView;

import com.sollenia.approval.R;
import com.sollenia.approval.ui.base.Constants;
import com.sollenia.approval.view.WheelView;

import java.util.ArrayList;
import java.util.List;

import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;

import org.joda.time.DateTime;

@SuppressLint("ValidFragment")
public class CalendarTimeDialog extends DialogFragment implements View.OnClickListener {
    private TextView cancel, confirm;
    private WheelView mWheelViewHour, mWheelViewMin;
    private OnItemClickListener mOnItemClickListener;
    boolean isStart;
    DateTime dateTime;
    int wheelHourPosition;
    int wheelMinPosition;
    /**
     * Hour labels built in init; each label's index equals its hour, and onClick relies on that to
     * map the wheel index back to a label.
     */
    List<String> hourList = new ArrayList<>();


    public CalendarTimeDialog() {
    }

    public CalendarTimeDialog(boolean isStart, DateTime dateTime) {
        this.isStart = isStart;
        this.dateTime = dateTime;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_time_view, null);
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
        cancel = (TextView) view.findViewById(R.id.cancel);
        confirm = (TextView) view.findViewById(R.id.confirm);
        mWheelViewHour = (WheelView) view.findViewById(R.id.wheel_view_hour);
        mWheelViewMin = (WheelView) view.findViewById(R.id.wheel_view_min);
        // Builds labels 00时 to 23时; for example, at 9 o'clock i=9 matches the current hour, so the
        // wheel opens on position 9 and that label is zero-padded to 09时.
        for (int i = 0; i < 24; i++) {
            // preselect the current hour
            if (Integer.parseInt(JodaTimeUtils.formatMillsecondsTime(new DateTime(new DateTime()).getMillis(), "HH")) == i) {
                wheelHourPosition = i;
            }
            if (i < 10) {
                hourList.add("0" + i + "时");
            } else {
                hourList.add(i + "时");
            }
        }
        mWheelViewHour.setSeletion(wheelHourPosition);
        mWheelViewHour.setItems(hourList);

        List<String> minList = new ArrayList<>();
        // Minute labels are copied from the shared list; when that list is empty the wheel gets no
        // items and no preselection.
        if (!ListUtils.isEmpty(Constants.getTimeList())) {
            for (int i = 0; i < Constants.getTimeList().size(); i++) {
                minList.add(Constants.getTimeList().get(i));
            }
            // wheelMinPosition is still 0 here on first creation, so the minute wheel opens on its
            // first entry.
            mWheelViewMin.setSeletion(wheelMinPosition);
        }
        mWheelViewMin.setItems(minList);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Cancel closes the dialog without calling the listener.
        if (view.getId() == R.id.cancel) {
            dismiss();
        } else if (view.getId() == R.id.confirm) {
            // The wheel indices are read only at confirm time; they index hourList and the same
            // Constants list the minute wheel was filled from.
            wheelHourPosition = mWheelViewHour.getSeletedIndex();
            wheelMinPosition = mWheelViewMin.getSeletedIndex();
            if (!ListUtils.isEmpty(hourList)) {
                String hour = hourList.get(wheelHourPosition);
                String min = Constants.getTimeList().get(wheelMinPosition);
                // Drops the last character, so "09时" becomes "09"; the minute text is trimmed the
                // same way.
                hour = hour.substring(0, hour.length() - 1);
                min = min.substring(0, min.length() - 1);
                onTimeItemClick(hour, min);
            }

        }
    }

    /**
     * Dismisses whether or not a listener is set, so a confirmed pick always closes the dialog.
     */
    private void onTimeItemClick(String hour, String min) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onTimeItemClick(hour, min, isStart, dateTime);
        }
        dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        void onTimeItemClick(String hour, String min, boolean isStart, DateTime dateTime);
    }
}
