/* Stand-in for VasSonic's SonicConfig (not served): engine settings; the pass-through engine needs none. */
package com.tencent.sonic.sdk;

public class SonicConfig {

    public static class Builder {

        public SonicConfig build() {
            return new SonicConfig();
        }
    }
}
