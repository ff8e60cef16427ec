package oa.library.base;

import android.content.Context;

/**
 * Application callbacks handed to a part; BaseApplication finds implementations by package.
 */
public interface IApplicationDelegate {

    void onCreate(Context context);

    void onTerminate();

    void onLowMemory();

    void onTrimMemory(int level);
}
