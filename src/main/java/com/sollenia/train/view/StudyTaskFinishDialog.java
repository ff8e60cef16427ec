/*
 * Shows a fixed two-line AlertDialog with one OK button; the null click listener means the button
 * only closes the dialog.
 */
package com.sollenia.train.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Tells the learner that the finished task was submitted for review.
 */
public class StudyTaskFinishDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Building it in onCreateDialog lets the DialogFragment rebuild the dialog after it is
        // recreated.
        return new AlertDialog.Builder(getActivity())
                .setTitle("学习任务已提交")
                .setMessage("恭喜您完成本次学习任务，请等待审核")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
