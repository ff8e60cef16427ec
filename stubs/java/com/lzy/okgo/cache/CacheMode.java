/* Stand-in for com.lzy.okgo's CacheMode (not served): how a request uses the in-memory cache. */
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Network only; the answer is stored. */
    DEFAULT,
    /** Network only; nothing is stored. */
    NO_CACHE,
    /** Network; on failure the stored answer goes to onCacheSuccess. */
    REQUEST_FAILED_READ_CACHE,
    /** The stored answer goes to onCacheSuccess first, then the network answer to onSuccess. */
    FIRST_CACHE_THEN_REQUEST
}
