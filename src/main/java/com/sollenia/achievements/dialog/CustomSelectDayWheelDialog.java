/*
 * Bottom-sheet dialog with one wheel listing day counts from 1 up to the count given to the
 * constructor; it returns the chosen day label and its index to a listener. onCreateDialog
 * inflates the layout and calls init, which fills the wheel and applies the start position set by
 * setSelectType, so that setter must run before the dialog is created. Confirm reads the wheel's
 * index, looks up its label, calls the listener and dismisses; cancel only dismisses.
 */
package com.sollenia.achievements.dialog;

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

import com.sollenia.achievements.R;
import com.sollenia.achievements.view.WheelViewSelect;

import java.util.ArrayList;
import java.util.List;

import oa.library.utils.ListUtils;

@SuppressLint("ValidFragment")
public class CustomSelectDayWheelDialog extends DialogFragment implements View.OnClickListener {
    private int MIN_DAY = 1;
    private OnItemClickListener mOnItemClickListener;
    private TextView cancel;//取消
    private TextView confirm;//确定
    private WheelViewSelect mWheelViewDay;
    List<String> hourList = new ArrayList<>();
    int wheelDayPosition;
    int dayCount;

    public CustomSelectDayWheelDialog(int mayday) {
        dayCount = mayday;
    }

    public interface OnItemClickListener {
        void onDayItemClick(String day, int position);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.day_wheel_dialog, null);
        init(view);
        Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        return dialog;
    }

    private void init(View view) {
        cancel = (TextView) view.findViewById(R.id.cancel);
        confirm = (TextView) view.findViewById(R.id.confirm);

        mWheelViewDay = (WheelViewSelect) view.findViewById(R.id.wheel_view_day);


        // Labels are MIN_DAY plus the index, so a count of 3 gives "1", "2", "3"; a count of zero
        // or less leaves the list empty.
        for (int i = 0; i < dayCount; i++) {
            hourList.add(MIN_DAY + i + "");
        }
        mWheelViewDay.setSeletion(wheelDayPosition);
        mWheelViewDay.setItems(hourList);

        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cancel) {
            dismiss();
        } else if (view.getId() == R.id.confirm) {
            // The confirmed index is stored back in wheelDayPosition, so a later init on this
            // instance starts from it.
            wheelDayPosition = mWheelViewDay.getSeletedIndex();
            // With an empty list, confirm does nothing and the dialog stays open; otherwise the
            // label and its index are passed, e.g. index 2 gives day "3".
            if(!ListUtils.isEmpty(hourList)){
                onTimeItemClick(hourList.get(wheelDayPosition), wheelDayPosition);
            }
        }
    }

    /**
     * 天数选择监听回调
     * @param day 天
     * @param mType 选中位置
     */
    private void onTimeItemClick(String day, int mType) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onDayItemClick(day, mType);
        }
        // Dismisses even when no listener was set.
        dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    /**
     * Starting index for the wheel; it is read only in init, so it takes effect only if called
     * before the dialog is created.
     */
    public void setSelectType(int type) {
        wheelDayPosition = type;
    }
}
