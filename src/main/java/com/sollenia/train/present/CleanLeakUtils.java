/*
 * Static helpers for view cleanup and media playback checks. One clears view references that the
 * input method service holds for a given context. Others classify playback URLs by scheme. The
 * last two inspect the device, by CPU architecture and by a fixed list of device codenames. No
 * state is shared: each method reads only its arguments, the system service or Build fields.
 */
package com.sollenia.train.present;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Field;
import java.util.Arrays;

import oa.library.utils.AppUtils;

public class CleanLeakUtils {

    //清除输入法管理器对当前界面View的引用，避免内存泄漏
    public static void fixInputMethodManagerLeak(Context context) {
        if (context == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // These hidden fields are read by reflection. If a field is missing, it throws inside the
        // try and only that field is skipped.
        String[] strArray = new String[]{"mCurRootView", "mServedView", "mNextServedView",};
        for (String param : strArray) {
            try {
                Field declaredField = imm.getClass().getDeclaredField(param);
                if (!declaredField.isAccessible()) {
                    declaredField.setAccessible(true);
                }
                Object obj_get = declaredField.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View srcView = (View) obj_get;
                    // Only a view whose context is the given one gets cleared. The first field
                    // holding a view from another context ends the whole loop, leaving the fields
                    // after it untouched.
                    if (srcView.getContext() == context) {
                        declaredField.set(imm, null);
                    } else {
                        return;
                    }
                }
            } catch (Throwable t) {
                ThrowableExtension.printStackTrace(t);
            }
        }
    }

    public static boolean isPlayUrlPath(String url) {
        // Accepts http/https, rtmp, rtsp and file URLs. Any other string, such as a bare id, is
        // not treated as a playable path.
        return URLUtil.isNetworkUrl(url) || isRtmpUrl(url) || isRtspUrl(url) || URLUtil.isFileUrl(url);
    }

    public static boolean isRtmpUrl(String url) {
        // The length check guards substring(0, 7), since seven characters is the shortest string
        // that can equal the prefix.
        return url != null && url.length() > 6 && (url.substring(0, 7).equalsIgnoreCase("rtmp://"));
    }

    public static boolean isRtspUrl(String url) {
        return url != null && url.length() > 6 && (url.substring(0, 7).equalsIgnoreCase("rtsp://"));
    }


    public static boolean isSupportPlayer() {
        boolean result = false;
        Object[] architectureObj = AppUtils.getCpuArchitecture();
        Logger.d("Architecture: " + Arrays.toString(architectureObj));
        // Support is assumed when the architecture is unknown (null array or a non-string first
        // entry). Otherwise only a first entry of "arm" counts, so "x86" yields false.
        if (architectureObj == null || !(architectureObj[0] instanceof String)
                || ((String) architectureObj[0]).equalsIgnoreCase("arm")) {
            result = true;
        }
        Logger.d("Architecture isSupportPlayer: " + result);
        return result;
    }


    public static boolean isStrangePhone() {
        boolean result;
        // Most names match on the device codename alone. The last two also require the
        // manufacturer, so the same codename from another maker does not match.
        if (Build.DEVICE.equalsIgnoreCase("mx5")
                || Build.DEVICE.equalsIgnoreCase("Redmi Note2")
                || Build.DEVICE.equalsIgnoreCase("Z00A_1")
                || Build.DEVICE.equalsIgnoreCase("hwH60-L02")
                || Build.DEVICE.equalsIgnoreCase("hermes")
                || (Build.DEVICE.equalsIgnoreCase("V4") && Build.MANUFACTURER.equalsIgnoreCase("Meitu"))
                || (Build.DEVICE.equalsIgnoreCase("m1metal") && Build.MANUFACTURER.equalsIgnoreCase("Meizu"))
        ) {
            result = true;
        } else {
            result = false;
        }
        Logger.d("Build.Device = " + Build.DEVICE + " , isStrange = " + result);

        return result;
    }




}
