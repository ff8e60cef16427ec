/* Stand-in for com.lzy.okgo's Request (not served): collects url, params, headers and cache settings, then runs the call over okhttp3. */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.ResponseBody;

public abstract class Request<T, R extends Request> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String url;
    protected Object tag;
    protected String cacheKey;
    protected CacheMode cacheMode;
    protected long cacheTime = -1;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected final Map<String, String> headers = new LinkedHashMap<>();
    private volatile boolean canceled;

    public Request(String url) {
        this.url = url;
        this.cacheMode = OkGo.getInstance().getCacheMode();
        this.cacheTime = OkGo.getInstance().getCacheTime();
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public Object getTag() {
        return tag;
    }

    public void cancel() {
        canceled = true;
    }

    @SuppressWarnings("unchecked")
    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    /** Milliseconds a stored answer stays valid; -1 never expires. */
    @SuppressWarnings("unchecked")
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    /** A null value drops the parameter. */
    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, boolean value) {
        return params(key, String.valueOf(value));
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    /** The okhttp3 request, or null if the url cannot be parsed. */
    protected abstract okhttp3.Request buildRequest();

    /**
     * Calls onStart here, then runs the call on okhttp's worker pool and hands results to the
     * main thread. The cache mode decides whether a stored answer goes to onCacheSuccess.
     */
    public void execute(final AbsCallback<T> callback) {
        callback.onStart(this);
        final okhttp3.Request request = buildRequest();
        if (request == null) {
            deliverError(callback, null, null, new IllegalArgumentException("bad url: " + url), false);
            return;
        }
        final String key = cacheKey != null ? cacheKey : request.url().toString();
        final OkGo okGo = OkGo.getInstance();
        okGo.getRequests().add(this);
        okGo.getOkHttpClient().dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    request(callback, request, key, okGo);
                } finally {
                    // on the main thread after the answer posted before it, so a cancel until then holds
                    MAIN.post(() -> okGo.getRequests().remove(Request.this));
                }
            }
        });
    }

    private void request(AbsCallback<T> callback, okhttp3.Request request, String key, OkGo okGo) {
        if (canceled) {
            return;
        }
        if (cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST) {
            deliverCache(callback, request, key);
        }
        Call call = null;
        okhttp3.Response response = null;
        try {
            int tries = 0;
            while (true) {
                call = okGo.getOkHttpClient().newCall(request);
                try {
                    response = call.execute();
                    break;
                } catch (IOException e) {
                    if (call.isCanceled() || tries++ >= okGo.getRetryCount()) {
                        throw e;
                    }
                }
            }
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            // Every mode except NO_CACHE stores the body here, whereas OkGo's DEFAULT mode follows
            // the HTTP caching rules instead, such as a 304 answer.
            if (cacheMode != CacheMode.NO_CACHE && response.body() != null) {
                MediaType type = response.body().contentType();
                String body = response.body().string();
                // This stub keeps entries in memory for the run only, whereas OkGo's CacheManager
                // keeps them in its SQLite database.
                CacheManager.getInstance().put(key, body, type == null ? null : type.toString());
                response = response.newBuilder().body(ResponseBody.create(type, body)).build();
            }
            T data = callback.convertResponse(response);
            deliver(callback, call, Response.success(false, data, call, response), false);
        } catch (Throwable e) {
            if (call != null && call.isCanceled()) {
                return;
            }
            if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE
                    && CacheManager.getInstance().getBody(key, cacheTime) != null) {
                deliverCache(callback, request, key);
            } else {
                deliverError(callback, call, response, e, false);
            }
        }
    }

    private void deliverCache(AbsCallback<T> callback, okhttp3.Request request, String key) {
        String body = CacheManager.getInstance().getBody(key, cacheTime);
        if (body == null) {
            return;
        }
        String type = CacheManager.getInstance().getContentType(key);
        okhttp3.Response cached = new okhttp3.Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message("OK")
                .body(ResponseBody.create(type == null ? null : MediaType.parse(type), body))
                .build();
        try {
            T data = callback.convertResponse(cached);
            deliver(callback, null, Response.success(true, data, null, cached), true);
        } catch (Throwable e) {
            deliverError(callback, null, cached, e, true);
        }
    }

    private void deliverError(AbsCallback<T> callback, Call call, okhttp3.Response raw, Throwable e, boolean fromCache) {
        deliver(callback, call, Response.<T>error(fromCache, call, raw, e), false);
    }

    private void deliver(final AbsCallback<T> callback, final Call call, final Response<T> response, final boolean cache) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (canceled || call != null && call.isCanceled()) {
                    return;
                }
                // OkGo also calls the callback's onFinish after onSuccess or onError; this stub
                // has no such call.
                if (response.getException() != null) {
                    callback.onError(response);
                } else if (cache) {
                    callback.onCacheSuccess(response);
                } else {
                    callback.onSuccess(response);
                }
            }
        });
    }
}
