/*
 * Holder with final fields that passes a reply from an HttpStack to the network layer. It carries
 * the status line, the raw header array and the body bytes, which HttpUrlStack leaves null when
 * there is no body.
 */
package com.fennotix.volley.core.response;

import org.apache.http.Header;
import org.apache.http.StatusLine;

/**
 * HttpStack 返回的响应：状态行、响应头与响应体
 */
public class CustomResponse {

	private final StatusLine mStatusLine;
	private final Header[] mHeaders;
	private final byte[] mData;

	public CustomResponse(StatusLine statusLine, Header[] headers, byte[] data) {
		mStatusLine = statusLine;
		mHeaders = headers;
		mData = data;
	}

	public StatusLine getStatusLine() {
		return mStatusLine;
	}

	public Header[] getAllHeaders() {
		return mHeaders;
	}

	public byte[] getData() {
		return mData;
	}
}
