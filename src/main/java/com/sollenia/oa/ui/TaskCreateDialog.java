/*
 * Shows a full-screen dialog with three creation shortcuts (schedule, meeting and weekly report)
 * plus a close control, and each shortcut opens its ARouter route from the host activity.
 * onCreateDialog builds the dialog from initView, which inflates the layout and makes this
 * fragment the one click handler for all four views. onResume then stretches the window to fill
 * the screen. Every handled click notifies the optional TaskCreateDialogListener before
 * dismissing. Closing by back press or outside touch skips the listener, because only onClick
 * calls it.
 */
package com.sollenia.oa.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sollenia.oa.R;

public class TaskCreateDialog extends DialogFragment implements View.OnClickListener {
    View btnSchdule;
    View btnMeet;
    View btnWeekly;
    View btnClose;
    /**
     * Optional. Every call site checks for null before calling onDismiss, so leaving it unset is
     * allowed.
     */
    private TaskCreateDialogListener mTaskCreateDialogListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog_NoDim);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        View contentView = initView();
        dialog.setContentView(contentView);

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The content view was inflated with no parent, so its own size does not stretch the
        // window. Forcing MATCH_PARENT on both axes makes the dialog cover the whole screen.
        final Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    private View initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_task_create, null);
        btnSchdule = rootView.findViewById(R.id.btn_schdule);
        btnMeet = rootView.findViewById(R.id.btn_meet);
        btnWeekly = rootView.findViewById(R.id.btn_weekly);
        btnClose = rootView.findViewById(R.id.close_view);

        btnSchdule.setOnClickListener(this);
        btnMeet.setOnClickListener(this);
        btnWeekly.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Each shortcut navigates with getActivity() as context, then notifies the listener, then
        // dismisses. A click from any view not matched here does nothing.
        if (v.getId() == R.id.btn_schdule) {
            ARouter.getInstance().build("/calendar/scheduleCreate").navigation(getActivity());
            if (mTaskCreateDialogListener != null) {
                mTaskCreateDialogListener.onDismiss();
            }
            dismiss();
        } else if (v.getId() == R.id.btn_meet) {
            ARouter.getInstance().build("/calendar/meetingCreate").navigation(getActivity());
            if (mTaskCreateDialogListener != null) {
                mTaskCreateDialogListener.onDismiss();
            }
            dismiss();
        } else if (v.getId() == R.id.btn_weekly) {
            ARouter.getInstance().build("/weekly/weeklyCreate").navigation(getActivity());
            if (mTaskCreateDialogListener != null) {
                mTaskCreateDialogListener.onDismiss();
            }
            dismiss();
        } else if (v.getId() == R.id.close_view) {
            if (mTaskCreateDialogListener != null) {
                mTaskCreateDialogListener.onDismiss();
            }
            dismiss();
        }
    }

    public void setTaskCreateDialogListener(TaskCreateDialogListener taskCreateDialogListener) {
        this.mTaskCreateDialogListener = taskCreateDialogListener;
    }

    public interface TaskCreateDialogListener {
        void onDismiss();
    }
}
