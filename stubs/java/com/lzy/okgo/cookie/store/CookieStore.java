/* Stand-in for com.lzy.okgo's CookieStore (not served): cookies by host, kept in memory for the run. */
package com.lzy.okgo.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class CookieStore {

    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    /** A new cookie replaces one with the same name, domain and path. */
    public synchronized void saveCookie(HttpUrl url, List<Cookie> received) {
        List<Cookie> list = cookies.get(url.host());
        if (list == null) {
            list = new ArrayList<>();
            cookies.put(url.host(), list);
        }
        for (Cookie cookie : received) {
            Iterator<Cookie> it = list.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            list.add(cookie);
        }
    }

    /** The unexpired cookies that match the url. */
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> list = cookies.get(url.host());
        if (list == null) {
            return result;
        }
        long now = System.currentTimeMillis();
        Iterator<Cookie> it = list.iterator();
        while (it.hasNext()) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() < now) {
                it.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }
}
