/* Stand-in for iFlytek's FlowerCollector usage statistics (not served): events are only logged. */
package com.iflytek.sunflower;

import android.content.Context;
import android.util.Log;

public final class FlowerCollector {

    private static final String TAG = "FlowerCollector";

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    /**
     * Empty here; the library uses it to collect usage statistics.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }
}
