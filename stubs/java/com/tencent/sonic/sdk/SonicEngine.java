/* Stand-in for VasSonic's SonicEngine (not served): holds the runtime and hands out pass-through sessions. */
package com.tencent.sonic.sdk;

public class SonicEngine {

    private static SonicEngine instance;

    private final SonicRuntime runtime;

    private SonicEngine(SonicRuntime runtime) {
        this.runtime = runtime;
    }

    public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
        if (instance == null) {
            instance = new SonicEngine(runtime);
        }
        return instance;
    }

    public static synchronized boolean isGetInstanceAllowed() {
        return instance != null;
    }

    /** Throws if createInstance has not run. */
    public static synchronized SonicEngine getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SonicEngine.createInstance has not been called");
        }
        return instance;
    }

    public SonicRuntime getRuntime() {
        return runtime;
    }

    /** A session for url, or null when the runtime does not take url. */
    public SonicSession createSession(String url, SonicSessionConfig config) {
        if (url == null || !runtime.isSonicUrl(url)) {
            return null;
        }
        return new SonicSession(url);
    }
}
