/*
 * Bottom-sheet dialog with two choices, create and import, plus a cancel row. The chosen option
 * goes to an optional listener as 0 for create or 1 for import, and then the dialog dismisses.
 * onCreateDialog inflates the layout and calls init, which routes all three click targets to
 * onClick.
 */
package com.sollenia.achievements.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenia.achievements.R;

@SuppressLint("ValidFragment")
public class SetTargetSelectDialog extends DialogFragment implements View.OnClickListener {
    private OnItemClickListener mOnItemClickListener;
    LinearLayout layout_creat, layout_import;
    private TextView txt_cancel;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_set_target, null);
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

    public interface OnItemClickListener {

        void onItemClick(int postion);
    }


    private void init(View view) {
        layout_creat = (LinearLayout) view.findViewById(R.id.layout_creat);
        layout_import = (LinearLayout) view.findViewById(R.id.layout_import);
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);

        layout_creat.setOnClickListener(this);
        layout_import.setOnClickListener(this);
        txt_cancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Clicks on any other view are ignored, and cancel closes the dialog without calling the
        // listener.
        int id = view.getId();
        if (id == R.id.layout_creat) {
            onItemClick(0);
        } else if (id == R.id.layout_import) {
            onItemClick(1);
        } else if (id == R.id.txt_cancel) {
            dismiss();
        }

    }

    /**
     * The listener is optional; the dialog closes after either choice.
     */
    private void onItemClick(int postion) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(postion);
        }
        dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
