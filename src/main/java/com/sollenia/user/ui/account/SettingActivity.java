/*
 * Settings hub. viewClick dispatches by view id to account security, notification settings, the
 * "/calendar/settings" route, company selection, the about page, cache clearing and logout.
 * Company selection is started for a result, and on RESULT_OK the company label is re-read from
 * BaseApplication's current user, which CompanySelectActivity has already replaced. Cache clearing
 * and logout each ask for confirmation in a dialog first. Logout reports the device's logout to
 * the server and exits the app whether that request succeeds or fails.
 */
package com.sollenia.user.ui.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sollenia.user.R;
import com.sollenia.user.net.NetApi;

import java.io.Serializable;

import oa.library.base.BaseApplication;
import oa.library.base.ProConfig;
import oa.library.base.ui.ToolBarActivity;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.PackageUtils;
import oa.library.utils.PreferencesUtils;

/**
 * 设置主界面
 */

public class SettingActivity extends ToolBarActivity {
    private static final int SELECT_COMPANY_REQUEST_CODE = 100;
    TextView tv_company;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tv_company = findViewById(R.id.tv_company);
        // The label is set once here; afterwards only onActivityResult refreshes it.
        tv_company.setText(BaseApplication.getInstance().getNowUser().getCompanyName());
    }

    public void viewClick(View v) {
        // The clicked view's id is matched against the rows below, and an id that matches none of
        // them does nothing.
        int id = v.getId();
        if (id == R.id.rl_safe) {// 账号安全
            Intent intent = new Intent(context, AccountSecureActivity.class);
            startActivity(intent);

        } else if (id == R.id.rl_message) {// 消息提醒
            Intent intent = new Intent(context, NoticeSettingActivity.class);
            startActivity(intent);
        } else if (id == R.id.rl_date) {// 个人日程设置
            ARouter.getInstance().build("/calendar/settings").navigation();
        } else if (id == R.id.rl_company) {// 公司设置
            Intent intent = new Intent(context, CompanySelectActivity.class);
            // Passes the current company id and the user list stored in preferences under
            // "key_user_list", which are the extras CompanySelectActivity reads.
            intent.putExtra("key_company_id", BaseApplication.getInstance().getNowUserCompanyId());
            intent.putExtra("key_user_list", (Serializable) PreferencesUtils.getObject(context, "key_user_list"));
            startActivityForResult(intent, SELECT_COMPANY_REQUEST_CODE);
        } else if (id == R.id.rl_about) {// 关于
            Intent intent = new Intent(context, AboutworkActivity.class);
            startActivity(intent);
        } else if (id == R.id.rl_clear) {// 清除缓存
            AlertDialog.Builder ab = new AlertDialog.Builder(context);
            ab.setMessage("确定清除缓存吗?");
            ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // clearCache returns immediately because its work runs on a separate thread,
                    // so the dialog closes without waiting.
                    clearCache();
                    dialogInterface.dismiss();
                }
            });
            ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            ab.create().show();
        } else if (id == R.id.btn_login_out) {// 退出
            AlertDialog.Builder ab = new AlertDialog.Builder(context);
            ab.setMessage("退出后，您将不再收到来自" + getString(R.string.app_name) + "的消息");
            ab.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    logout();
                }
            });
            ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            ab.create().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a real company switch refreshes the label; picking the same company finishes
        // without RESULT_OK.
        if (requestCode == SELECT_COMPANY_REQUEST_CODE && resultCode == RESULT_OK) {
            tv_company.setText(BaseApplication.getInstance().getNowUser().getCompanyName());
        }
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // ProConfig.clearCache runs on a new background thread. The toast is posted back with
        // runOnUiThread because UI calls must run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ProConfig.getInstance().clearCache();
                SettingActivity.this.runOnUiThread(() -> SettingActivity.this.showToast(R.string.clear_cache_tips));
            }
        }).start();
    }

    private void logout() {

        String clientId = PreferencesUtils.getString(context, "clientId");
        String appVersionName = PackageUtils.getAppVersionName(this);
        // Reports this device's logout to the server, using the stored "clientId", the app version
        // name, and the fixed "android", "app" and "login_out" values.
        NetApi.getPersonService().regDevice(clientId, appVersionName, "android", "app", "login_out")
                .compose(XApi.getApiTransformer()).compose(XApi.getScheduler()).compose(bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Void>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    protected void onFailure(NetError e) {
                        // Failure exits the same way as success, so a network error does not stop
                        // the logout.
                        hideLoading();
                        BaseApplication.getInstance().exitApp(true, null, null);
                    }

                    @Override
                    public void onNext(DataResponse<Void> response) {
                        hideLoading();
                        BaseApplication.getInstance().exitApp(true, null, null);
                    }

                    @Override
                    protected boolean useCommonErrorHandler() {
                        return false;
                    }
                });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_me_setting;
    }

    @Override
    public Object newP() {
        return null;
    }
}
