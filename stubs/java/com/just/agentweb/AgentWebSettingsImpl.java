/* Stand-in for AgentWeb's AgentWebSettingsImpl (not served): default WebView settings; subclasses adjust them. */
package com.just.agentweb;

import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class AgentWebSettingsImpl implements IAgentWebSettings, WebListenerManager {

    private WebSettings mWebSettings;

    /** Called by AgentWeb before toSetting and setDownloader. */
    protected void bindAgentWebSupport(AgentWeb agentWeb) {
    }

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        mWebSettings = webView.getSettings();
        // Only these six settings are applied here, while AgentWeb's own defaults also set cache
        // mode, file access and database storage.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setTextZoom(100);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        return this;
    }

    @Override
    public WebSettings getWebSettings() {
        return mWebSettings;
    }

    @Override
    public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
        webView.setDownloadListener(downloadListener);
        return this;
    }
}
