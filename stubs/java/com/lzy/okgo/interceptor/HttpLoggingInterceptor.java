/* Stand-in for com.lzy.okgo's HttpLoggingInterceptor (not served): logs requests and answers through java.util.logging. */
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private final Logger logger;
    private volatile Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level == null ? Level.NONE : level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) {
            return chain.proceed(request);
        }
        StringBuilder sb = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        if (printLevel != Level.BASIC) {
            sb.append('\n').append(request.headers());
        }
        if (printLevel == Level.BODY && request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            sb.append('\n').append(buffer.readUtf8());
        }
        logger.log(colorLevel, sb.toString());
        long start = System.nanoTime();
        // An IOException from proceed passes straight through here without being logged, whereas
        // OkGo's interceptor logs an HTTP FAILED line and then rethrows.
        Response response = chain.proceed(request);
        long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        sb = new StringBuilder("<-- ").append(response.code()).append(' ').append(response.message())
                .append(' ').append(request.url()).append(" (").append(ms).append("ms)");
        if (printLevel != Level.BASIC) {
            sb.append('\n').append(response.headers());
        }
        if (printLevel == Level.BODY && response.body() != null) {
            sb.append('\n').append(response.peekBody(1024 * 1024).string());
        }
        logger.log(colorLevel, sb.toString());
        return response;
    }
}
