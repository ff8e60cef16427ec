package oa.library.base.ui.web.sonic;

import android.app.Activity;

import com.just.agentweb.AgentWeb;

import oa.library.base.ui.web.WebJSInterface;

/**
 * This serve as a remote object for javascript to call android native methods
 *
 * JavaScript 功能和 Android 进行交互实现类
 */
public class SonicJavaScriptInterface extends WebJSInterface {

    private final SonicSessionClientImpl sessionClient;

    /**
     * Registered under the name "sonic" by VasSonicWebViewActivity. Script methods come from
     * WebJSInterface, and the session client is kept per page.
     */
    public SonicJavaScriptInterface(SonicSessionClientImpl sessionClient, AgentWeb agent, Activity activity) {
        super(agent, activity);
        this.sessionClient = sessionClient;
    }
}
