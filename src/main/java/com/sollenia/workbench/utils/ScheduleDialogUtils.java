/*
 * Shows a confirm/cancel AlertDialog with the given message. Confirm dismisses the dialog and then
 * calls BackCallback.quit(); cancel only dismisses. showBackDialog reuses it with a fixed
 * unsaved-changes message.
 */
package com.sollenia.workbench.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class ScheduleDialogUtils {

    public static void showDelDialog(Activity activity, String message, final ScheduleDialogUtils.BackCallback backCallback) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity); //先得到构造器
        builder.setMessage(message); //设置内容
        //设置确定按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //参数which是表示按钮的某个值
                dialog.dismiss();
                // Runs after the dismiss and only on confirm; a null backCallback fails here, not
                // when the dialog is built.
                backCallback.quit();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        builder.create().show(); //创建对话框，并显示出来

    }

    /** Asks before leaving an edit with unsaved changes; confirm calls backCallback.quit(). */
    public static void showBackDialog(Activity activity, final ScheduleDialogUtils.BackCallback backCallback) {
        showDelDialog(activity, "内容尚未保存，确定退出？", backCallback);
    }

    public interface BackCallback {
        /**
         * 触发事件
         */
        void quit();
    }
}
