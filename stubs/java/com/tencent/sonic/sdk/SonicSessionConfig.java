/* Stand-in for VasSonic's SonicSessionConfig (not served): session settings; the pass-through session needs none. */
package com.tencent.sonic.sdk;

public class SonicSessionConfig {

    public static class Builder {

        public SonicSessionConfig build() {
            return new SonicSessionConfig();
        }
    }
}
