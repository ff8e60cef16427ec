/*
 * Settings screen, reachable through the /calendar/settings route. Its one action requests
 * calendar read and write permissions, asks for confirmation, and then sends the device's calendar
 * data, read by SysCalendarUtil, to the schedule service. No presenter is used: the network call
 * runs directly from the activity and is bound to its lifecycle.
 */
package com.sollenia.calendar.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.dfqin.grantor.PermissionListener;
import com.sollenia.calendar.R;
import com.sollenia.calendar.net.NetApi;
import com.sollenia.calendar.utils.SysCalendarUtil;
import com.sollenia.calendar.view.calendar.lunarcalendar.utils.TextUtils;

import oa.library.base.ui.ToolBarActivity;
import oa.library.kit.PermissionManager;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

@Route(path = "/calendar/settings")
public class ScheduleSetActivity extends ToolBarActivity {

    @Override
    public int getContentLayoutId() {
        return R.layout.act_set_schedule;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    /**
     * Click handler for the sync box; any other view id is ignored. The message, filled with the
     * app name, is handed to PermissionManager as the explanation pointing to the system
     * permission settings, and a denial does nothing here.
     */
    public void scheduleClick(View view) {
        if (view.getId() == R.id.cb_asy) {//开启同步
            String message = String.format("在设置-应用-%1$s-权限中开启日历相关权限，以正常使用日历功能", context.getString(R.string.app_name));
            PermissionManager.requestPermission(context, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                    message, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            // Even with permission granted, the sync waits for an explicit yes.
                            // The dialog is not cancelable, so back presses and outside taps
                            // cannot dismiss it.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("");
                            builder.setMessage("是否同步系统日历?");
                            builder.setCancelable(false);
                            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    syncMobileSchedule();
                                }
                            });
                            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {

                        }
                    });

        }
    }

    /**
     * An empty calendar string stops here with a toast, so no empty sync request is sent.
     */
    private void syncMobileSchedule() {
        String calendar = SysCalendarUtil.getCalendar(this);
        if (TextUtils.isEmpty(calendar)) {
            showToast("暂无可同步的系统日历");
            return;
        }
        // The request passes through the API transformer, the scheduler setup and the lifecycle
        // binding, in that order. The lifecycle binding ties the subscription to this activity.
        // The loading view appears in onStart and is hidden in onComplete, and failures are passed
        // to showError.
        NetApi.getScheduleService().syncMobileSchedule(calendar)
                .compose(XApi.<DataResponse<Void>>getApiTransformer())
                .compose(XApi.<DataResponse<Void>>getScheduler())
                .compose(ScheduleSetActivity.this.<DataResponse<Void>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Void>>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        hideLoading();
                    }

                    @Override
                    public void onFailure(NetError error) {
                        showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Void> voidDataResponse) {
                        showToast("同步成功");
                    }
                });
    }

}
