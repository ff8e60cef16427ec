/* Stand-in for longevitysoft's plist Dict (not served): a plist dict, read by key. */
package com.longevitysoft.android.xml.plist.domain;

import java.util.LinkedHashMap;
import java.util.Map;

public class Dict extends PListObject {

    private final Map<java.lang.String, PListObject> configMap = new LinkedHashMap<>();

    public void putConfig(java.lang.String key, PListObject value) {
        configMap.put(key, value);
    }

    /** The value under key (null if none), as the type the caller expects. */
    @SuppressWarnings("unchecked")
    public <E extends PListObject> E getConfiguration(java.lang.String key) {
        return (E) configMap.get(key);
    }

    /** The array under key, or null if there is none (or it is not an array). */
    public Array getConfigurationArray(java.lang.String key) {
        PListObject value = configMap.get(key);
        return value instanceof Array ? (Array) value : null;
    }
}
