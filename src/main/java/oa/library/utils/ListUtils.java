package oa.library.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Helpers for lists; null counts as empty everywhere.
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static int getSize(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    /** Joins the items' text with the separator, e.g. [a, b] and "、" give "a、b"; null gives "". */
    public static String join(List<?> list, String separator) {
        return list == null ? "" : TextUtils.join(separator, list);
    }

    /** Parses a JSON array into a list of the given class; empty text gives an empty list. */
    public static <T> List<T> getObjectList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) return list;
        Gson gson = new Gson();
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }

    /** A copy without null items and empty strings. */
    public static <V> ArrayList<V> clearNullAndEmptyList(List<V> list) {
        ArrayList<V> result = new ArrayList<>();
        if (list == null) return result;
        for (V item : list) {
            if (item != null && !(item instanceof CharSequence && ((CharSequence) item).length() == 0)) {
                result.add(item);
            }
        }
        return result;
    }

    /** Same size and equal items in the same order; two empty (or null) lists are equal. */
    public static <V> boolean isEquals(List<V> a, List<V> b) {
        if (isEmpty(a) || isEmpty(b)) return isEmpty(a) && isEmpty(b);
        return a.equals(b);
    }
}
