/*
 * Bottom-sheet dialog with two wheels, one for years and one for quarters, both filled from
 * Dictionary; it returns the chosen year string and quarter index to a listener. The constructor
 * takes the starting year string and quarter index. init, run from onCreateDialog, fills both
 * wheels and moves the year wheel to the first entry equal to that year. Confirm reads both
 * wheels' indices, maps the year index back to its string and passes both to the listener before
 * dismissing; cancel only dismisses.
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

import com.sollenia.achievements.Dictionary;
import com.sollenia.achievements.R;
import com.sollenia.achievements.view.WheelViewSelect;

import java.util.ArrayList;
import java.util.List;

import oa.library.model.ItemData;
import oa.library.utils.ListUtils;

/**
 *
 *  选择年份和季度
 */
@SuppressLint("ValidFragment")
public class CustomSelectQuarterWheelDialog extends DialogFragment implements View.OnClickListener {
    private int MIN_DATETIME = 0;
    private int MAX_DATETIME = 2099;
    private OnItemClickListener mOnItemClickListener;
    private TextView cancel;//取消
    private TextView confirm;//确定
    private WheelViewSelect mWheelViewYear;
    private WheelViewSelect mWheelViewQuarter;
    int wheelYearPosition;
    int wheelQuarterPosition;
    /**
     * Starting year, matched by equals against the entries of Dictionary.getquarterYearList();
     * with no match, wheelYearPosition stays 0 and setSeletion is never called on the year wheel.
     */
    String quarterYear;//年

    public CustomSelectQuarterWheelDialog( String year, int type) {
        quarterYear = year;
        wheelQuarterPosition = type;
    }

    public interface OnItemClickListener {
        void onTimeItemClick(String year, int type);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.quarter_wheel_dialog, null);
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
        mWheelViewYear = (WheelViewSelect) view.findViewById(R.id.wheel_view_year);
        mWheelViewQuarter = (WheelViewSelect) view.findViewById(R.id.wheel_view_quarter);

        List<String> typeStrings = new ArrayList<>();
        // Only the value text of each quarter item goes on the wheel, so the listener later gets a
        // position, not a key. If the dictionary list is empty, the quarter wheel gets no items
        // and no selection.
        if (!ListUtils.isEmpty(Dictionary.getquarterList())) {
            for (ItemData itemData : Dictionary.getquarterList()) {
                typeStrings.add(itemData.getValue());
            }
            mWheelViewQuarter.setItems(typeStrings);
            mWheelViewQuarter.setSeletion(wheelQuarterPosition);
        }

        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);

        mWheelViewYear.setItems(Dictionary.getquarterYearList());

        // Linear search by string equality that stops at the first match; a year found at index 3
        // sets wheelYearPosition to 3.
        for (int i = 0; i < Dictionary.getquarterYearList().size(); i++) {
            if (Dictionary.getquarterYearList().get(i).equals(quarterYear)) {
                wheelYearPosition = i;
                mWheelViewYear.setSeletion(wheelYearPosition);
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cancel) {
            dismiss();
        } else if (view.getId() == R.id.confirm) {
            // Both indices are read from the wheels at confirm time, so the constructor values
            // only set the starting positions.
            wheelYearPosition = mWheelViewYear.getSeletedIndex();
            wheelQuarterPosition = mWheelViewQuarter.getSeletedIndex();
            // Only the year list is checked for emptiness; when it is empty, confirm does nothing
            // and the dialog stays open.
            if (!ListUtils.isEmpty(Dictionary.getquarterYearList())) {
                onTimeItemClick(Dictionary.getquarterYearList().get(wheelYearPosition), wheelQuarterPosition);

            }
        }
    }

    /**
     * 时间选择监听回调
     *
     * @param time 年
     * @param mType 季度位置
     */
    private void onTimeItemClick(String time, int mType) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onTimeItemClick(time, mType);
        }
        dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }


}
