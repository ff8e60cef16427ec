/*
 * OkHttp authenticator that never retries: on an auth challenge it logs the code and throws
 * HttpException, which ApiSubcriber maps to AuthError for a 401.
 */
package oa.library.net;

import com.orhanobut.logger.Logger;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import retrofit2.HttpException;

/**
 * <p>描述：需要身份验证时，记录响应码并抛出HttpException，不重试请求
 */
public class TokenAuthenticator implements Authenticator {

    public TokenAuthenticator() {
        super();
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        if (response != null) {
            Logger.e("response,code: " + response.code());
            throw new HttpException(retrofit2.Response.error(response.body(), response));
        }
        // Reached only for a null response; returning null tells OkHttp not to retry.
        return null;
    }

}
