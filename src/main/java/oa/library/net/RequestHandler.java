package oa.library.net;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Hooks that run before and after each call. Each returns the request or response to use from then
 * on.
 */
public interface RequestHandler {
    /**
     * 请求执行前，可对请求进行修改，例如自定义header
     * @param request 请求数据
     * @param chain
     * @return
     */
    Request onBeforeRequest(Request request, Interceptor.Chain chain);

    /**
     * 请求执行后，可以对Response映射处理
     *
     * @param response
     * @param bodyString
     * @return
     */
    Response onAfterRequest(Response response, String bodyString, Interceptor.Chain chain);
}
