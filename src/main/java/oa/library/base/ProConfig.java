/*
 * Holds process-wide configuration that init fills once: the two base URLs and the debug flag as
 * static fields, plus an application Context used to place the image, video and file folders under
 * the app's cache directory. init must run before any path getter, because those getters read the
 * stored context. clearCache empties the same cache directory those folders live in, and the next
 * getter call recreates its folder.
 */
package oa.library.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;

import oa.library.R;

/**
 * App-wide settings and storage folders. BASE_URL and BASE_H5_URL come from the system properties
 * "oa.base_url" / "oa.base_h5_url" when set, else from the base_url / base_h5_url resources.
 */
public class ProConfig {

    public static String BASE_URL;
    public static String BASE_H5_URL;
    public static boolean DEBUG;

    private static ProConfig instance;
    private Context context;

    private ProConfig() {
    }

    public static ProConfig getInstance() {
        if (instance == null) {
            synchronized (ProConfig.class) {
                if (instance == null) {
                    instance = new ProConfig();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept, so the singleton never holds on to the activity or
        // service that called init.
        this.context = context.getApplicationContext();
        BASE_URL = System.getProperty("oa.base_url", context.getString(R.string.base_url));
        BASE_H5_URL = System.getProperty("oa.base_h5_url", context.getString(R.string.base_h5_url));
        // DEBUG follows the debuggable flag of the installed app, not a compile-time constant.
        DEBUG = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public Context getContext() {
        return context;
    }

    /** Compressed pictures. */
    public String getImgPath() {
        return dir(context.getCacheDir(), "img");
    }

    /** Video play cache. */
    public String getVideoPath() {
        return dir(context.getCacheDir(), "video");
    }

    /** Downloaded files and web caches. */
    public String getCachePath() {
        return dir(context.getCacheDir(), "file");
    }

    /** Deletes everything under the app's cache folder. */
    public void clearCache() {
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    /**
     * Creates the folder on demand, so each getter returns the path of a folder it has just made
     * if the folder was missing.
     */
    private static String dir(File parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children are deleted first because File.delete does not remove a directory that still
        // has contents.
        file.delete();
    }
}
