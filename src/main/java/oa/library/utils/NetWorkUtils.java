package oa.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * The device's network state.
 */
public class NetWorkUtils {

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetworkTypeName(Context context) {
        if (!isNetworkAvailable(context)) return "none";
        return isWifiConnected(context) ? "wifi" : "mobile";
    }

    /** Signal level 0-4 of an RSSI value in dBm. */
    public static int getRssiLevel(int rssi) {
        return WifiManager.calculateSignalLevel(rssi, 5);
    }

    /** Signal level 0-4 of the connected Wi-Fi. */
    public static int getRssiLevel(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? 0 : getRssiLevel(wm.getConnectionInfo().getRssi());
    }
}
