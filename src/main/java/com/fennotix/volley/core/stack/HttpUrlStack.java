/*
 * Sends a Request over HttpURLConnection. It applies timeouts and headers, writes a body for
 * non-GET methods, then rebuilds the reply as an Apache status line, a header array and a fully
 * read body. The connection is disconnected in finally, so the body has to be read into memory
 * before returning.
 */
package com.fennotix.volley.core.stack;

import com.fennotix.volley.core.exception.AuthFailureError;
import com.fennotix.volley.core.request.Request;
import com.fennotix.volley.core.response.CustomResponse;

import org.apache.http.Header;
import org.apache.http.ProtocolVersion;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicStatusLine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 基于 HttpURLConnection 的网络栈
 */
public class HttpUrlStack implements HttpStack {

	/**
	 * Used as both the connect timeout and the read timeout: 30 seconds.
	 */
	private static final int TIMEOUT_MS = 30000;

	@Override
	public CustomResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError {
		HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			// Bypasses any installed HTTP response cache.
			connection.setUseCaches(false);
			for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			// Any method other than GET is sent as POST, with the request's body.
			byte[] body = request.getMethod() == Request.Method.GET ? null : request.getBody();
			connection.setRequestMethod(request.getMethod() == Request.Method.GET ? "GET" : "POST");
			// A null body, as from the base Request, sends a POST with no body and no
			// Content-Type.
			if (body != null) {
				connection.setDoOutput(true);
				// Set after the additional headers, so it replaces any Content-Type given there.
				connection.setRequestProperty("Content-Type", request.getBodyContentType());
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = connection.getResponseCode();
			// getResponseCode returns -1 when the reply is not valid HTTP.
			if (code == -1) {
				throw new IOException("Could not retrieve response code from HttpUrlConnection.");
			}
			List<Header> headers = new ArrayList<>();
			for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
				// The status line appears in getHeaderFields under a null key; skipping that key
				// keeps only real headers.
				if (field.getKey() != null) {
					for (String value : field.getValue()) {
						headers.add(new BasicHeader(field.getKey(), value));
					}
				}
			}
			return new CustomResponse(
					new BasicStatusLine(new ProtocolVersion("HTTP", 1, 1), code, connection.getResponseMessage()),
					headers.toArray(new Header[0]), readBody(connection, code));
		} finally {
			connection.disconnect();
		}
	}

	private static byte[] readBody(HttpURLConnection connection, int code) throws IOException {
		// For codes of 400 and above the body comes from the error stream. That stream is null
		// when the server sent no body, and the caller then gets a null body.
		InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
		if (in == null) {
			return null;
		}
		if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
			in = new GZIPInputStream(in);
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			// Copies in 4 KB chunks until the end of the stream.
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
