/* Stand-in for AgentWeb's DefaultWebClient (not served): shows the error page on main-frame failures and hands non-web links to other apps. */
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class DefaultWebClient extends MiddlewareWebClientBase {

    /** What to do with a link that no web page can show (tel:, mailto:, app schemes). */
    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }

    private final AgentWeb agentWeb;
    private final Activity activity;
    private boolean mainFrameError;

    DefaultWebClient(AgentWeb agentWeb, Activity activity) {
        this.agentWeb = agentWeb;
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mainFrameError = false;
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!mainFrameError) {
            agentWeb.hideErrorView();
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        mainFrameError = true;
        agentWeb.showErrorView();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            mainFrameError = true;
            agentWeb.showErrorView();
        }
        super.onReceivedError(view, request, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (agentWeb.handlesOtherPages() && isOtherPage(url)) {
            openOtherPage(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (agentWeb.handlesOtherPages() && isOtherPage(url)) {
            openOtherPage(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    private static boolean isOtherPage(String url) {
        String scheme = Uri.parse(url).getScheme();
        return scheme != null && !scheme.equals("http") && !scheme.equals("https") && !scheme.equals("file")
                && !scheme.equals("about") && !scheme.equals("javascript") && !scheme.equals("data");
    }

    private void openOtherPage(final String url) {
        // Every non-web scheme, intent: included, is sent here as a plain ACTION_VIEW of the whole
        // URL, whereas AgentWeb's DefaultWebClient parses intent: links with Intent.parseUri
        // before looking for an app.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(activity.getPackageManager()) == null
                || agentWeb.getOpenOtherPageWays() == OpenOtherPageWays.DISALLOW) {
            return;
        }
        if (agentWeb.getOpenOtherPageWays() == OpenOtherPageWays.DERECT) {
            start(intent);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("是否打开其他应用？")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        start(intent);
                    }
                })
                .show();
    }

    private void start(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignore) {
        }
    }
}
