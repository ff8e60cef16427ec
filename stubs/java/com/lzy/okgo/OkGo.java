/* Stand-in for com.lzy.okgo's OkGo (not served): builds requests that run over okhttp3 and can be cancelled by tag. */
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    /**
     * A client with okhttp's own defaults; the real OkGo builds its default client with 60-second
     * timeouts.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();
    private Application context;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1;
    /**
     * Starts at 0, whereas the real OkGo retries 3 times unless told otherwise.
     */
    private int retryCount = 0;
    /** Requests from execute until their answer is handed on. */
    private final Set<Request<?, ?>> requests = Collections.newSetFromMap(new ConcurrentHashMap<Request<?, ?>, Boolean>());

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public Application getContext() {
        return context;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public OkGo setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    public OkGo setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public OkGo setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public OkGo setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public Set<Request<?, ?>> getRequests() {
        return requests;
    }

    /** Cancels every queued or running request whose tag is the given object; no answer of theirs is handed on. */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Request<?, ?> request : requests) {
            if (tag.equals(request.getTag())) {
                request.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
