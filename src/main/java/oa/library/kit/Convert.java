/*
 * Routes every JSON read and write through a single Gson instance, which can be used from several
 * threads.
 */
package oa.library.kit;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

/**
 * JSON with one shared Gson.
 */
public class Convert {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * Takes a Type for generic targets such as a list of models, which a Class cannot express.
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(JsonReader reader, Type type) {
        return GSON.fromJson(reader, type);
    }

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }

    public static String toJson(Object src, Type type) {
        return GSON.toJson(src, type);
    }
}
