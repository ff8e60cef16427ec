/* Stand-in for AgentWeb's MiddlewareWebChromeBase (not served): a WebChromeClient link that passes calls on to the next client. */
package com.just.agentweb;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MiddlewareWebChromeBase extends WebChromeClient {

    private WebChromeClient next;

    void setNext(WebChromeClient next) {
        this.next = next;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (next != null) next.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (next != null) next.onReceivedTitle(view, title);
    }
}
