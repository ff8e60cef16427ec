/*
 * Runs the login screen: a user signs in by phone and password or by phone and SMS code, and
 * WeChat OAuth is used either to log in directly or to bind WeChat to an account. Password and
 * code login go through getP(), which reports back through isGetCode, loginSuccess and
 * loginWeiXinSuccess. The WeChat path starts at the hint dialog from wxLogin and resumes in
 * onResume once WXEntryActivity has stored a response. It then trades the code for a token in
 * getAccess_token and fetches the profile in getUserMesg. Each successful path ends either in
 * CompanySelectActivity, when there are several accounts, or in enterMain, which saves the user,
 * opens MainActivity and registers the device.
 */
package com.sollenia.oa.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.sollenia.oa.R;
import com.sollenia.oa.persent.LoginPresent;
import com.sollenia.oa.wxapi.WXEntryActivity;
import com.sollenia.user.net.NetApi;
import com.sollenia.user.ui.account.CompanySelectActivity;
import com.sollenia.user.ui.account.ForgetPwdActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */

public class LoginActivity extends ToolBarActivity<LoginPresent> implements View.OnClickListener {

    private EditText et_phone, et_pswd;
    private TextView tv_login, tv_forget_pswd;
    private TextView tv_getcode;
    private ImageView imv_show_pwd;
    private ImageView imv_clear;
    private EditText et_code;
    /**
     * Not read or written anywhere in this class.
     */
    private boolean isShowPwd = true;
    /**
     * unionid, nickname and headimgurl are filled by getUserMesg; loginWeiXinSuccess later passes
     * unionid and headimgurl to BindAccountActivity.
     */
    String unionid;
    String nickname;
    String headimgurl;
    /**
     * Static handle to the live screen, set in initData and cleared in onDestroy only while it
     * still points at this object.
     */
    public static LoginActivity instance;
    /**
     * Created on the first successful code request and reused afterwards; cancelled in onDestroy.
     */
    SmsCodeCount sms;
    /**
     * codeKey and encryptData come from the last isGetCode call and are sent along with the SMS
     * code; both stay null until a code has been requested on this screen.
     */
    private String codeKey;
    private String encryptData;
    LinearLayout layout_code_login;
    LinearLayout layout_password_login;
    TextView tv_login_way;
    /**
     * The WeChat hint dialog built by wxLogin; getUserMesg dismisses it before binding.
     */
    Dialog dialog;
    private static final int BIND_ACCOUNT_CODE = 1000;
    /**
     * Accounts from the last password or code login. When it is empty, a WeChat profile is used
     * for WeChat login; when it is not, the profile is bound to list.get(0)'s token.
     */
    List<UserModel> list = new ArrayList<>();
    private static final int SELECT_COMPANY_REQUEST_CODE = 1001;

    @Override
    public LoginPresent newP() {
        return new LoginPresent();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        instance = this;
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pswd = (EditText) findViewById(R.id.et_pswd);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_forget_pswd = (TextView) findViewById(R.id.tv_forget_pswd);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        layout_code_login = (LinearLayout) findViewById(R.id.layout_code_login);
        layout_password_login = (LinearLayout) findViewById(R.id.layout_password_login);
        tv_login_way = (TextView) findViewById(R.id.tv_login_way);
        tv_login_way.setOnClickListener(this);
        tv_getcode.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_forget_pswd.setOnClickListener(this);
        // Prefills the phone saved under "last_phone" and puts the cursor after its last
        // character.
        String phone = PreferencesUtils.getString(this, "last_phone");
        et_phone.setText(phone);
        et_phone.setSelection(et_phone.getText().length());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                check();
                break;
            case R.id.tv_forget_pswd:
                Intent intent = new Intent(this, ForgetPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_getcode:
                // A code is only requested for a non-blank phone that passes StringUtils.isPhone;
                // otherwise the matching toast explains why.
                String phone = et_phone.getText().toString().trim();
                if (StringUtils.isBlank(phone)) {
                    showToast(getString(R.string.hint_input_phone));
                } else if (!StringUtils.isPhone(phone)) {//		错误的手机号码
                    showToast(getString(R.string.hint_error_phone_is_wrong));
                } else {
                    getP().getCode(phone);
                }
                break;
            case R.id.tv_login_way:
                // Switches between the two modes, and the forget-password link shows only in
                // password mode. From password mode (code layout GONE) it opens code mode and
                // labels the button for going back; from code mode it switches back only if the
                // password layout is GONE.
                if (layout_code_login.getVisibility() == View.GONE) {
                    layout_code_login.setVisibility(View.VISIBLE);
                    layout_password_login.setVisibility(View.GONE);
                    tv_forget_pswd.setVisibility(View.GONE);
                    tv_login_way.setText("账号密码登录");
                } else {
                    if (layout_password_login.getVisibility() == View.GONE) {
                        layout_password_login.setVisibility(View.VISIBLE);
                        layout_code_login.setVisibility(View.GONE);
                        tv_forget_pswd.setVisibility(View.VISIBLE);
                        tv_login_way.setText("手机验证码登录");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 微信登录
     */
    public void wxLogin() {
        // A new dialog is built on every call, and the field keeps the latest one so getUserMesg
        // can dismiss it.
        dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_weixin_hint);
        View btn_ok = dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseApplication.mWxApi.isWXAppInstalled()) {
                    showToast("您还未安装微信客户端");
                } else {
                    // send oauth request
                    SendAuth.Req req = new SendAuth.Req();
                    // The userinfo scope is what lets getUserMesg later read unionid, nickname and
                    // headimgurl. The reply arrives through WXEntryActivity and is picked up in
                    // onResume.
                    req.scope = "snsapi_userinfo";
                    req.state = "diandi_wx_login";
                    BaseApplication.mWxApi.sendReq(req);
                }
            }
        });
        View btn_canle = dialog.findViewById(R.id.btn_canle);
        btn_canle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 登录
     */
    private void check() {
        // Checks in a fixed order: the phone first, then the field of whichever mode is visible.
        // For example, an invalid phone in code mode stops at the phone toast even when the code
        // is empty.
        String phone = et_phone.getText().toString().trim();
        String psw = et_pswd.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        if (!StringUtils.isPhone(phone)) {//		错误的手机号码
            showToast(getString(R.string.hint_error_phone_is_wrong));
        } else if (layout_password_login.getVisibility() == View.VISIBLE && TextUtils.isEmpty(psw)) {//		账号密码错误
            showToast(getString(R.string.error_password_wrong));
        } else if (layout_code_login.getVisibility() == View.VISIBLE && TextUtils.isEmpty(code)) {//		验证码错误
            showToast(getString(R.string.error_code_wrong));
        } else {
            // Which login runs is decided by which layout is visible. In code mode the stored
            // codeKey and encryptData go with the code.
            if (layout_password_login.getVisibility() == View.VISIBLE)
                getP().userLogin(phone, psw);
            else if (layout_code_login.getVisibility() == View.VISIBLE)
                getP().userCodeLogin(phone, code, codeKey, encryptData);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a stored response of type 1 is handled. It is cleared before the token request, so
        // later resumes do not exchange the same code again.
        if (WXEntryActivity.resp != null && WXEntryActivity.resp.getType() == 1) {
            WXEntryActivity.resp = null;
            getAccess_token(WXEntryActivity.code);
        }
    }

    /**
     * Called after a code has been sent; keeps the two keys for check() and starts the resend
     * countdown.
     */
    public void isGetCode(String codeKey, String encryptData) {
        this.codeKey = codeKey;
        this.encryptData = encryptData;
        showToast(R.string.get_code_success);
        setTimer();
    }

    private void setTimer() {
        // 60000 ms total with a 1000 ms tick, so the countdown shown on tv_getcode runs for 60
        // one-second steps. A later success restarts the same timer.
        if (sms == null)
            sms = new SmsCodeCount(60000, 1000,
                    this, tv_getcode);
        sms.start();
    }


    private void getAccess_token(String code) {
        // Exchanges the OAuth code for access_token and openid; the log line masks the secret and
        // the code.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + BaseApplication.mWxId + "&secret=" + BaseApplication.mWxAppSecret + "&code=" + code + "&grant_type=authorization_code";
        Log.e("getAccess_token：", "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + BaseApplication.mWxId + "&secret=***&code=***&grant_type=authorization_code");
        OkGo.<String>get(url)
                .tag(this)
                .cacheKey("getAccess_token")            //设置当前请求的缓存key
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("getAccess_token_result:", String.valueOf(response.code()));
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // getString throws JSONException when a key is absent, for example on
                            // an error body without openid. The catch below turns that into the
                            // failure toast.
                            String openid = jsonObject.getString("openid").toString().trim();
                            String access_token = jsonObject.getString("access_token").toString().trim();

                            getUserMesg(access_token, openid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast("微信登录失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        showToast("微信登录失败");
                    }
                });
    }

    private void getUserMesg(String access_token, String openid) {
        // Reads the WeChat profile with the token and openid from getAccess_token.
        String uRL = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
        Log.e("getUserMesg：", "https://api.weixin.qq.com/sns/userinfo?access_token=***&openid=" + openid);
        OkGo.<String>get(uRL)
                .tag(this)
                .cacheKey("getAccess_token")            //设置当前请求的缓存key
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Any of the three keys being absent throws and ends in the failure
                            // toast; fields already assigned keep their new values.
                            unionid = jsonObject.getString("unionid");
                            nickname = jsonObject.getString("nickname");
                            headimgurl = jsonObject.getString("headimgurl");
                            // An empty list means no account is logged in yet, so the profile is
                            // used to log in. Otherwise the dialog is closed and WeChat is bound
                            // to the first account's token.
                            if (ListUtils.isEmpty(list))
                                getP().userWeinXinLogin(unionid, nickname);
                            else {
                                if (dialog.isShowing())
                                    dialog.dismiss();
                                getP().userBindWeinXinLogin(unionid, nickname, list.get(0).getToken(), headimgurl);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast("微信登录失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        showToast("微信登录失败");
                    }

                });
    }

    /**
     * More than one account opens company selection, exactly one enters the main screen, and an
     * empty or null list does nothing.
     */
    public void loginBindSuccess(List<UserModel> result) {
        if (ListUtils.getSize(result) > 1) {//登录成功选择企业
            Intent intent = new Intent(context, CompanySelectActivity.class);
            intent.putExtra("key_company_id", BaseApplication.getInstance().getNowUserCompanyId());
            intent.putExtra("key_user_list", (Serializable) result);
            startActivityForResult(intent, SELECT_COMPANY_REQUEST_CODE);
        } else if(ListUtils.getSize(result)==1){//有且仅有一家公司 直接登录
            enterMain(result.get(0));
        }
    }

    /**
     * Stores the accounts for a later bind and in preferences. Only the first entry's isBindWx
     * flag decides whether the WeChat prompt appears before continuing. An empty result shows the
     * login hint dialog.
     */
    public void loginSuccess(List<UserModel> result, Object data) {
        list = result;
        PreferencesUtils.putObject(context, "key_user_list", result);
        if (ListUtils.getSize(result) > 1) { //有多家公司
            if (!result.get(0).isBindWx()) {
                wxLogin();
            } else {
                Intent intent = new Intent(context, CompanySelectActivity.class);
                intent.putExtra("key_company_id", BaseApplication.getInstance().getNowUserCompanyId());
                intent.putExtra("key_user_list", (Serializable) result);
                startActivityForResult(intent, SELECT_COMPANY_REQUEST_CODE);
            }
        } else if (ListUtils.getSize(result) == 1) {//只有一家公司
            if (!result.get(0).isBindWx()) {
                wxLogin();
            } else {
                enterMain(result.get(0));
            }
        } else {
            // A local dialog, so the WeChat dialog in the field is left untouched.
            final Dialog dialog = new Dialog(this, R.style.DefaultDialog);
            dialog.setContentView(R.layout.dialog_login_hint);
            View btn_ok = dialog.findViewById(R.id.btn_ok);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * With no accounts, the "type" in data decides the next step: "unBind" opens
     * BindAccountActivity with the WeChat ids, and "haveBind" shows the hint dialog. Any other
     * type does nothing, and data that is not JSON ends in the empty-company toast.
     */
    public void loginWeiXinSuccess(List<UserModel> result, Object data) {
        PreferencesUtils.putObject(context, "key_user_list", result);
        if (ListUtils.getSize(result) > 1) { //有多家公司
            Intent intent = new Intent(context, CompanySelectActivity.class);
            intent.putExtra("key_company_id", BaseApplication.getInstance().getNowUserCompanyId());
            intent.putExtra("key_user_list", (Serializable) result);
            startActivityForResult(intent, SELECT_COMPANY_REQUEST_CODE);
        } else if (ListUtils.getSize(result) == 1) {//只有一家公司
            enterMain(result.get(0));
        } else {
            try {
                JSONObject jsonObject = new JSONObject(String.valueOf(data));
                String type = jsonObject.getString("type");
                if (type.equals("unBind")) {//需要绑定账号
                    Intent intent = new Intent(context, BindAccountActivity.class);
                    intent.putExtra("key_unionid", unionid);
                    intent.putExtra("key_headimg", headimgurl);
                    startActivityForResult(intent, BIND_ACCOUNT_CODE);
                } else if (type.equals("haveBind")) {//重复绑定
                    final Dialog dialog = new Dialog(this, R.style.DefaultDialog);
                    dialog.setContentView(R.layout.dialog_login_hint);
                    View btn_ok = dialog.findViewById(R.id.btn_ok);
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showToast(R.string.tips_logo_empty_company);
            }
        }
    }


    /**
     * Saves the chosen user, raises the is_update_configure flag and opens MainActivity. It then
     * closes both the login-select screen and this one before registering the device.
     */
    private void enterMain(UserModel result) {
        BaseApplication.getInstance().saveNowUser(result);
        PreferencesUtils.putBoolean(BaseApplication.getInstance(), "is_update_configure", true);
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        if (LoginSelectActivity.instance != null) {
            LoginSelectActivity.instance.finish();
        }
        finish();
        regDev();

    }

    private void regDev() {
        // Registration is skipped when no clientId is stored.
        String clientId = PreferencesUtils.getString(context, "clientId");

        if (TextUtils.isEmpty(clientId)) {
            return;
        } else {
            String version = PackageUtils.getAppVersionName(this);
            NetApi.getPersonService().regDevice(clientId, version, "android", "app", "login_in")
                    .compose(XApi.<DataResponse<Void>>getApiTransformer())
                    .compose(XApi.<DataResponse<Void>>getScheduler())
                    .subscribe(new ApiSubcriber<DataResponse<Void>>() {

                        @Override
                        protected void onStart() {
                            super.onStart();
                            showLoading();
                        }

                        @Override
                        protected void onFailure(NetError error) {
                            hideLoading();
                            // Drops the stored clientId after a failed registration, so later
                            // logins skip regDev until a clientId is stored again.
                            PreferencesUtils.remove(context, "clientId");
                        }

                        @Override
                        public void onNext(DataResponse<Void> object) {
                            hideLoading();
                        }

                        @Override
                        protected boolean useCommonErrorHandler() {
                            return false;
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from company selection is acted on, and a missing bundle_user is
        // ignored.
        if (requestCode == SELECT_COMPANY_REQUEST_CODE && resultCode == RESULT_OK) {
            UserModel user = (UserModel) data.getSerializableExtra("bundle_user");
            if (user != null)
                enterMain(user);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer ticks into tv_getcode after the screen is gone.
        if (sms != null)
            sms.cancel();
        // Clears the static handle only if it still refers to this screen, so a newer
        // LoginActivity that set it in the meantime keeps its reference.
        if (instance == this)
            instance = null;
    }
}
