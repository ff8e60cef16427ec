package oa.library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Key-value store of the app in one SharedPreferences file. Objects are kept as Base64 of their
 * Java serialization, so they must be Serializable.
 */
public class PreferencesUtils {

    private static final String NAME = "oa_preferences";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /** The stored text, or null if absent. */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, null);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return sp(context).getBoolean(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    /** The stored number, or -1 if absent. */
    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, -1);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    /** The stored number, or -1 if absent. */
    public static long getLong(Context context, String key) {
        return sp(context).getLong(key, -1);
    }

    /** Stores a Serializable object; null removes the key. */
    public static void putObject(Context context, String key, Object object) {
        if (object == null) {
            remove(context, key);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            putString(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot store " + key, e);
        }
    }

    /** The stored object, or null if absent or unreadable (e.g. its class changed). */
    public static Object getObject(Context context, String key) {
        String text = getString(context, key);
        if (text == null) return null;
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
