/*
 * Keeps recent search keywords in preferences as one ConcurrentHashMap stored under mSpKey, keyed
 * by the save time formatted as yyyyMMddHHmmss. Because those keys are fixed width, sorting them
 * as strings orders them by time, and findAllKeywords and delRedundance rely on that to pick the
 * newest or oldest entries. save does not cap the size; delRedundance trims it to HISTORY_MAX.
 */
package oa.library.kit;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oa.library.utils.MapUtils;
import oa.library.utils.PreferencesUtils;

/**
 * 搜索历史本地保存工具
 * SearchHistoryUtils SkxLib
 *
 */
public class SearchHistoryUtils {

    private static final SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Preference key; instances built with different keys keep separate histories.
     */
    private String mSpKey = "search_key";
    private int HISTORY_MAX = 10;

    public SearchHistoryUtils() {
    }

    public SearchHistoryUtils(String key) {
        this.mSpKey = key;
    }

    /**
     * 保存搜索文字
     *
     * @param context
     * @param keyword
     */
    public void save(Context context, String keyword) {
        // Blank or whitespace-only keywords are ignored; a keyword that is saved is stored
        // untrimmed.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            return;
        }

        ConcurrentHashMap<String, String> historyMap = getAllHistoryMap(context);
        if (!MapUtils.isEmpty(historyMap)) {
            // values().remove drops one existing entry holding this keyword, so saving it again
            // moves it to the newest position instead of adding a duplicate.
            if (historyMap.containsValue(keyword)) {
                historyMap.values().remove(keyword);
            }
        } else {
            historyMap = new ConcurrentHashMap<String, String>();
        }
        // Keys have one-second resolution: two saves in the same second share a key, and the later
        // keyword replaces the earlier.
        historyMap.put(mFormat.format(new Date()), keyword);
        PreferencesUtils.putObject(context, mSpKey, historyMap);
    }

    /**
     * 删除词条
     *
     * @param context
     * @param key     时间后14位
     */
    public void remove(Context context, String key) {
        ConcurrentHashMap<String, String> historyMap = getAllHistoryMap(context);
        if (!MapUtils.isEmpty(historyMap)) {
            // Removing while iterating works here because ConcurrentHashMap iterators do not throw
            // ConcurrentModificationException.
            for (Map.Entry<String, String> item : historyMap.entrySet()) {
                if (key.equals(item.getKey())) {
                    historyMap.remove(item.getKey());
                }
            }
            PreferencesUtils.putObject(context, mSpKey, historyMap);
        }
    }

    /**
     * 提取本地保存的搜索历史
     *
     * @param context
     * @return 搜索历史最大 {@link #HISTORY_MAX}, 从最新的取起
     */
    public List<String> findAllKeywords(Context context) {
        List<String> keywords = new ArrayList<>();
        ConcurrentHashMap<String, String> historyMap = getAllHistoryMap(context);
        if (!MapUtils.isEmpty(historyMap)) {
            Object[] keyArray = historyMap.keySet().toArray();
            // Ascending sort puts the newest key last. With 12 keys, keyLng is 10 and i = 1..10
            // reads indices 11 down to 2, newest first.
            Arrays.sort(keyArray);
            int keyLngZ = keyArray.length;
            int keyLng = (keyLngZ > HISTORY_MAX) ? HISTORY_MAX : keyLngZ;
            for (int i = 1; i <= keyLng; i++) {
                String keyword = historyMap.get(keyArray[keyLngZ - i]);
                keywords.add(keyword);
            }
        }

        return keywords;
    }

    /**
     * 删除超额搜索词
     *
     * @param context
     */
    public void delRedundance(Context context) {
        ConcurrentHashMap<String, String> historyMap = getAllHistoryMap(context);
        if (!MapUtils.isEmpty(historyMap) && historyMap.size() > HISTORY_MAX) {
            Object[] keyArray = historyMap.keySet().toArray();
            Arrays.sort(keyArray);
            // Removes the oldest surplus: with 12 keys the loop starts at 12 - 10 - 1 = 1 and
            // removes indices 1 and 0. Each remove call reloads and rewrites the stored map.
            for (int i = keyArray.length - HISTORY_MAX - 1; i > -1; i--) {
                remove(context, (String) keyArray[i]);
            }
        }
    }

    /**
     * 删除所有搜索历史
     *
     * @param context
     */
    public void clear(Context context) {
        PreferencesUtils.remove(context, mSpKey);
    }

    @SuppressWarnings("unchecked")
    private ConcurrentHashMap<String, String> getAllHistoryMap(Context context) {
        // Unchecked cast: whatever PreferencesUtils.getObject returns for mSpKey must be this map
        // type.
        return (ConcurrentHashMap<String, String>) PreferencesUtils.getObject(context, mSpKey);
    }
}
