/*
 * Carries the body bytes and the header map that HttpGsonRequest reads when parsing.
 */
package com.fennotix.volley.core.response;

import java.util.List;
import java.util.Map;

/**
 * 原始 HTTP 响应
 */
public class NetworkResponse {

	public final byte[] data;
	public final Map<String, List<String>> headers;

	public NetworkResponse(int statusCode, byte[] data, Map<String, List<String>> headers,
			boolean notModified, long networkTimeMs) {
		this.data = data;
		this.headers = headers;
	}
}
