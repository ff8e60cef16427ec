/*
 * A web page activity that tries to load its page through a Sonic session. The static launch
 * helpers put the url, an optional title and a showToolbar flag in the Intent. readyWebView
 * creates the Sonic helper and sets up the web view one way if the session starts and another way
 * if it does not. The web client middleware and onDestroy both use that helper when it exists.
 */
package oa.library.base.ui.web.sonic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.just.agentweb.MiddlewareWebClientBase;
import com.tencent.sonic.sdk.SonicEngine;

import oa.library.base.ui.web.WebViewActivity;

public class VasSonicWebViewActivity extends WebViewActivity {
    /**
     * A launch from an Activity needs no new-task flag, but the two helpers that take a Context
     * set FLAG_ACTIVITY_NEW_TASK because the Context may not be an Activity.
     */
    public  static void launch(Activity activity, String link, boolean isToolbar) {
        Intent intent = new Intent(activity, VasSonicWebViewActivity.class);
        intent.putExtra("url", link);
        intent.putExtra("showToolbar", isToolbar);
        activity.startActivity(intent);
    }

     public  static void newTaskLaunch(Context context, String link, boolean isToolbar) {
        Intent intent = new Intent(context, VasSonicWebViewActivity.class);
        intent.putExtra("url", link);
        intent.putExtra("showToolbar", isToolbar);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launch(Context context, String url, String title, boolean isToolbar) {
        Intent intent = new Intent(context, VasSonicWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("showToolbar", isToolbar);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    protected SonicImpl mSonicImpl;

    @Override
    public void initViewData() {
        super.initViewData();
        // With no showToolbar extra this defaults to true, so the toolbar and its shadow are
        // shown.
        if(getIntent().getBooleanExtra("showToolbar", true)){
            mToolbar.setVisibility(View.VISIBLE);
            mShadowView.setVisibility(View.VISIBLE);
        }else{
            mToolbar.setVisibility(View.GONE);
            mShadowView.setVisibility(View.GONE);
        }

    }
    @Override
    protected void readyWebView() {
        mSonicImpl = new SonicImpl(getUrl(), this);
        //创建SonicSession前预置
        if (mSonicImpl.onCreateSession()) {
            super.readyWebView(false);
            ((SonicRuntimeImpl) (SonicEngine.getInstance().getRuntime())).setAgentWeb(mAgentWeb);
            mAgentWeb.getJsInterfaceHolder().addJavaObject("sonic", new SonicJavaScriptInterface(mSonicImpl.getSonicSessionClient(), mAgentWeb, this));
            mSonicImpl.bindAgentWeb(mAgentWeb);
        } else {
            super.readyWebView(true);
        }
    }

    @NonNull
    @Override
    public MiddlewareWebClientBase getMiddleWareWebClient() {
        if (mSonicImpl != null) {
            // The Sonic middleware is returned only once readyWebView has created mSonicImpl;
            // until then the default client from the parent is used.
            return mSonicImpl.createSonicClientMiddleWare();
        }
        return super.getMiddleWareWebClient();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Sonic helper is released after the parent's teardown, and only if readyWebView
        // created it.
        if (mSonicImpl != null) {
            mSonicImpl.destrory();
        }
    }

}
