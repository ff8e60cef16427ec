/* Stand-in for AgentWeb (not served): puts a platform WebView, a progress line and an error page into the caller's layout and wires its clients. */
package com.just.agentweb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Map;

public class AgentWeb {

    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final CommonBuilder builder;
    private final FrameLayout parentLayout;
    private final WebView webView;
    private final ProgressBar indicator;
    private View errorView;

    public static CommonBuilder with(Activity activity) {
        return new CommonBuilder(activity);
    }

    public static CommonBuilder with(Fragment fragment) {
        return new CommonBuilder(fragment.getActivity());
    }

    private AgentWeb(CommonBuilder b) {
        builder = b;
        Activity activity = b.activity;
        parentLayout = new FrameLayout(activity);
        if (b.webLayout != null) {
            parentLayout.addView(b.webLayout.getLayout(), new FrameLayout.LayoutParams(-1, -1));
            webView = b.webLayout.getWebView();
        } else {
            webView = new WebView(activity);
            parentLayout.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        }
        if (b.indicatorColor != 0) {
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setProgressTintList(ColorStateList.valueOf(b.indicatorColor));
            indicator.setVisibility(View.GONE);
            int height = (int) (b.indicatorHeightDp * activity.getResources().getDisplayMetrics().density + 0.5f);
            parentLayout.addView(indicator, new FrameLayout.LayoutParams(-1, Math.max(height, 1), Gravity.TOP));
        } else {
            indicator = null;
        }
        b.parent.addView(parentLayout, b.parentParams);

        if (b.settings == null) {
            b.settings = new AgentWebSettingsImpl();
        }
        if (b.settings instanceof AgentWebSettingsImpl) {
            ((AgentWebSettingsImpl) b.settings).bindAgentWebSupport(this);
        }
        b.settings.toSetting(webView);
        if (b.settings instanceof WebListenerManager) {
            ((WebListenerManager) b.settings).setDownloader(webView, null);
        }

        DefaultWebClient defaultClient = new DefaultWebClient(this, activity);
        defaultClient.setNext(b.webViewClient != null ? b.webViewClient : new WebViewClient());
        WebViewClient head = defaultClient;
        if (b.middlewareClient != null) {
            b.middlewareClient.setNext(defaultClient);
            head = b.middlewareClient;
        }
        webView.setWebViewClient(head);

        MiddlewareWebChromeBase progressChrome = new MiddlewareWebChromeBase() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (indicator != null) {
                    indicator.setProgress(newProgress);
                    indicator.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        };
        progressChrome.setNext(b.webChromeClient != null ? b.webChromeClient : new WebChromeClient());
        WebChromeClient chromeHead = progressChrome;
        if (b.middlewareChrome != null) {
            b.middlewareChrome.setNext(progressChrome);
            chromeHead = b.middlewareChrome;
        }
        webView.setWebChromeClient(chromeHead);
    }

    boolean handlesOtherPages() {
        return builder.interceptUnknownUrl && !builder.webClientHelperClosed;
    }

    DefaultWebClient.OpenOtherPageWays getOpenOtherPageWays() {
        return builder.openOtherPageWays;
    }

    void showErrorView() {
        if (builder.errorLayoutRes == 0) {
            return;
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(builder.activity).inflate(builder.errorLayoutRes, parentLayout, false);
            View reload = builder.errorReloadId != 0 ? errorView.findViewById(builder.errorReloadId) : errorView;
            if (reload != null) {
                reload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.reload();
                    }
                });
            }
            parentLayout.addView(errorView, new FrameLayout.LayoutParams(-1, -1));
        }
        errorView.setVisibility(View.VISIBLE);
    }

    void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    public WebCreator getWebCreator() {
        return new WebCreator();
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder();
    }

    public UrlLoader getUrlLoader() {
        return new UrlLoader();
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return new JsAccessEntrace();
    }

    public IAgentWebSettings getAgentWebSettings() {
        return builder.settings;
    }

    public PermissionInterceptor getPermissionInterceptor() {
        return builder.permissionInterceptor;
    }

    /** Goes one page back in the WebView; false when there is no page to go back to. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public class WebCreator {

        public WebView getWebView() {
            return webView;
        }

        /** The frame AgentWeb put into the caller's layout; it holds the WebView. */
        public FrameLayout getWebParentLayout() {
            return parentLayout;
        }
    }

    public class JsInterfaceHolder {

        public JsInterfaceHolder addJavaObject(String name, Object object) {
            webView.addJavascriptInterface(object, name);
            return this;
        }
    }

    public class UrlLoader {

        public void loadUrl(String url) {
            if (builder.headers.isEmpty() || url.startsWith("javascript:")) {
                webView.loadUrl(url);
            } else {
                webView.loadUrl(url, builder.headers);
            }
        }

        public void reload() {
            webView.reload();
        }
    }

    public class WebLifeCycle {

        public void onResume() {
            webView.onResume();
            webView.resumeTimers();
        }

        /**
         * Timers are not paused here, unlike the library's lifecycle, which also calls
         * pauseTimers.
         */
        public void onPause() {
            webView.onPause();
        }

        public void onDestroy() {
            webView.stopLoading();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }

    public class JsAccessEntrace {

        /** Calls the page's function with the arguments as quoted strings. */
        public void quickCallJs(String method, String... params) {
            StringBuilder js = new StringBuilder(method).append('(');
            for (int i = 0; params != null && i < params.length; i++) {
                if (i > 0) {
                    js.append(',');
                }
                js.append('\'').append(params[i] == null ? "" : params[i].replace("\\", "\\\\").replace("'", "\\'")).append('\'');
            }
            js.append(')');
            webView.evaluateJavascript(js.toString(), null);
        }
    }

    public static class PreAgentWeb {

        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        /**
         * Returns itself, since the setup the library runs in ready() was already done by the
         * AgentWeb constructor here.
         */
        public PreAgentWeb ready() {
            return this;
        }

        /** Starts loading url and returns the AgentWeb. */
        public AgentWeb go(String url) {
            agentWeb.getUrlLoader().loadUrl(url);
            return agentWeb;
        }

        /** The AgentWeb without loading anything. */
        public AgentWeb get() {
            return agentWeb;
        }
    }

    public static class CommonBuilder {

        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams parentParams;
        private int indicatorColor;
        private int indicatorHeightDp;
        private IAgentWebSettings settings;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private PermissionInterceptor permissionInterceptor;
        private SecurityType securityType = SecurityType.DEFAULT_CHECK;
        private int errorLayoutRes = R.layout.agentweb_error_page;
        private int errorReloadId;
        private IWebLayout webLayout;
        private MiddlewareWebChromeBase middlewareChrome;
        private MiddlewareWebClientBase middlewareClient;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
        private boolean interceptUnknownUrl;
        private boolean webClientHelperClosed;
        private final Map<String, String> headers = new HashMap<>();

        CommonBuilder(Activity activity) {
            this.activity = activity;
        }

        public CommonBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.parentParams = params;
            return this;
        }

        /** A progress line of the given colour and height in dp along the top of the page. */
        public CommonBuilder useDefaultIndicator(int color, int heightDp) {
            this.indicatorColor = color;
            this.indicatorHeightDp = heightDp;
            return this;
        }

        public CommonBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient client) {
            this.webChromeClient = client;
            return this;
        }

        public CommonBuilder setPermissionInterceptor(PermissionInterceptor interceptor) {
            this.permissionInterceptor = interceptor;
            return this;
        }

        /**
         * The type is only stored here, while the library uses it to decide how strictly objects
         * added as JavaScript interfaces are checked.
         */
        public CommonBuilder setSecurityType(SecurityType type) {
            this.securityType = type;
            return this;
        }

        /** The page shown when the main frame fails; a click on reloadId (or anywhere if 0) reloads. */
        public CommonBuilder setMainFrameErrorView(int layoutRes, int reloadId) {
            this.errorLayoutRes = layoutRes;
            this.errorReloadId = reloadId;
            return this;
        }

        public CommonBuilder setWebLayout(IWebLayout webLayout) {
            this.webLayout = webLayout;
            return this;
        }

        public CommonBuilder useMiddlewareWebChrome(MiddlewareWebChromeBase chrome) {
            this.middlewareChrome = chrome;
            return this;
        }

        public CommonBuilder useMiddlewareWebClient(MiddlewareWebClientBase client) {
            this.middlewareClient = client;
            return this;
        }

        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            this.openOtherPageWays = ways;
            return this;
        }

        /** Links with a scheme no page can show are handed to other apps instead of the WebView. */
        public CommonBuilder interceptUnkownUrl() {
            this.interceptUnknownUrl = true;
            return this;
        }

        public CommonBuilder closeWebViewClientHelper() {
            this.webClientHelperClosed = true;
            return this;
        }

        public CommonBuilder additionalHttpHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }
}
