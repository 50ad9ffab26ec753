/*
 * Result of HttpGsonRequest.parseNetworkResponse. isSuccess accepts only the status strings 200
 * and 0, so any other value, including null, is a failure.
 */
package com.fennotix.volley.core.response;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务端响应 {"status": "...", "message": "...", "data": ...}
 */
public class HttpResponse<T> {

	public String status;
	public String message;
	public T data;
	/**
	 * 请求设置 cacheCookie(true) 时为响应的 Set-Cookie
	 */
	public List<String> cookie = new ArrayList<>();

	public boolean isSuccess() {
		return "200".equals(status) || "0".equals(status);
	}

	public String getMessage() {
		return message;
	}

	public T getData() {
		return data;
	}
}
