package com.sollenia.calendar.widget.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * One-column option picker: shows the options in a dialog and reports the tapped one.
 */
public class OptionsPickerView {

    private final Context mContext;
    private ArrayList<String> mOptions = new ArrayList<>();
    private boolean mCancelable = true;
    private int mSelected;
    private AlertDialog mDialog;
    private OnOptionsSelectListener mListener;

    public OptionsPickerView(Context context) {
        mContext = context;
    }

    public void setPicker(ArrayList<String> options) {
        mOptions = options;
    }

    /** The list does not wrap around; kept for the callers' setup. */
    public void setCyclic(boolean cyclic) {
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    public void setSelectOptions(int option) {
        mSelected = option;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        mDialog = new AlertDialog.Builder(mContext)
                .setCancelable(mCancelable)
                .setSingleChoiceItems(mOptions.toArray(new String[0]), mSelected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSelected = which;
                        dialog.dismiss();
                        if (mListener != null) {
                            mListener.onOptionsSelect(which, 0, 0);
                        }
                    }
                })
                .show();
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
