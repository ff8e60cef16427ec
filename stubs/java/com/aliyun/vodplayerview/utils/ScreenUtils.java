/* Stand-in for Aliyun VOD's ScreenUtils (not served): screen size in pixels. */
package com.aliyun.vodplayerview.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
