/*
 * Bottom-anchored dialog that picks a date, then a leave-time option, in two steps. init shows the
 * current date in the label and fills the wheel with the values from Constants.getLeaveTime. A
 * user click on a day records it and swaps the calendar and arrow buttons for the wheel with
 * cancel and confirm. Cancel swaps the views back. Confirm reports the date as yyyy-MM-dd, the
 * chosen ItemData and the isStart flag to the listener, then dismisses. The selected Calendar and
 * the wheel index are kept as fields, so these steps depend on each other's earlier calls.
 */
package com.sollenia.approval.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.sollenia.approval.net.data.ItemData;
import com.sollenia.approval.ui.base.Constants;
import com.sollenia.approval.view.WheelView;

import java.util.ArrayList;
import java.util.List;

import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;

/**
 * The lint check is suppressed because of the constructor that takes an argument. A fragment that
 * the system recreates goes through the no-argument constructor, so isStart is then false.
 */
@SuppressLint("ValidFragment")
public class CalendarSelectDialog extends DialogFragment implements View.OnClickListener, CalendarView.OnCalendarSelectListener {
    private ImageView mImgLeft;// 向左按钮
    private ImageView mImgRight;// 向右按钮
    private CalendarView mCalendarView;// 日期控件
    private TextView mTvTime;// 选中的日期
    private TextView cancel, confirm;
    private WheelView mWheelView;
    private OnItemClickListener mOnItemClickListener;
    private String selectType;// 在选中请假还是外出
    /**
     * Set by onCalendarSelect; confirm reads the year, month and day from it.
     */
    Calendar calendar;
    /**
     * The last confirmed wheel index, passed to setSeletion when init builds the wheel.
     */
    int wheelViewPosition;
    /**
     * Returned unchanged to the listener with each confirmed choice.
     */
    boolean isStart;

    public CalendarSelectDialog(Boolean isStart) {
        this.isStart = isStart;
    }

    public CalendarSelectDialog() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_calendar_view, null);
        init(view);
        Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attr.gravity = Gravity.BOTTOM;
        window.setAttributes(attr);
        return dialog;
    }

    private void init(View view) {
        mImgLeft = view.findViewById(R.id.img_left);
        mImgRight = view.findViewById(R.id.img_right);
        mCalendarView = view.findViewById(R.id.calendarView);
        mTvTime = view.findViewById(R.id.tv_time);
        cancel = (TextView) view.findViewById(R.id.cancel);
        confirm = (TextView) view.findViewById(R.id.confirm);
        mWheelView = view.findViewById(R.id.wheel_view);
        mImgLeft.setOnClickListener(this);
        mImgRight.setOnClickListener(this);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);

        int year = mCalendarView.getCurYear();
        int month = mCalendarView.getCurMonth();
        int day = mCalendarView.getCurDay();
        mCalendarView.setOnlyCurrentMode();
        mCalendarView.setOnCalendarSelectListener(this);
        // Month and day are joined without zero padding; formatYMdTime receives this string and
        // the display pattern.
        String time = year + "-" + month + "-" + day;
        mTvTime.setText(JodaTimeUtils.formatYMdTime(time, "yyyy年MM月dd日"));

        List<String> times = new ArrayList<>();
        // If ListUtils reports the leave-time list as empty, nothing is added and the wheel
        // receives an empty list.
        if (!ListUtils.isEmpty(Constants.getLeaveTime())) {
            for (int i = 0; i < Constants.getLeaveTime().size(); i++) {
                // Only each ItemData's display value goes into the wheel. Confirm maps the wheel
                // index back into the same list, so both must keep the same order.
                times.add(Constants.getLeaveTime().get(i).getValue());
            }
            mWheelView.setSeletion(wheelViewPosition);

        }
        mWheelView.setItems(times);

    }

    @Override
    public void onClick(View v) {
        int position = v.getId();
        if (position == R.id.img_left) {
            // The arrows page the calendar to the previous or next range.
            mCalendarView.scrollToPre();
        } else if (position == R.id.img_right) {
            mCalendarView.scrollToNext();
        } else if (position == R.id.cancel) {
            // Cancel goes back to the calendar step without dismissing, and the chosen day stays
            // stored in calendar.
            mCalendarView.setVisibility(View.VISIBLE);
            mWheelView.setVisibility(View.GONE);
            mImgLeft.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.GONE);
            mImgRight.setVisibility(View.VISIBLE);
            confirm.setVisibility(View.GONE);
        } else if (position == R.id.confirm) {
            // The index is remembered so the wheel starts from it the next time init builds it.
            wheelViewPosition = mWheelView.getSeletedIndex();
            ItemData model = Constants.getLeaveTime().get(wheelViewPosition);
            // The date is rebuilt from the stored Calendar and formatted with the yyyy-MM-dd
            // pattern, unlike the label's Chinese pattern.
            onItemClick(JodaTimeUtils.formatYMdTime(calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay(), "yyyy-MM-dd"), model, isStart);
        }
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Stored so that confirm can still read the day after the calendar view is hidden.
        this.calendar = calendar;
        mTvTime.setText(JodaTimeUtils.formatYMdTime(calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay(), "yyyy年MM月dd日"));
        // Only a user click moves on to the wheel step; other select callbacks just update the
        // date label.
        if (isClick) {
            mCalendarView.setVisibility(View.GONE);
            mWheelView.setVisibility(View.VISIBLE);
            mImgLeft.setVisibility(View.GONE);
            cancel.setVisibility(View.VISIBLE);
            mImgRight.setVisibility(View.GONE);
            confirm.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The listener is called first, then the dialog is dismissed; without a listener the dialog
     * still closes.
     */
    private void onItemClick(String date, ItemData model, boolean isStart) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(date, model, isStart);
        }
        dismiss();
    }

    public interface OnItemClickListener {
        void onItemClick(String date, ItemData model, boolean isStart);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }

}
