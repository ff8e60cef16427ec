/*
 * Runs the login choice screen, offering phone login or WeChat authorization. On every start it
 * clears stored diary and weekly-report drafts. wxLogin sends an auth request, and WXEntryActivity
 * leaves the response and code in static fields that onResume picks up. The code is exchanged for
 * a token and openid, then for the user's profile, and unionid and nickname go to the presenter.
 * The presenter answers through loginWeiXinSuccess, which routes by account count to company
 * selection, straight into MainActivity via enterMain, or to the bind or switch-account screens.
 */
package com.sollenia.oa.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.sollenia.oa.R;
import com.sollenia.oa.persent.LoginWeiXinPresent;
import com.sollenia.oa.wxapi.WXEntryActivity;
import com.sollenia.user.net.NetApi;
import com.sollenia.user.ui.account.CompanySelectActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.Serializable;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.BaseActivity;
import oa.library.model.UserModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.utils.PackageUtils;
import oa.library.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆选择页面
 */
@Route(path = "/user/login")
public class LoginSelectActivity extends BaseActivity<LoginWeiXinPresent> {

    private TextView tv_phone_login, tv_weixin_login;
    private LinearLayout layout_weixin_login;
    /**
     * Filled by getUserMesg and read later in loginWeiXinSuccess, so they only hold values once
     * the profile request has parsed.
     */
    String unionid;
    String nickname;
    String headimgurl;
    /**
     * Set in initData and cleared in onDestroy only while it still points at this object, so
     * destroying an older screen never wipes a newer one's reference.
     */
    public static LoginSelectActivity instance;
    /**
     * Matched in onActivityResult to recognise results coming back from CompanySelectActivity.
     */
    private static final int SELECT_COMPANY_REQUEST_CODE = 1001;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_select;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        instance = this;

        // Runs on every initData, so these draft keys are reset each time this screen is created.
        PreferencesUtils.putObject(this,"key_diary_day_dec",null);//清除日志必填项（每日任务描述）
        PreferencesUtils.putObject(this,"key_diary_next_dec",null);//清除日志必填项（明日想做的事情及目的）
        PreferencesUtils.putObject(this,"key_diary_pic_dec",null);//清除图片上传
        PreferencesUtils.putString(this,"key_diary_problem_dec","");//清除日志问题描述
        PreferencesUtils.putString(this,"key_diary_help_dec","");//清除需要支持
        PreferencesUtils.putObject(this,"key_self_evaluation",null);//清除t自评
        PreferencesUtils.putString(this,"key_self_evaluation_dec",null);//清除自评原因
        PreferencesUtils.putObject(this,"key_weekly_filling",null);
        PreferencesUtils.putObject(this,"key_weekly_filling_confidence",null);//置信度

        layout_weixin_login = (LinearLayout) findViewById(R.id.layout_weixin_login);
        tv_weixin_login = (TextView) findViewById(R.id.tv_weixin_login);
        tv_phone_login = (TextView) findViewById(R.id.tv_phone_login);
        layout_weixin_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxLogin();
            }
        });
        tv_phone_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginSelectActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });

        // Whoever opens this screen may pass a message. Mode "dialog" shows the modal dialog, and
        // any other mode, including null or "toast", falls back to a toast.
        String message = getIntent().getStringExtra("bundle_message");
        if (!TextUtils.isEmpty(message)) {
            String mode = getIntent().getStringExtra("bundle_mode");
            if ("dialog".equals(mode)) {
                showAlertDialog(message);
            } else if ("toast".equals(mode)) {
                showToast(message);
            } else {
                showToast(message);
            }
        }
    }

    /**
     * Single-button dialog: the OK button only dismisses it, and nothing else reacts to the
     * choice.
     */
    private void showAlertDialog(String message) {
        Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_kicout);
        ((TextView) dialog.findViewById(R.id.dialog_content)).setText(message);
        dialog.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * The loading indicator shown here stays up across the token and profile requests and is
     * hidden only when one of them fails or the profile has been parsed.
     */
    public void wxLogin() {
        if (!BaseApplication.mWxApi.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
            return;
        } else {
            //发送授权请求
            showLoading();
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "diandi_wx_login";
            BaseApplication.mWxApi.sendReq(req);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取到用户的code，去请求token
        if (WXEntryActivity.resp != null) {
            if (WXEntryActivity.resp.getType() == 1) {
               WXEntryActivity.resp = null;
               getAccess_token(WXEntryActivity.code);
            }
        }
    }

    /**
     * 第一步获取token
     * @param code
     */
    private void getAccess_token(String code) {
        // The query carries the app id, app secret and the auth code, and the log line prints only
        // the part before '?'.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + BaseApplication.mWxId + "&secret=" + BaseApplication.mWxAppSecret
                + "&code=" + code + "&grant_type=authorization_code";
        // 日志中不输出密钥等查询参数
        Log.e("getAccess_token：",url.substring(0, url.indexOf('?')));
        OkGo.<String>get(url)
                .tag(this)
                .cacheKey("getAccess_token")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("getAccess_token_result:", String.valueOf(response.code()));
                        JSONObject jsonObject = null;
                        try {
                            // A missing "openid" or "access_token" throws JSONException and is
                            // treated like a network error: loading hidden, failure toast. On
                            // success loading stays visible because getUserMesg continues the
                            // flow.
                            jsonObject = new JSONObject(response.body());
                            String openid = jsonObject.getString("openid").toString().trim();
                            String access_token = jsonObject.getString("access_token").toString().trim();
                            getUserMesg(access_token, openid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideLoading();
                            showToast("微信登录失败");
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        hideLoading();
                        showToast("微信登录失败");
                    }
                });
    }

    private void getUserMesg(String access_token, String openid) {
        // The profile request needs the token and openid returned by getAccess_token.
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
        // 日志中不输出 access_token
        Log.e("getUserMesg：",url.substring(0, url.indexOf('?')));
        OkGo.<String>get(url)
                .tag(this)
                .cacheKey("getAccess_token")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body());
                            // Keys are read in order, so if "nickname" is missing, unionid has
                            // already been overwritten before the exception stops the presenter
                            // call.
                            unionid = jsonObject.getString("unionid");
                            nickname = jsonObject.getString("nickname");
                            headimgurl = jsonObject.getString("headimgurl");
                            // Loading is hidden before the presenter call, so any progress shown
                            // during the app's own login comes from the presenter side.
                            hideLoading();
                            /*拿到用户微信登录信息后，调用登录接口*/
                            getP().userWeinXinLogin(unionid,nickname);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideLoading();
                            showToast("微信登录失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        hideLoading();
                        showToast("微信登录失败");
                    }
                });
    }

    /**
     * 微信登陆成功
     */
    public void loginWeiXinSuccess(List<UserModel> userModels, Object result) {
        //保存登录账号列表
        PreferencesUtils.putObject(context,"key_user_list",userModels);
        // Example: two accounts open company selection, one account enters main directly, and zero
        // falls through to reading the "type" field of result.
        int size = ListUtils.getSize(userModels);
        if (size  > 1) {
            //如果存在多账号，跳转到公司选择页面
            Intent intent = new Intent(context,CompanySelectActivity.class);
            // Passes the current company id and the full list, and the chosen account comes back
            // through onActivityResult.
            intent.putExtra("key_company_id",BaseApplication.getInstance().getNowUserCompanyId());
            intent.putExtra("key_user_list", (Serializable) userModels);
            startActivityForResult(intent,SELECT_COMPANY_REQUEST_CODE);
        } else if (size == 1){
            //如果只存在单条账号，强制选中单条账号
            UserModel userModel = userModels.get(0);
            enterMain(userModel);
        } else {
            //存在两种可能：1、unBind 账号未绑定   2、haveBind 账号已绑定
            try {
                // result is turned into text and parsed as JSON. A type other than "unBind" or
                // "haveBind" does nothing, and a parse failure or missing "type" shows the
                // empty-company tip.
                JSONObject jsonObject = new JSONObject(String.valueOf(result));
                String type = jsonObject.getString("type");
                if (type.equals("unBind")){
                    Intent intent = new Intent(context, BindAccountActivity.class);
                    // unionid and headimgurl are the values stored by getUserMesg earlier in this
                    // same flow.
                    intent.putExtra("key_unionid",unionid);
                    intent.putExtra("key_headimg",headimgurl);
                    startActivity(intent);
                } else if (type.equals("haveBind")){
                    Intent intent = new Intent(context, LoginSwitchAccountActivity.class);
                    intent.putExtra("key_unionid",unionid);
                    intent.putExtra("key_headimg",headimgurl);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showToast(R.string.tips_logo_empty_company);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled selections and other request codes are ignored, and a missing "bundle_user"
        // extra leaves the user on this screen.
        if (requestCode == SELECT_COMPANY_REQUEST_CODE && resultCode == RESULT_OK){
            UserModel userModel = (UserModel) data.getSerializableExtra("bundle_user");
            if (userModel != null) {
                enterMain(userModel);
            }

        }
    }

    /**
     * Saves the chosen user as current, flags configuration for refresh, opens MainActivity and
     * finishes this screen. regDev is started only after finish() has been called.
     */
    private void enterMain(UserModel userModel) {
        BaseApplication.getInstance().saveNowUser(userModel);
        PreferencesUtils.putBoolean(BaseApplication.getInstance(),"is_update_configure",true);
        startActivity(new Intent(context, MainActivity.class));
        finish();

        //注册设备
        regDev();
    }

    /**
     * 注册设备
     */
    private void regDev() {
        // Without a stored clientId, device registration is skipped entirely.
        String clientId = PreferencesUtils.getString(context, "clientId");
        if(TextUtils.isEmpty(clientId)) {
            return;
        }

        String appVersionName = PackageUtils.getAppVersionName(this);
        // Sends the clientId and app version name together with the fixed values "android", "app"
        // and "login_in".
        NetApi.getPersonService()
                .regDevice(clientId, appVersionName, "android", "app", "login_in")
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubcriber<DataResponse<Void>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }
                    @Override
                    protected void onFailure(NetError error) {
                        hideLoading();
                        // Removing clientId on failure makes later calls to regDev return early
                        // until a clientId is stored again.
                        PreferencesUtils.remove(context, "clientId");
                    }

                    @Override
                    public void onNext(DataResponse<Void> response) {
                        hideLoading();
                    }

                    @Override
                    protected boolean useCommonErrorHandler() {
                        // Returning false keeps failures away from the shared error handling, so
                        // onFailure alone decides what happens.
                        return false;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public LoginWeiXinPresent newP() {
        return new LoginWeiXinPresent();
    }
}
