/*
 * Presents a bottom sheet with three relationship-status rows and a cancel label, and reports
 * which row was tapped as an index. onCreateDialog inflates the layout and calls init, which wires
 * every view to this fragment's onClick. onClick turns the tapped row into 0, 1 or 2 for the
 * listener before closing the dialog.
 */
package com.sollenia.oa.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenia.oa.R;

@SuppressLint("ValidFragment")
public class FeelingSelectDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Position is 0 for the married row, 1 for the in-love row and 2 for the single row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener mOnItemClickListener;
    LinearLayout layout_married;
    LinearLayout layout_in_love;
    LinearLayout layout_single;
    TextView txt_cancel;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_feeling_select, null);
        init(view);
        Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Wrap-content height with bottom gravity makes the window sit along the bottom edge, only
        // as tall as its rows.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    private void init(View view) {
        layout_married = (LinearLayout) view.findViewById(R.id.layout_married);
        layout_in_love = (LinearLayout) view.findViewById(R.id.layout_in_love);
        layout_single = (LinearLayout) view.findViewById(R.id.layout_single);
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        layout_married.setOnClickListener(this);
        layout_in_love.setOnClickListener(this);
        layout_single.setOnClickListener(this);
        txt_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_married) {
            onItemClick(0);
        } else if (v.getId() == R.id.layout_in_love) {
            onItemClick(1);
        } else if (v.getId() == R.id.layout_single) {
            onItemClick(2);
        }else if(v.getId() == R.id.txt_cancel){
            // Cancel closes the dialog without notifying the listener.
            dismiss();
        }
    }

    private void onItemClick(int position) {
        // Without a listener the tap still closes the dialog.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position);
        }
        dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

}
