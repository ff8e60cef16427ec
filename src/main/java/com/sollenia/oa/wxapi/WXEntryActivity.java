/*
 * Receives callbacks from the WeChat SDK. onCreate and onNewIntent pass each incoming intent to
 * the shared API object from BaseApplication, which calls back onReq or onResp. onResp stores the
 * response, and for an authorization response its code, in static fields that outlive the
 * activity. The activity then finishes for a denied, successful or cancelled result.
 */
package com.sollenia.oa.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import oa.library.base.BaseApplication;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {
    /**
     * Static so that other code can read the last response after this activity has finished; each
     * non-null response overwrites it.
     */
    public static BaseResp resp;//全局授权信息
    public static String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!BaseApplication.mWxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent instead of the one that first started
        // the activity.
        setIntent(intent);
        BaseApplication.mWxApi.handleIntent(intent, this);//必须调用此句话
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d("TAG", "onReq: ");
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp != null) {
            WXEntryActivity.resp = resp;
            if (resp instanceof SendAuth.Resp) {
                SendAuth.Resp newResp = (SendAuth.Resp) resp;
                code = newResp.code;
            }
        }
        // Error codes not listed here match no case, so the activity stays open for them.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.d("TAG", "onResp: 发送请求被拒绝");
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                Log.d("TAG", "onResp: 成功");
                finish();
                break;
            //用户取消
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.d("TAG", "onResp: 用户取消");
                finish();
                break;
        }
    }
}
