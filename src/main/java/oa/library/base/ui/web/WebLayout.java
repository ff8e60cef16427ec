/*
 * Gives AgentWeb a custom container: the WebView sits inside a TwinklingRefreshLayout inflated
 * from twk_web and set to pure scroll mode. getLayout returns that outer layout for AgentWeb to
 * place, and getWebView returns the WebView found inside it.
 */
package oa.library.base.ui.web;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.just.agentweb.IWebLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import oa.library.R;

public class WebLayout implements IWebLayout {

    private Activity mActivity = null;
    private final TwinklingRefreshLayout mTwinklingRefreshLayout;
    private WebView mWebView = null;

    public WebLayout(Activity activity) {
        this.mActivity = activity;
        // Inflated with no parent view, so the returned layout is not yet attached anywhere.
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) LayoutInflater.from(activity).inflate(R.layout.twk_web, null);
        // 不需要下拉刷新
        mTwinklingRefreshLayout.setPureScrollModeOn();
        // The WebView is looked up once here, and getWebView returns this same instance.
        mWebView = (WebView) mTwinklingRefreshLayout.findViewById(R.id.webView);
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return mTwinklingRefreshLayout;
    }

    @Nullable
    @Override
    public WebView getWebView() {
        return mWebView;
    }
}
