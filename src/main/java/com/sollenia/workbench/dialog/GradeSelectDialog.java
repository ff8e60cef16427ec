/*
 * Bottom sheet offering three grade choices and a cancel button. Each choice sends a fixed number
 * to the optional OnItemClickListener (txt_high sends 1, txt_in 2, txt_low 3) and then dismisses.
 * Cancel dismisses without a callback, as do back presses and outside touches.
 */
package com.sollenia.workbench.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sollenia.workbench.R;

@SuppressLint("ValidFragment")
public class GradeSelectDialog extends DialogFragment implements View.OnClickListener {

    private OnItemClickListener mOnItemClickListener;
    private TextView txt_in;
    private TextView txt_high;
    private TextView txt_low;
    private TextView txt_cancel;

    /**
     * The window is stretched to full width, sized to its content in height and pinned to the
     * bottom of the screen.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_grade_select, null);
        init(view);
        Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height=WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        return dialog;
    }

    /**
     * Looks up the three choice views and the cancel view in dialog_grade_select and routes all
     * four clicks to onClick.
     */
    private void init(View view) {
        txt_high = (TextView) view.findViewById(R.id.txt_high);
        txt_in = (TextView) view.findViewById(R.id.txt_in);
        txt_low = (TextView) view.findViewById(R.id.txt_low);
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        txt_high.setOnClickListener(this);
        txt_in.setOnClickListener(this);
        txt_low.setOnClickListener(this);
        txt_cancel.setOnClickListener(this);
    }

    /**
     * Clicks on any other view do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id ==R.id.txt_high){
          onItemClick(1);
        }else if (id ==R.id.txt_in){
          onItemClick(2);
        }else if (id ==R.id.txt_low){
            onItemClick(3);
        }else if (id ==R.id.txt_cancel){
           this.dismiss();
        }
        }

    /**
     * Dismisses whether or not a listener is set, so picking a choice always closes the dialog.
     */
    private void onItemClick(int postion) {
        if (mOnItemClickListener != null)
            mOnItemClickListener.onItemClick(postion);
        dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * postion carries 1, 2 or 3 as set in onClick, not a list index.
     */
    public interface OnItemClickListener {
        void onItemClick(int postion);
    }
}
