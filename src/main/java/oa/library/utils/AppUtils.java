package oa.library.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Device and app facts sent to the server and used to pick players.
 */
public class AppUtils {

    /** The device's ANDROID_ID, or "" if there is none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getVersionName(Context context) {
        return PackageUtils.getAppVersionName(context);
    }

    /** {family, abi}: family is "arm", "x86" or "mips" by the device's first ABI, e.g. {"arm", "arm64-v8a"}. */
    public static Object[] getCpuArchitecture() {
        String abi = Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
        if (abi == null) return null;
        String family = abi.startsWith("arm") ? "arm" : abi.startsWith("x86") ? "x86" : abi.startsWith("mips") ? "mips" : abi;
        return new Object[]{family, abi};
    }
}
