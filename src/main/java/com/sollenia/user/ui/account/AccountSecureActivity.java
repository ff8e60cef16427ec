/*
 * Shows the signed-in user's phone and linked WeChat nickname, and routes taps to phone change,
 * password change or WeChat binding. Binding runs across activities: onClick sends a WeChat auth
 * request, WXEntryActivity keeps the response and code in static fields, and onResume picks them
 * up when this screen comes back. onResume then trades the code for an access token and fetches
 * the user's unionid and nickname. It sends them to the backend with rebindWx, and on success
 * updates both the label and the cached user.
 */
package com.sollenia.user.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.sollenia.oa.wxapi.WXEntryActivity;
import com.sollenia.user.R;
import com.sollenia.user.net.NetApi;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import oa.library.base.BaseApplication;
import oa.library.base.ui.ToolBarActivity;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSecureActivity extends ToolBarActivity implements View.OnClickListener {
    @Override
    public int getContentLayoutId() {
        return R.layout.act_account_secure;
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * Both labels are read from the current user held by BaseApplication when the screen is set
     * up; after that, only a successful bind changes the WeChat label.
     */
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        ll_change_pwd = (LinearLayout) findViewById(R.id.ll_change_pwd);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        ll_ll_weixin_bind = (LinearLayout) findViewById(R.id.ll_ll_weixin_bind);
        tv_ll_weixin_bind = (TextView) findViewById(R.id.tv_ll_weixin_bind);

        tv_phone.setText(BaseApplication.getInstance().getNowUser().getMobile());
        tv_ll_weixin_bind.setText(BaseApplication.getInstance().getNowUser().getWxNickName());
        ll_phone.setOnClickListener(this);
        ll_change_pwd.setOnClickListener(this);
        ll_ll_weixin_bind.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // One listener serves all three rows, so the handler dispatches on the view id.
        int id = v.getId();
        if (id == R.id.ll_phone) {
            startActivity(new Intent(context, ChangePhoneActivity.class));
        } else if (id == R.id.ll_change_pwd) {
            startActivity(new Intent(context, ChangePSWDActivity.class));
        } else if (id == R.id.ll_ll_weixin_bind) {
            // Without the WeChat client the auth request has nothing to handle it, so the user
            // gets a toast and no request is sent.
            if (!BaseApplication.mWxApi.isWXAppInstalled()) {
                showToast("您还未安装微信客户端");
                return;
            }
            // The userinfo scope is what lets getUserMesg read the unionid and nickname later. The
            // answer comes back asynchronously through WXEntryActivity, not to this method.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "diandi_wx_login";
            BaseApplication.mWxApi.sendReq(req);
        }
    }

    private LinearLayout ll_phone;
    private LinearLayout ll_change_pwd;
    private TextView tv_phone;
    private LinearLayout ll_ll_weixin_bind;
    private TextView tv_ll_weixin_bind;

    @Override
    protected void onResume() {
        super.onResume();
        // The static response is cleared before the token call so a later resume cannot send the
        // same code twice. Only send-auth responses are handled here; other response types are
        // left in place.
        if (WXEntryActivity.resp != null && WXEntryActivity.resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            WXEntryActivity.resp = null;
            getAccess_token(WXEntryActivity.code);
        }
    }

    /**
     * Exchanges the one-time code for an access token and openid at the WeChat OAuth endpoint,
     * with caching off. A body missing either key throws JSONException and shows the failure
     * toast, and a network error shows the same toast.
     */
    private void getAccess_token(String code) {
        String getAccess_token_url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + BaseApplication.mWxId + "&secret=" +
                BaseApplication.mWxAppSecret + "&code=" + code + "&grant_type=authorization_code";
        OkGo.<String>get(getAccess_token_url).tag(this)
                .cacheKey("getAccess_token")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject result = new JSONObject(response.body());
                            String openid = result.getString("openid").toString().trim();
                            String access_token = result.getString("access_token").toString().trim();
                            getUserMesg(access_token, openid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast("微信授权失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        showToast("微信授权失败");
                    }

                });
    }

    /**
     * Second WeChat call: reads unionid and nickname for this token and openid, keeps them in the
     * fields below and passes them to userBindWeinXinLogin. A missing key or a network error ends
     * the chain with a toast.
     */
    private void getUserMesg(String access_token, String openid) {
        String getUserMesg_url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
        OkGo.<String>get(getUserMesg_url).tag(this)
                .cacheKey("getAccess_token")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject result = new JSONObject(response.body());
                            unionid = result.getString("unionid");
                            nickname = result.getString("nickname");
                            userBindWeinXinLogin(unionid,nickname);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast("获取微信用户信息失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        showToast("获取微信用户信息失败");
                    }

                });
    }

    String unionid;
    String nickname;

    /**
     * Posts the unionid and nickname to the backend. The request is bound to the activity
     * lifecycle, and the loading indicator is shown in onStart and hidden on both success and
     * failure.
     */
    public void userBindWeinXinLogin(final String unionId,final String nickName) {
        NetApi.getPersonService()
                .rebindWx(unionId,nickName)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(this.<DataResponse<Object>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Object>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }


                    @Override
                    public void onFailure(NetError error) {
                        hideLoading();
                        showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Object> response) {
                        hideLoading();
                        showToast("绑定成功");
                        // The in-memory user gets the new nickname as well as the label, so later
                        // reads of getNowUser see the binding without a reload.
                        tv_ll_weixin_bind.setText(nickName);
                        BaseApplication.getInstance().getNowUser().setWxNickName(nickName);
                    }

                    // Opts out of the subscriber's common error handler; failures here are shown
                    // by onFailure above.
                    @Override
                    protected boolean useCommonErrorHandler() {
                        return false;
                    }
                });
    }


}
