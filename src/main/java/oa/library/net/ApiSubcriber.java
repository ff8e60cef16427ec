/*
 * Base Reactive Streams subscriber for API calls that turns any failure into a typed NetError,
 * offers it to the shared handler registered on XApi, and only if that handler declines passes it
 * to onFailure. An error that is not intercepted also ends with onComplete, so subclasses can put
 * cleanup there for both paths.
 */
package oa.library.net;

import com.google.gson.JsonParseException;

import io.reactivex.subscribers.ResourceSubscriber;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import oa.library.base.ProConfig;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class ApiSubcriber<T> extends ResourceSubscriber<T> {

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onError(Throwable e) {
        // A null throwable skips all handling and goes straight to onComplete.
        if (e != null) {
            try {
                if (ProConfig.DEBUG) {
                    e.printStackTrace();
                }
                NetError error = parseThrowable(e);
                // Subclasses opt out of the shared handler by overriding useCommonErrorHandler;
                // when the handler returns true, both onFailure and onComplete are skipped.
                if (useCommonErrorHandler()
                        && XApi.getCommonProvider() != null && XApi.getCommonProvider().handleError(error)) {//已由公共错误处理拦截
                    return;
                }
                onFailure(error);
            } catch (Exception ex) {
                // Failures inside classification or the shared handler still reach onFailure, as
                // OtherError.
                onFailure(new NetError(ex, NetError.OtherError));
            }
        }
        onComplete();
    }

    private NetError parseThrowable(Throwable e) {

        // Example: an HTTP 401 maps to AuthError, while 404 or 500 map to NetworkError.
        if (e instanceof HttpException) {     //   HTTP错误
            HttpException httpException = (HttpException) e;
            switch (httpException.code()) {
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    return new NetError(e, NetError.AuthError);
                default:
                    return new NetError(e, NetError.NetworkError);
            }
        } else if (e instanceof UnknownHostException
                || e instanceof SocketTimeoutException
                || e instanceof ConnectException) {           //  连接错误
            return new NetError(e, NetError.NetworkError);

        } else if (e instanceof JSONException
                || e instanceof JsonParseException) {                       //  均视为解析错误
            return new NetError(e, NetError.ParseError);

        } else if (e instanceof NetError) {

            // A NetError thrown by the converter keeps its own type, such as BusinessError.
            return (NetError) e;
        }
        return new NetError(e, NetError.OtherError);
    }


    @Override
    public void onComplete() {

    }

    /**
     * 是否启用公共的错误处理(在XApi注册)
     *
     * @return
     */
    protected boolean useCommonErrorHandler() {
        return true;
    }

    /**
     * 请求失败处理
     */
    protected abstract void onFailure(NetError error);
}
