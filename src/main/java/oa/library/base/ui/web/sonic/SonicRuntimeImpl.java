/*
 * Gives the Sonic SDK the platform services it needs. It logs to Logcat, reads and writes cookies
 * through the WebView CookieManager, and takes the user agent from the AgentWeb that is attached.
 * It also builds WebResourceResponse objects, runs each task on its own new thread, and places the
 * cache under the app's cache path. setAgentWeb must be called first for the real WebView user
 * agent to be used; before that a fixed string is returned. Every URL counts as a Sonic URL, and
 * the network always counts as valid.
 */
package oa.library.base.ui.web.sonic;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;

import com.just.agentweb.AgentWeb;
import com.tencent.sonic.sdk.SonicRuntime;
import com.tencent.sonic.sdk.SonicSessionClient;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import oa.library.base.ProConfig;

/**
 * This implement some specific interface, which will give user more control of {@code SonicSession}.
 *
 */
public class SonicRuntimeImpl extends SonicRuntime {

    private AgentWeb mAgentWeb;

    public SonicRuntimeImpl(Context context) {
        super(context);
    }

    public void setAgentWeb(AgentWeb agentWeb) {
        this.mAgentWeb = agentWeb;
    }

    @Override
    public void log(String tag, int level, String message) {
        // Only ERROR and INFO have their own Log calls. WARN, VERBOSE and any other level are
        // logged at debug.
        switch (level) {
            case Log.ERROR:
                Log.e(tag, message);
                break;
            case Log.INFO:
                Log.i(tag, message);
                break;
            default:
                Log.d(tag, message);
                break;
        }
    }

    @Override
    public void showToast(CharSequence text, int duration) {
    }

    @Override
    public boolean isSonicUrl(String url) {
        return true;
    }

    @Override
    public String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    @Override
    public boolean setCookie(String url, List<String> cookies) {
        // A null or empty URL, a null list or an empty list returns false and writes nothing.
        if (TextUtils.isEmpty(url) || cookies == null || cookies.size() <= 0) {
            return false;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        for (String cookie : cookies) {
            // Each string is one cookie, set on its own. The method returns true without checking
            // each write.
            cookieManager.setCookie(url, cookie);
        }
        return true;
    }

    @Override
    public String getUserAgent() {
        if (mAgentWeb != null) {
            return mAgentWeb.getAgentWebSettings().getWebSettings().getUserAgentString();
        }
        // Used only while no AgentWeb has been attached through setAgentWeb.
        return "Mozilla/5.0 (Linux; Android 5.1.1; Nexus 6 Build/LYZ28E) AppleWebKit/537" +
                ".36 (KHTML, like Gecko) Chrome/61.0.3163.100 Mobile Safari/537.36;exampleapp";
    }

    @Override
    public Object createWebResourceResponse(String mimeType, String encoding, InputStream data, Map<String, String> headers) {
        WebResourceResponse response = new WebResourceResponse(mimeType, encoding, data);
        // Response headers can only be set from API 21 on, so on older builds the response has no
        // headers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            response.setResponseHeaders(headers);
        }
        return response;
    }

    @Override
    public void notifyError(SonicSessionClient client, String url, int errorCode) {
    }

    @Override
    public void postTaskToThread(Runnable task, long delayMillis) {
        // Every call starts a separate thread named SonicThread.
        new Thread(task, "SonicThread").start();
    }

    @Override
    public boolean isNetworkValid() {
        return true;
    }

    @Override
    public File getSonicCacheDir() {
        String cachePath = ProConfig.getInstance().getCachePath();
        if (!TextUtils.isEmpty(cachePath)) {
            // For example, a cache path of /data/app/cache gives the folder
            // /data/app/cache/sonic/.
            File dirFile = new File(cachePath + File.separator + "sonic/");
            if (!dirFile.exists()) {
                dirFile.mkdir();
            }
            return dirFile;
        }
        // A null or empty cache path falls back to the SDK's default folder.
        return super.getSonicCacheDir();
    }

    @Override
    public String getCurrentUserAccount() {
        return "sonic-examplesoft-master";
    }


}
