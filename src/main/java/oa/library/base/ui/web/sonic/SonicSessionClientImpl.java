package oa.library.base.ui.web.sonic;

import android.os.Bundle;

import com.just.agentweb.AgentWeb;
import com.tencent.sonic.sdk.SonicSessionClient;

/**
 * The WebView side of a Sonic session: what the session asks to load goes to the bound AgentWeb.
 */
public class SonicSessionClientImpl extends SonicSessionClient {

    private AgentWeb mAgentWeb;

    public void bindAgentWeb(AgentWeb agentWeb) {
        this.mAgentWeb = agentWeb;
    }

    @Override
    public void loadUrl(String url, Bundle extraData) {
        if (mAgentWeb != null) {
            mAgentWeb.getUrlLoader().loadUrl(url);
        }
    }
}
