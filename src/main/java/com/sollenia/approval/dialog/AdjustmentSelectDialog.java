/*
 * Bottom-anchored dialog offering three adjustment choices plus cancel. onClick maps the clicked
 * view id to a type code of 0, 1 or 2. onItemClick reports that code together with adjustmentItem,
 * which the caller sets beforehand and gets back unchanged. The dialog closes after any of the
 * four buttons. Window attributes are set once, inside onCreateDialog, before the dialog is shown.
 */
package com.sollenia.approval.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sollenia.approval.R;

public class AdjustmentSelectDialog extends DialogFragment implements View.OnClickListener {

    private TextView txt_tonic_card,
            txt_leave, txt_go_out, txt_cancel;
    private OnItemClickListener mOnItemClickListener;
    int adjustmentItem;// 针对哪一条调整view

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The view is inflated before the Dialog is created, so init can attach click listeners
        // before the content is set.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_adjustment_select, null);
        init(view);
        Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Full width, content height, pinned to the bottom edge of the screen.
        attr.gravity = Gravity.BOTTOM;
        window.setAttributes(attr);
        return dialog;
    }

    private void init(View view) {
        txt_tonic_card = view.findViewById(R.id.txt_tonic_card);
        txt_leave = view.findViewById(R.id.txt_leave);
        txt_go_out = view.findViewById(R.id.txt_go_out);
        txt_cancel = view.findViewById(R.id.txt_cancel);

        txt_tonic_card.setOnClickListener(this);
        txt_leave.setOnClickListener(this);
        txt_go_out.setOnClickListener(this);
        txt_cancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // position holds the id of the clicked view, not an index.
        int position = v.getId();
        if (position == R.id.txt_tonic_card) {//补卡
            onItemClick(0);
        } else if (position == R.id.txt_leave) { //请假
            onItemClick(1);
        } else if (position == R.id.txt_go_out) { //外出
            onItemClick(2);
        } else if (position == R.id.txt_cancel) { //取消
            dismiss();
        }
    }

    /**
     * For example, tapping the leave row after setAdjustmentItem(3) calls the listener with (1, 3)
     * and then closes. Without a listener, the dialog only closes.
     */
    private void onItemClick(int type) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(type, adjustmentItem);
        }
        dismiss();
    }

    public interface OnItemClickListener {
        void onItemClick(int type, int adjustmentItem);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Call this before the user picks an option; if it is never set, 0 is reported.
     */
    public void setAdjustmentItem(int adjustmentItem) {
        this.adjustmentItem = adjustmentItem;
    }

}
