/* Stand-in for Baidu map's SDKInitializer (not served): no map SDK to start here. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
