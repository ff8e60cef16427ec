/* Stand-in for AgentWeb's IAgentWebSettings (not served): applies settings to a WebView and exposes them. */
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface IAgentWebSettings {

    IAgentWebSettings toSetting(WebView webView);

    WebSettings getWebSettings();
}
