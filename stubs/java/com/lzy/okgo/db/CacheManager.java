/* Stand-in for com.lzy.okgo's CacheManager (not served): answer bodies by cache key, kept in memory for the run. */
package com.lzy.okgo.db;

import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    private static class Entry {
        final String body;
        final String contentType;
        final long savedAt;

        Entry(String body, String contentType) {
            this.body = body;
            this.contentType = contentType;
            this.savedAt = System.currentTimeMillis();
        }
    }

    private final ConcurrentHashMap<String, Entry> entries = new ConcurrentHashMap<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void put(String key, String body, String contentType) {
        entries.put(key, new Entry(body, contentType));
    }

    /** The stored body, or null if none or older than cacheTime ms (-1 never expires). */
    public String getBody(String key, long cacheTime) {
        Entry entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        if (cacheTime >= 0 && System.currentTimeMillis() - entry.savedAt > cacheTime) {
            entries.remove(key);
            return null;
        }
        return entry.body;
    }

    public String getContentType(String key) {
        Entry entry = entries.get(key);
        return entry == null ? null : entry.contentType;
    }

    public boolean remove(String key) {
        return entries.remove(key) != null;
    }
}
