/*
 * Centered dialog fragment that collects a free-text reason. initView inflates the layout, wires
 * the two buttons, and keeps a length counter next to the text box current as the user types. The
 * ok button passes the stored DakaResultModel and the typed text to the registered listener, then
 * closes the dialog. The cancel button, a touch outside or the back key closes it without calling
 * the listener. Window size and gravity are applied again every time the fragment resumes.
 */
package com.sollenia.approval.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenia.approval.R;

public class AdjustmentReasonDialog extends DialogFragment implements View.OnClickListener {
    TextView mTvTitle;
    EditText mEditTv;
    TextView mNum;
    LinearLayout mLlEdit;
    TextView mOkBtn;
    TextView mCancelBtn;
    private final int MAX_COUNT = 100;
    private OnBtnClickListener mOnBtnClickListener;
    private DakaResultModel resultModel;
    private int adjustmentItem;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This changes the host activity's window, not the dialog, so the keyboard stays hidden
        // there from the moment the fragment is created.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getDialog returns the dialog built in onCreateDialog, which has already run by the time
        // onResume is called.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        // Full width, height sized to the content, centered on screen.
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attr.gravity = Gravity.CENTER;
        window.setAttributes(attr);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog);
        // The title bar is removed, so the inflated layout provides its own title view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(initView());
        return dialog;
    }

    private View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_adjustument_reason, null);
        mTvTitle = view.findViewById(R.id.tv_title);
        mEditTv = view.findViewById(R.id.edit_tv);
        mNum = view.findViewById(R.id.num);
        mLlEdit = view.findViewById(R.id.ll_edit);
        mOkBtn = view.findViewById(R.id.ok_btn);
        mCancelBtn = view.findViewById(R.id.cancel_btn);

        mOkBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);

        mEditTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over 100; for example, 37 typed characters
                // show "37/100". It refreshes after every edit, including deletions.
                mNum.setText(s.length() + "/" + "100");

            }
        });
        return view;
    }

    /**
     * Receives the result model held by this dialog and the reason text, which may be empty.
     */
    public interface OnBtnClickListener {
        void onClick(DakaResultModel resultModel, String adjustCause);
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.mOnBtnClickListener = onBtnClickListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok_btn) {
            if (mOnBtnClickListener != null) {
                // The listener runs before dismiss, while the text box still holds the input.
                mOnBtnClickListener.onClick(resultModel, mEditTv.getText().toString());
            }
            // The dialog closes whether or not a listener is registered.
            dismiss();

        } else if (v.getId() == R.id.cancel_btn) {
            dismiss();
        }
    }

    public void setAdjustmentItem(int adjustmentItem) {
        this.adjustmentItem = adjustmentItem;
    }


}
