/*
 * Builds one OkHttpClient from the registered NetProvider and caches one Retrofit per base url on
 * top of it. It also supplies transformers that request chains compose. registerProvider clears
 * both caches, so the next getRetrofit rebuilds them from the new provider; Retrofit instances
 * handed out earlier keep the old client. getApiTransformer turns a failed DataResponse envelope
 * into a NetError, and getScheduler moves the work to io and the results to the main thread.
 */
package oa.library.net;

import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import oa.library.net.data.DataResponse;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds and caches one Retrofit per base url over an OkHttpClient configured by the registered
 * NetProvider, and offers the transformers every request chain composes.
 */
public class XApi {

    private static NetProvider sProvider;
    private static XApi instance;

    /**
     * Keyed by base url only: a later call with the same url gets the cached Retrofit, whatever
     * factory or useRx it passes.
     */
    private final Map<String, Retrofit> retrofitMap = new HashMap<>();
    private OkHttpClient client;

    private XApi() {
    }

    public static XApi getInstance() {
        if (instance == null) {
            synchronized (XApi.class) {
                if (instance == null) {
                    instance = new XApi();
                }
            }
        }
        return instance;
    }

    public static void registerProvider(NetProvider provider) {
        sProvider = provider;
        getInstance().clearCache();
    }

    public static NetProvider getCommonProvider() {
        return sProvider;
    }

    /**
     * Shares getRetrofit's lock, so a clear and a build never interleave.
     */
    private synchronized void clearCache() {
        retrofitMap.clear();
        client = null;
    }

    public synchronized Retrofit getRetrofit(String baseUrl, Converter.Factory factory, boolean useRx) {
        Retrofit retrofit = retrofitMap.get(baseUrl);
        if (retrofit != null) {
            return retrofit;
        }
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClient())
                .addConverterFactory(factory);
        if (useRx) {
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        }
        retrofit = builder.build();
        retrofitMap.put(baseUrl, retrofit);
        return retrofit;
    }

    /**
     * Called only under getRetrofit's lock. Without a provider the client has OkHttp's defaults,
     * and a timeout of zero or less leaves that timeout at its default.
     */
    private OkHttpClient getClient() {
        if (client != null) {
            return client;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Read once into a local, so a concurrent registerProvider cannot switch providers halfway
        // through configuring.
        final NetProvider provider = sProvider;
        if (provider != null) {
            if (provider.configConnectTimeoutMills() > 0) {
                builder.connectTimeout(provider.configConnectTimeoutMills(), TimeUnit.MILLISECONDS);
            }
            if (provider.configReadTimeoutMills() > 0) {
                builder.readTimeout(provider.configReadTimeoutMills(), TimeUnit.MILLISECONDS);
            }
            if (provider.configWriteTimeoutMills() > 0) {
                builder.writeTimeout(provider.configWriteTimeoutMills(), TimeUnit.MILLISECONDS);
            }
            CookieJar cookieJar = provider.configCookie();
            if (cookieJar != null) {
                builder.cookieJar(cookieJar);
            }
            provider.configHttps(builder);
            final RequestHandler handler = provider.configHandler();
            if (handler != null) {
                // Application interceptors run in the order added: this handler first, then the
                // provider's own, then the logger. So the logger sees the request after the others
                // have changed it, and its timing covers only the rest of the chain.
                builder.addInterceptor(chain -> {
                    Request request = handler.onBeforeRequest(chain.request(), chain);
                    Response response = chain.proceed(request);
                    // peekBody copies the whole body without consuming it, so the response still
                    // reaches the converter intact; the handler gets the text and may return a
                    // different response.
                    String body = response.peekBody(Long.MAX_VALUE).string();
                    return handler.onAfterRequest(response, body, chain);
                });
            }
            Interceptor[] interceptors = provider.configInterceptors();
            if (interceptors != null) {
                for (Interceptor interceptor : interceptors) {
                    // Null entries in the provider's array are skipped rather than added.
                    if (interceptor != null) {
                        builder.addInterceptor(interceptor);
                    }
                }
            }
            if (provider.configLogEnable()) {
                builder.addInterceptor(chain -> {
                    Request request = chain.request();
                    long start = System.nanoTime();
                    Response response = chain.proceed(request);
                    Logger.d(request.method() + " " + request.url() + " -> " + response.code()
                            + " (" + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) + "ms)");
                    return response;
                });
            }
        }
        client = builder.build();
        return client;
    }

    /**
     * Fails the stream with a NetError when a DataResponse envelope reports an API error
     * (AuthError for code "403", BusinessError otherwise). Raw so it composes onto both
     * Flowable&lt;T&gt; and Flowable&lt;DataResponse&lt;T&gt;&gt; chains.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> FlowableTransformer getApiTransformer() {
        // An envelope passes when success is "true" or code is "1". E.g. success "false" with code
        // "403" fails with AuthError, and code "500" fails with BusinessError. Items that are not
        // envelopes pass through unchanged.
        return (FlowableTransformer<Object, Object>) upstream -> upstream.flatMap(model -> {
            if (model instanceof DataResponse) {
                DataResponse response = (DataResponse) model;
                if (!"true".equals(response.success) && !"1".equals(response.code)) {
                    int type = "403".equals(response.code) ? NetError.AuthError : NetError.BusinessError;
                    return Flowable.<Object>error(new NetError(response.message, type));
                }
            }
            return Flowable.<Object>just(model);
        });
    }

    /**
     * Subscribes on the io scheduler and delivers on the main thread.
     */
    public static <T> FlowableTransformer<T, T> getScheduler() {
        // subscribeOn puts the upstream work, including the call, on the io pool wherever this is
        // composed; observeOn moves only what follows onto the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
