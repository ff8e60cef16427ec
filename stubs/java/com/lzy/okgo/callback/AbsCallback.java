/* Stand-in for com.lzy.okgo's AbsCallback (not served): converts an answer off the main thread; the on* methods run on it. */
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> {

    /** Runs on the calling thread before the request is built, so headers may still be added. */
    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onCacheSuccess(Response<T> response) {
    }

    public void onError(Response<T> response) {
        if (response.getException() != null) {
            Log.w("OkGo", "request failed", response.getException());
        }
    }

    public void downloadProgress(Progress progress) {
    }

    /** Runs on a worker thread. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}
