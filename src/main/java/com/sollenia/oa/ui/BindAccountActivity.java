/*
 * Logs in with a phone number and an SMS code, sending along the unionid and headimgurl extras
 * from the starting Intent, then routes the user by the company list the server returns. getCode
 * asks the server to send a code and keeps the codeKey and encryptData it returns. check later
 * sends those two values unchanged with the login request. A login that returns more than one
 * UserModel opens company selection for a result, a single one enters MainActivity directly, and
 * none shows a hint dialog. enterMain saves the chosen user, finishes the login screens and this
 * one, then registers the device's client id with regDev.
 */
package com.sollenia.oa.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sollenia.oa.R;
import com.sollenia.user.net.NetApi;
import com.sollenia.user.ui.account.CompanySelectActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oa.library.adapter.SmsCodeCount;
import oa.library.base.BaseApplication;
import oa.library.base.ui.ToolBarActivity;
import oa.library.model.UserModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.utils.PackageUtils;
import oa.library.utils.PreferencesUtils;
import oa.library.utils.StringUtils;

/**
 * 绑定已有账号
 *
 */
public class BindAccountActivity extends ToolBarActivity implements View.OnClickListener {
    EditText et_phone, et_code;
    TextView tv_getcode, tv_bind_account;

    /**
     * Set only by getCode's onNext from the response map, and cleared to empty when a code request
     * starts or fails. Before any request they are null, and check passes them to the login as
     * they are.
     */
    private String codeKey, encryptData;
    /**
     * Created lazily by setTimer and reused for every later code request; onDestroy cancels it if
     * it exists.
     */
    SmsCodeCount sms;
    String unionid, headimgurl;

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_bind_account;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Either extra is null when the caller did not supply it; both are passed straight through
        // to loginBySmsCode.
        unionid = getIntent().getStringExtra("key_unionid");
        headimgurl = getIntent().getStringExtra("key_headimg");
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);

        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        tv_bind_account = (TextView) findViewById(R.id.tv_bind_account);

        tv_getcode.setOnClickListener(this);
        tv_bind_account.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bind_account:
                check();
                break;
            case R.id.tv_getcode:
                // A blank phone and a malformed phone get different toasts, and only a number
                // passing both checks triggers a code request.
                String phone = et_phone.getText().toString().trim();
                if (StringUtils.isBlank(phone)) {
                    showToast(getString(R.string.hint_input_phone));
                    return;
                } else if (!StringUtils.isPhone(phone)) {
                    showToast(getString(R.string.hint_error_phone_is_wrong));
                    return;
                } else {
                    getCode(phone);
                }
                break;
        }
    }

    private static final int SELECT_COMPANY_REQUEST_CODE = 1001;

    /**
     * Validation stops at the first failure: a phone failing isPhone shows the wrong-phone toast,
     * and an empty code shows the code error. The code is otherwise not checked locally, so any
     * non-empty text is sent.
     */
    private void check() {
        String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        if (!StringUtils.isPhone(phone)) {
            showToast(getString(R.string.hint_error_phone_is_wrong));
        } else if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.error_code_wrong));
        } else {
            userCodeLogin(phone, code, codeKey, encryptData, unionid, headimgurl);
        }
    }

    public void getCode(String phone) {
        // Requests an SMS code for the "login" purpose, with null as the second argument. The
        // subscription is bound to this activity's lifecycle, so callbacks stop once it is
        // destroyed.
        NetApi.getPersonService().sendSms(phone, null, "login")
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(this.<DataResponse<Map<String, String>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Map<String, String>>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        // Clearing at start means a stale key from an earlier request is never
                        // paired with a code from this one if this request fails.
                        codeKey = "";
                        encryptData = "";
                    }

                    @Override
                    public void onFailure(NetError e) {
                        codeKey = "";
                        encryptData = "";
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<Map<String, String>> dataResponse) {
                        // A response without data is turned into a NoDataError failure. The
                        // countdown starts only after a successful send.
                        if (dataResponse.data != null) {
                            codeKey = dataResponse.data.get("codeKey");
                            encryptData = dataResponse.data.get("encryptData");
                            showToast(R.string.get_code_success);
                            setTimer();
                        } else {
                            showError(new NetError("获取验证码失败", NetError.NoDataError));
                        }
                    }
                });
    }

    private void setTimer() {
        if (sms == null) {
            // 60000 ms total with a 1000 ms tick gives a 60-step countdown shown on the get-code
            // button view.
            sms = new SmsCodeCount(60000, 1000, this, tv_getcode);
        }
        sms.start();
    }

    public void userCodeLogin(final String phone, String userCode, String codeKey, String encryptData, String unionid, String headimgurl) {
        // Login errors bypass the common handler because useCommonErrorHandler returns false;
        // onFailure hides the loading indicator and shows the error itself.
        NetApi.getPersonService().loginBySmsCode(phone, userCode, codeKey, encryptData, unionid, headimgurl)
                .compose(XApi.<DataResponse<Object>>getApiTransformer())
                .compose(XApi.<DataResponse<Object>>getScheduler())
                .compose(this.<DataResponse<Object>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Object>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    protected boolean useCommonErrorHandler() {
                        return false;
                    }

                    @Override
                    public void onFailure(NetError e) {
                        hideLoading();
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<Object> dataResponse) {
                        hideLoading();

                        // The phone is saved as last_phone before the response is parsed, so it is
                        // stored even when the account has no companies.
                        PreferencesUtils.putString(context, "last_phone", phone);
                        List data = new ArrayList();
                        // Only a List payload is converted: it is serialised back to JSON with
                        // Gson and parsed into UserModel objects. A null, String or other payload
                        // leaves the list empty, which leads to the no-company dialog.
                        if (dataResponse.data != null && !(dataResponse.data instanceof String)) {
                            if (dataResponse.data instanceof List) {
                                data = ListUtils.getObjectList(new Gson().toJson(dataResponse.data), UserModel.class);
                            }
                        }
                        loginSuccess(data);
                    }
                });
    }

    public void loginSuccess(List<UserModel> list) {

        // 储存用户公司列表
        PreferencesUtils.putObject(context, "key_user_list", list);

        // For example, three UserModels open CompanySelectActivity with the current company id and
        // the whole list. The selection returns through onActivityResult.
        if (ListUtils.getSize(list) > 1) {        // 选择公司
            Intent intent = new Intent(context, CompanySelectActivity.class);
            intent.putExtra("key_company_id", BaseApplication.getInstance().getNowUserCompanyId());
            intent.putExtra("key_user_list", (Serializable) list);
            startActivityForResult(intent, SELECT_COMPANY_REQUEST_CODE);
        } else if (ListUtils.getSize(list) == 1) { // 不用选择公司,直接进入
            enterMain(list.get(0));
        } else {                                              // 没有
            final Dialog dialog = new Dialog(this, R.style.DefaultDialog);
            dialog.setContentView(R.layout.dialog_login_hint);
            dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the company-selection request is handled. A missing
        // bundle_user leaves the user on this screen.
        if (requestCode == SELECT_COMPANY_REQUEST_CODE && resultCode == RESULT_OK) {
            // 返回值
            UserModel model = (UserModel) data.getSerializableExtra("bundle_user");
            if (model != null) {
                enterMain(model);
            }
        }
    }

    /**
     * 进入主页
     *
     * @param userModel 用户对象
     */
    private void enterMain(final UserModel userModel) {
        // The user is saved before MainActivity starts so the next screen reads the new current
        // user. Any open login screens reachable through their static instance fields are finished
        // so back navigation cannot return to them.
        BaseApplication.getInstance().saveNowUser(userModel);
        // 切换公司修改标记，以便切换公司后，刷新数据
        PreferencesUtils.putBoolean(BaseApplication.getInstance(), "is_update_configure", true);
        startActivity(new Intent(context, MainActivity.class));
        if (LoginSelectActivity.instance != null) {
            LoginSelectActivity.instance.finish();
        }
        if (LoginSwitchAccountActivity.instance != null) {
            LoginSwitchAccountActivity.instance.finish();
        }
        finish();
        // Runs after finish(); the registration request is not bound to the lifecycle, so it still
        // completes after this activity closes.
        regDev();
    }

    /**
     * 登录后，上传客户端设备号
     */
    private void regDev() {
        String Cid = PreferencesUtils.getString(context, "clientId");
        // Without a stored clientId there is nothing to register. A failed registration removes
        // the stored clientId, so later logins skip this step until it is saved again.
        if (TextUtils.isEmpty(Cid)) {
            return;
        }
        String api = "app";
        String version = PackageUtils.getAppVersionName(this);
        String deviceType = "android";
        String event = "login_in";
        NetApi.getPersonService().regDevice(Cid, version, deviceType, api, event)
                .compose(XApi.<DataResponse<Void>>getApiTransformer())
                .compose(XApi.<DataResponse<Void>>getScheduler())
                .subscribe(new ApiSubcriber<DataResponse<Void>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    protected boolean useCommonErrorHandler() {
                        return false;
                    }

                    @Override
                    protected void onFailure(NetError e) {
                        hideLoading();
                        PreferencesUtils.remove(context, "clientId");
                    }

                    @Override
                    public void onNext(DataResponse<Void> resp) {
                        hideLoading();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sms != null) {
            sms.cancel();
        }
    }
}
