/*
 * Shared helpers for Network implementations built on an HttpStack. They add conditional and gzip
 * request headers, turn raw response headers into a case-insensitive multimap, log slow requests
 * and decide whether a failed request is retried.
 */
package com.fennotix.volley.core.network;

import com.fennotix.volley.core.cache.Cache;
import com.fennotix.volley.core.exception.VolleyError;
import com.fennotix.volley.core.request.Request;
import com.fennotix.volley.core.stack.HttpStack;
import com.fennotix.volley.log.HttpLogger;

import org.apache.http.Header;
import org.apache.http.StatusLine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * NetworkExecutor 的公共部分：请求头、重试与日志
 */
public abstract class BaseNetwork implements Network {

	/**
	 * Requests that take longer than this many milliseconds are logged as slow.
	 */
	private static final long SLOW_REQUEST_THRESHOLD_MS = 3000;

	protected final HttpStack mHttpStack;

	public BaseNetwork(HttpStack httpStack) {
		mHttpStack = httpStack;
	}

	protected void addCacheHeaders(Map<String, String> headers, Cache.Entry entry) {
		// Adds the header only when a cached entry carries an ETag; Request.getCacheEntry returns
		// null, so plain requests send none.
		if (entry != null && entry.etag != null) {
			headers.put("If-None-Match", entry.etag);
		}
	}

	protected void addGzipHeader(Map<String, String> headers) {
		headers.put("Accept-Encoding", "gzip");
	}

	/**
	 * 响应头名不区分大小写，同名的多个值依次保存
	 */
	protected static Map<String, List<String>> convertHeaders(Header[] headers) {
		// CASE_INSENSITIVE_ORDER lets a lookup such as get("Set-Cookie") match a header sent as
		// set-cookie.
		Map<String, List<String>> result = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		if (headers != null) {
			for (Header header : headers) {
				List<String> values = result.get(header.getName());
				if (values == null) {
					values = new ArrayList<>();
					result.put(header.getName(), values);
				}
				values.add(header.getValue());
			}
		}
		return result;
	}

	protected void logSlowRequests(long requestLifetime, Request<?> request, byte[] responseContents,
			StatusLine statusLine) {
		// The check is strictly greater, so a request of exactly 3000 ms is not logged.
		if (requestLifetime > SLOW_REQUEST_THRESHOLD_MS) {
			HttpLogger.e(String.format("Slow request: %d ms, %s, code %d, %d bytes", requestLifetime,
					request.getOriginUrl(), statusLine.getStatusCode(),
					responseContents != null ? responseContents.length : 0));
		}
	}

	/**
	 * 还有重试次数时返回以再试一次，否则抛出 error
	 */
	protected void attemptRetryOnException(Request<?> request, VolleyError error) throws VolleyError {
		// retry() counts this attempt. With MAX_RETRIES at 1, the first failure returns for one
		// more try and the second failure throws.
		if (!request.retry()) {
			throw error;
		}
		HttpLogger.e("Retry " + request.getOriginUrl());
	}
}
