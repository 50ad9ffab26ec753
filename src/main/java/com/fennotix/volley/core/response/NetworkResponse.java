package com.fennotix.volley.core.response;

import java.util.List;
import java.util.Map;

/**
 * 原始 HTTP 响应
 */
public class NetworkResponse {

	public final int statusCode;
	public final byte[] data;
	public final Map<String, List<String>> headers;
	public final boolean notModified;
	public final long networkTimeMs;

	public NetworkResponse(int statusCode, byte[] data, Map<String, List<String>> headers,
			boolean notModified, long networkTimeMs) {
		this.statusCode = statusCode;
		this.data = data;
		this.headers = headers;
		this.notModified = notModified;
		this.networkTimeMs = networkTimeMs;
	}
}
