/*
 * A single-column, non-cyclic, cancelable picker of repeat types built from
 * ScheduleHelper.RepeatType's value list. show preselects the row matching a type string. A
 * selection turns the chosen row index back into a type string for the listener.
 */
package com.sollenia.calendar.view;

import android.content.Context;

import com.sollenia.calendar.data.ScheduleHelper;
import com.sollenia.calendar.widget.pickerview.OptionsPickerView;

import java.util.ArrayList;

public class RepeatOptionsView implements OptionsPickerView.OnOptionsSelectListener {
    private OptionsPickerView mPickerView;
    private OnRepeatOptionsSelectListener mOnRepeatOptionsSelectListener;

    public RepeatOptionsView(Context mContext){
        ArrayList<String> options1Items = ScheduleHelper.RepeatType.getRepeatValues();
        mPickerView = new OptionsPickerView(mContext);
        mPickerView.setPicker(options1Items);
        mPickerView.setCyclic(false);
        mPickerView.setCancelable(true);
        mPickerView.setOnoptionsSelectListener(this);
    }

    /**
     * Converts the current repeat string to a row index with RepeatType.getIndex before showing,
     * so the picker opens on the current choice.
     */
    public void show(String str_repeat){
        int option = ScheduleHelper.RepeatType.getIndex(str_repeat);
        mPickerView.setSelectOptions(option);
        mPickerView.show();
    }

    public boolean isShown(){
        return mPickerView.isShowing();
    }

    public void hide(){
        mPickerView.dismiss();
    }

    /**
     * Only the first column is used. option2 and options3 are ignored because the picker has a
     * single list.
     */
    @Override
    public void onOptionsSelect(int options1, int option2, int options3) {
        if(mOnRepeatOptionsSelectListener != null){
            mOnRepeatOptionsSelectListener.onRepeatOptionsSelect(ScheduleHelper.RepeatType.getType(options1));
        }
    }

    public void setOnRepeatOptionsSelectListener(OnRepeatOptionsSelectListener mOnRepeatOptionsSelectListener) {
        this.mOnRepeatOptionsSelectListener = mOnRepeatOptionsSelectListener;
    }

    public interface OnRepeatOptionsSelectListener {
        /**
         * 返回重复类型
         * @param type See {@link ScheduleHelper.RepeatType}
         */
        void onRepeatOptionsSelect(String type);
    }
}
