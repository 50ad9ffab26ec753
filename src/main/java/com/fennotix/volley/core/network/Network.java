package com.fennotix.volley.core.network;

import com.fennotix.volley.core.exception.VolleyError;
import com.fennotix.volley.core.request.Request;
import com.fennotix.volley.core.response.NetworkResponse;

/**
 * Implementations either return a non-null response or throw VolleyError; NetworkExecutor keeps
 * looping until one of these happens.
 */
public interface Network {
	/**
	 * Performs the specified request.
	 * 
	 * @param request
	 *            Request to process
	 * @return A {@link NetworkResponse} with data and caching metadata; will
	 *         never be null
	 * @throws VolleyError
	 *             on errors
	 */
	public NetworkResponse performRequest(Request<?> request)
			throws VolleyError;
}
