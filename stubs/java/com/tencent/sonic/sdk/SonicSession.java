/* Stand-in for VasSonic's SonicSession (not served): a pass-through session with no cache; the bound client loads the url itself. */
package com.tencent.sonic.sdk;

public class SonicSession {

    private final String url;
    private SonicSessionClient sessionClient;
    private boolean destroyed;

    SonicSession(String url) {
        this.url = url;
    }

    /** Binds the client and has it load the url; false if already bound or destroyed. */
    public boolean bindClient(SonicSessionClient client) {
        if (sessionClient != null || destroyed) {
            return false;
        }
        sessionClient = client;
        client.loadUrl(url, null);
        return true;
    }

    public SonicSessionClient getSessionClient() {
        return sessionClient;
    }

    public void destroy() {
        destroyed = true;
        sessionClient = null;
    }
}
