/*
 * Base of all requests. The method and URL are fixed at construction, while headers, body, actual
 * URL and cache entry are hooks that subclasses override. It also keeps the retry count that
 * BaseNetwork consults.
 */
package com.fennotix.volley.core.request;

import com.fennotix.volley.core.cache.Cache;
import com.fennotix.volley.core.exception.AuthFailureError;

import java.util.Collections;
import java.util.Map;

/**
 * 一次网络请求：方法、地址、请求头、请求体与重试次数
 */
public abstract class Request<T> {

	public interface Method {
		int GET = 0;
		int POST = 1;
	}

	/**
	 * Allows one retry after the first attempt, two attempts in total.
	 */
	private static final int MAX_RETRIES = 1;

	protected final int mMethod;
	protected final String mUrl;
	private int mRetryCount;

	public Request(int method, String url) {
		mMethod = method;
		mUrl = url;
	}

	public int getMethod() {
		return mMethod;
	}

	/**
	 * 构造时传入的地址
	 */
	public String getOriginUrl() {
		return mUrl;
	}

	/**
	 * 实际请求的地址
	 */
	public String getUrl() {
		return mUrl;
	}

	public Map<String, String> getHeaders() throws AuthFailureError {
		return Collections.emptyMap();
	}

	public byte[] getBody() throws AuthFailureError {
		return null;
	}

	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
	}

	protected String getParamsEncoding() {
		return "UTF-8";
	}

	/**
	 * 不缓存响应，所以没有缓存条目
	 */
	public Cache.Entry getCacheEntry() {
		return null;
	}

	/**
	 * @return 是否还能再试一次
	 */
	public boolean retry() {
		// The post-increment compares the old count, so successive calls return true, then false
		// every time after.
		return mRetryCount++ < MAX_RETRIES;
	}
}
