/*
 * Shows a full-screen chooser with two create actions and a close control. Either action uses
 * ARouter, from the hosting activity, to open the route for creating a schedule or a meeting. Each
 * of the three controls then tells the optional TaskCreateDialogListener and dismisses the dialog.
 * A cancel by back key or by an outside touch skips onClick, so the listener hears only about
 * closings made through these buttons.
 */
package com.sollenia.workbench.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sollenia.workbench.R;

/**
 * 创建工作台弹窗
 */
public class CreatTaskDialog extends DialogFragment implements View.OnClickListener {

    View btnSchdule, btnMeet, btnClose;
    private TaskCreateDialogListener mTaskCreateDialogListener;

    /**
     * The view is inflated and wired here, so the three buttons exist as soon as the dialog is
     * created.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog_NoDim);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(initView());

        return dialog;
    }

    /**
     * The size is applied each time the fragment resumes, stretching the window to fill the screen
     * in both directions.
     */
    @Override
    public void onResume() {
        super.onResume();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * Uses the ids btn_schdule, btn_meet and close_view from task_create_dialog; onClick tells the
     * buttons apart by these same ids.
     */
    private View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.task_create_dialog, null);
        btnSchdule = view.findViewById(R.id.btn_schdule);
        btnMeet = view.findViewById(R.id.btn_meet);
        btnClose = view.findViewById(R.id.close_view);
        btnSchdule.setOnClickListener(this);
        btnMeet.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        return view;
    }

    /**
     * All three branches end the same way: notify the listener if one is set, then dismiss.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_schdule) {
            ARouter.getInstance()
                .build("/calendar/scheduleCreate")
                .navigation(getActivity());
            if (mTaskCreateDialogListener != null) {
                mTaskCreateDialogListener.onDismiss();
            }
            this.dismiss();
        } else if (v.getId() == R.id.btn_meet) {
            ARouter.getInstance()
                .build("/calendar/meetingCreate")
                .navigation(getActivity());
            if (mTaskCreateDialogListener != null) {
                mTaskCreateDialogListener.onDismiss();
            }
            this.dismiss();
        } else if (v.getId() == R.id.close_view) {
            if (mTaskCreateDialogListener != null) {
                mTaskCreateDialogListener.onDismiss();
            }
            this.dismiss();
        }
    }

    /**
     * The listener is optional; with none set, the buttons still navigate and dismiss.
     */
    public void setTaskCreateDialogListener(TaskCreateDialogListener listener) {
        this.mTaskCreateDialogListener = listener;
    }

    public interface TaskCreateDialogListener {
        void onDismiss();
    }
}
