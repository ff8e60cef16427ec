/* Stand-in for VasSonic's SonicSessionClient (not served): the WebView side of a session, told what to load. */
package com.tencent.sonic.sdk;

import android.os.Bundle;

public abstract class SonicSessionClient {

    public abstract void loadUrl(String url, Bundle extraData);
}
