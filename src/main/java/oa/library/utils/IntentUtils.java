/*
 * Opens the system Wi-Fi settings screen; FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start
 * it.
 */
package oa.library.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens system screens.
 */
public class IntentUtils {

    public static void startWiFiSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
