package com.sollenia.approval.ui;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens one approval. The screen is OutDetailsActivity, which carries /approval/approvalDetail;
 * the list screens reach it through here with the same extras the route callers send.
 */
public class ApprovalDetailsActivity {

    /**
     * The three flags are (may remind, may cancel, may approve): the lists pass (initiate,
     * initiateTab, approveTab), (false, false, !isFinish) and (isInitiate, showReCall, false).
     */
    public static void launch(Activity activity, String startEmpId, String taskId, String processInstanceId, String scene,
                              boolean isCanReminder, boolean isCancel, boolean isCanApproval) {
        Intent intent = new Intent(activity, OutDetailsActivity.class);
        intent.putExtra("startEmpId", startEmpId);
        intent.putExtra("taskId", taskId);
        intent.putExtra("processInstanceId", processInstanceId);
        intent.putExtra("scene", scene);
        intent.putExtra("isCanReminder", isCanReminder);
        intent.putExtra("isCancel", isCancel);
        intent.putExtra("isCanApproval", isCanApproval);
        activity.startActivity(intent);
    }
}
