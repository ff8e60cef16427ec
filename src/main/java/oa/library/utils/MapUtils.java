package oa.library.utils;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Helpers for maps; null counts as empty.
 */
public class MapUtils {

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /** The map as a JSON object. */
    public static String toJson(Map<?, ?> map) {
        return new Gson().toJson(map);
    }
}
