/*
 * Passes the response on to the matching VolleyError constructor.
 */
package com.fennotix.volley.core.exception;

import com.fennotix.volley.core.response.NetworkResponse;

/**
 * HTTP 401 / 403
 */
public class AuthFailureError extends VolleyError {

	public AuthFailureError(NetworkResponse response) {
		super(response);
	}
}
