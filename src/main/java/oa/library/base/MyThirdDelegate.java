package oa.library.base;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * Third-party set-up done once when the application is created.
 */
public class MyThirdDelegate {

    /** Logger prints only in debug builds. */
    public static void onCreateApplication(BaseApplication application, final boolean debug) {
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return debug;
            }
        });
    }
}
