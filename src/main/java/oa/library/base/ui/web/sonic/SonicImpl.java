package oa.library.base.ui.web.sonic;

import android.content.Context;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.MiddlewareWebClientBase;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;

/**
 * Joins one page of VasSonicWebViewActivity to a Sonic session. The engine is created on first
 * use with SonicRuntimeImpl. Once bindAgentWeb has run, the session has the client load the url.
 */
public class SonicImpl {

    private final String url;
    private final Context context;
    private SonicSession sonicSession;
    private SonicSessionClientImpl sonicSessionClient;

    public SonicImpl(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    /**
     * Creates the session before the WebView exists. False means Sonic does not take the url and
     * the page has to be loaded without it.
     */
    public boolean onCreateSession() {
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.createInstance(new SonicRuntimeImpl(context.getApplicationContext()), new SonicConfig.Builder().build());
        }
        sonicSession = SonicEngine.getInstance().createSession(url, new SonicSessionConfig.Builder().build());
        if (sonicSession == null) {
            return false;
        }
        sonicSessionClient = new SonicSessionClientImpl();
        return true;
    }

    public SonicSessionClientImpl getSonicSessionClient() {
        return sonicSessionClient;
    }

    /** Gives the session its WebView; the session then starts loading the url. */
    public void bindAgentWeb(AgentWeb agentWeb) {
        if (sonicSession != null && sonicSessionClient != null) {
            sonicSessionClient.bindAgentWeb(agentWeb);
            sonicSession.bindClient(sonicSessionClient);
        }
    }

    /**
     * The session holds no cached page, so the middleware lets every request through to the
     * network unchanged.
     */
    public MiddlewareWebClientBase createSonicClientMiddleWare() {
        return new MiddlewareWebClientBase();
    }

    public void destrory() {
        if (sonicSession != null) {
            sonicSession.destroy();
            sonicSession = null;
        }
    }
}
