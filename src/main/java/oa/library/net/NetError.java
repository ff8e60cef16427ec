/*
 * Network failure as an IOException carrying a numeric category, so it can pass through converters
 * and Rx error paths; getApiErrorMessage turns the category into text for the user.
 */
package oa.library.net;

import java.io.IOException;

public class NetError extends IOException {
	
	public static final int NetworkError = 1;
	
	public static final int ParseError = 0;
	
	public static final int BusinessError = 4;
	
	public static final int AuthError = 2;
	
	public static final int NoDataError = 3;
	
	public static final int FormatError = 5;
	
	public static final int ParameterError = 6;
	
	public static final int OtherError = 7;
	
	private int type;

	private String url;

	public NetError(Throwable cause, int type) {
		super(cause);
		this.type = type;
	}

	public NetError(String detailMessage, int type) {
		super(detailMessage);
		this.type = type;
	}

	@Override
	public String getMessage() {
		return super.getMessage();
	}
	
	/**
	 * 获取错误提示
	 * @return
	 */
	public String getApiErrorMessage() {
		// NoDataError and BusinessError show the detail message, such as the server's message;
		// auth, network, parse and format errors get fixed prompts, and every other type gets a
		// generic system prompt.
		String message = "";
		switch (type) {
		case AuthError:
			message = "用户token失效,请重新登陆";
			break;
		case NetworkError:
			message = "网络繁忙,请检查网络后重试";
			break;
		case NoDataError:
			message = super.getMessage();
			break;
		case BusinessError:
			message = super.getMessage();
			break;
		case ParseError:
		case FormatError:
			message = "数据异常,请稍候重试";
			break;
		default:
			message = "系统错误,请稍候重试";
			break;
		}
		return message;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "NetError{" +
				"type=" + type +
				"} " + super.toString();
	}
}
