/*
 * Pluggable transport that sends one Request and returns its raw reply; TinyVolley.init uses
 * HttpUrlStack when none is supplied.
 */
package com.fennotix.volley.core.stack;

import com.fennotix.volley.core.exception.AuthFailureError;
import com.fennotix.volley.core.request.Request;
import com.fennotix.volley.core.response.CustomResponse;

import java.io.IOException;
import java.util.Map;

public interface HttpStack {

	/**
	 * @param additionalHeaders 全部要发送的请求头
	 */
	CustomResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError;
}
