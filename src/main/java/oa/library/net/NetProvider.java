package oa.library.net;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Client configuration supplied to XApi. ApiSubcriber calls handleError before onFailure, and
 * returning true stops the subscriber's own handling.
 */
public interface NetProvider {
	
	/**
	 * 请求前后的处理,如添加header & 参数
	 * 
	 * @return
	 */
	RequestHandler configHandler();
	
	/**
	 * 是否启用okhttp日志
	 * @return
	 */
	boolean configLogEnable();

	Interceptor[] configInterceptors();
	
	long configConnectTimeoutMills();
	
	long configReadTimeoutMills();
	
	long configWriteTimeoutMills();
	
	/**
	 * https请求配置
	 */
	void configHttps(OkHttpClient.Builder build);

	/**
	 * 常用错误码处理
	 * @return true 处理了该异常 拦截; false,不处理 不拦截
	 */
	boolean handleError(NetError error);

	CookieJar configCookie();
}
