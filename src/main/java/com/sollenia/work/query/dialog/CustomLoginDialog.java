/*
 * Builds a plain AlertDialog from the title and message stored beforehand and forwards a tap on 确定
 * to the listener.
 */
package com.sollenia.work.query.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Message dialog (optional title and message) whose one button calls onLogin.
 */
public class CustomLoginDialog extends DialogFragment {

    private String mTitle;
    private String mMessage;
    private LoginDialogListener mLoginDialogListener;

    /**
     * Call before the dialog is shown; onCreateDialog reads these fields only when it builds the
     * dialog.
     */
    public void setShowData(String title, String message) {
        mTitle = title;
        mMessage = message;
    }

    public void setLoginDialogListener(LoginDialogListener listener) {
        mLoginDialogListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null title or message leaves that part out of the AlertDialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(mTitle)
                .setMessage(mMessage)
                .setPositiveButton("确定", (dialog, which) -> {
                    // With no listener set, the button only closes the dialog.
                    if (mLoginDialogListener != null) {
                        mLoginDialogListener.onLogin();
                    }
                })
                .create();
    }

    /**
     * Implemented by the caller to react when the single button is pressed.
     */
    public interface LoginDialogListener {
        void onLogin();
    }
}
