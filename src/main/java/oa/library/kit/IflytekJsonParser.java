package oa.library.kit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the JSON results of iFlytek dictation and translation.
 */
public class IflytekJsonParser {

    /** Dictation: joins the first candidate word of every segment in "ws". */
    public static String parseIatResult(String json) {
        StringBuilder sb = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                sb.append(items.getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /** Translation: the value of key ("src" or "dst") in "trans_result", or null. */
    public static String parseTransResult(String json, String key) {
        try {
            return new JSONObject(json).getJSONObject("trans_result").getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
