/*
 * Sends a request through the HTTP stack in a loop until it yields a NetworkResponse or an error
 * is thrown. Each pass builds headers, runs the stack, serves a 304 from the cache entry and
 * returns 2xx bodies. Any other status is turned into an IOException, so a single handler decides
 * between returning the body, retrying or failing. Timeouts and 401 or 403 replies with a body go
 * through attemptRetryOnException, and when that returns normally the loop sends the request
 * again.
 */
package com.fennotix.volley.core.network;

import android.os.SystemClock;

import com.fennotix.volley.core.cache.Cache;
import com.fennotix.volley.core.exception.AuthFailureError;
import com.fennotix.volley.core.exception.NetworkError;
import com.fennotix.volley.core.exception.NoConnectionError;
import com.fennotix.volley.core.exception.TimeoutError;
import com.fennotix.volley.core.exception.VolleyError;
import com.fennotix.volley.core.request.Request;
import com.fennotix.volley.core.response.CustomResponse;
import com.fennotix.volley.core.response.NetworkResponse;
import com.fennotix.volley.core.stack.HttpStack;
import com.fennotix.volley.log.HttpLogger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.conn.ConnectTimeoutException;

public class NetworkExecutor extends BaseNetwork {
	public NetworkExecutor(HttpStack httpStack) {
		super(httpStack);
	}

	@Override
	public NetworkResponse performRequest(Request<?> request)
			throws VolleyError {
		// Taken once before the loop, so the elapsed time in every returned response covers all
		// attempts, not just the last one.
		long requestStart = SystemClock.elapsedRealtime();
		while (true) {
			// Reset on each pass so the IOException handler sees only this attempt's response and
			// body.
			Map<String, List<String>> responseHeaders = Collections.emptyMap();
			CustomResponse httpResponse = null;
			byte[] responseContents = null;
			StatusLine statusLine= null;
			try {
				// Gather headers.
				Map<String, String> headers = new HashMap<String, String>();
				addCacheHeaders(headers, request.getCacheEntry());
				addGzipHeader(headers);
				// Request headers are added last, so a key the request sets replaces the same key
				// from the cache or gzip headers.
				if(request.getHeaders() != null && !request.getHeaders().isEmpty()) {
					headers.putAll(request.getHeaders());
				}
				httpResponse = mHttpStack.performRequest(request, headers);
				statusLine = httpResponse.getStatusLine();
				int statusCode = statusLine.getStatusCode();

				responseHeaders = convertHeaders(httpResponse.getAllHeaders());
				// Handle cache validation.
				if (statusCode == HttpStatus.SC_NOT_MODIFIED) {

					Cache.Entry entry = request.getCacheEntry();
					// With no cache entry, a 304 is still returned as not modified, but with null
					// data.
					if (entry == null) {
						
						HttpLogger.printResponse(statusCode, request.getOriginUrl(), null);
						
						return new NetworkResponse(HttpStatus.SC_NOT_MODIFIED,
								null, responseHeaders, true,
								SystemClock.elapsedRealtime() - requestStart);
					}

					// A HTTP 304 response does not have all header fields. We
					// have to use the header fields from the cache entry plus
					// the new ones from the response.
					entry.responseHeaders.putAll(responseHeaders);
					HttpLogger.printResponse(statusCode, request.getOriginUrl(), new String(entry.data, "UTF-8"));
					
					return new NetworkResponse(HttpStatus.SC_NOT_MODIFIED,
							entry.data, entry.responseHeaders, true,
							SystemClock.elapsedRealtime() - requestStart);
				}

				// Some responses such as 204s do not have content. We must
				// check.
				if ((responseContents = httpResponse.getData()) == null) {
					responseContents = new byte[0];
				}

				logSlowRequests(SystemClock.elapsedRealtime()
						- requestStart, request, responseContents,
						statusLine);

				if (statusCode < 200
						|| statusCode > 299) {
					// Any status outside 200 to 299 ends here; the body text becomes the exception
					// message and the IOException handler below picks the outcome.
					throw new IOException(new String(responseContents));
				}
				HttpLogger.printResponse(statusCode, request.getOriginUrl(), new String(responseContents, "UTF-8"));
				
				return new NetworkResponse(statusCode, responseContents,
						responseHeaders, false,
						SystemClock.elapsedRealtime() - requestStart);
			} catch (SocketTimeoutException e) {
				HttpLogger.e(e);
				attemptRetryOnException(request, new TimeoutError());
				continue;
			} catch (ConnectTimeoutException e) {
				HttpLogger.e(e);
				attemptRetryOnException(request, new TimeoutError());
				continue;
			} catch (MalformedURLException e) {
				// MalformedURLException and both timeout types are IOExceptions, so they must be
				// caught before the general handler; a bad URL is not retried but rethrown
				// unchecked.
				throw new RuntimeException("Bad URL " + request.getUrl(), e);
			} catch (IOException e) {
				// A null response means the failure came from the stack call itself, before any
				// status was read.
				if (httpResponse == null) {
					throw new NoConnectionError(e);
				}
				int statusCode = httpResponse.getStatusLine()
						.getStatusCode();
				HttpLogger.e(String.format("Unexpected response code %d for %s",
						statusCode, request.getUrl()));
				HttpLogger.e(e);
				// With a body, a 401 or 403 is retried, and any other failing status, such as 500,
				// is returned as an ordinary response; without a body the call fails with
				// NetworkError.
				if (responseContents != null && responseContents.length > 0) {
					NetworkResponse networkResponse = new NetworkResponse(
							statusCode, responseContents, responseHeaders,
							false, SystemClock.elapsedRealtime() - requestStart);
					if (statusCode == HttpStatus.SC_UNAUTHORIZED
							|| statusCode == HttpStatus.SC_FORBIDDEN) {
						attemptRetryOnException(request, new AuthFailureError(
								networkResponse));
					} else {
						return networkResponse;
					}
				} else {
					throw new NetworkError((NetworkResponse) null);
				}
			}
		}
	}
}
