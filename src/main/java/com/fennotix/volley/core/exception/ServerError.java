/*
 * A VolleyError subtype built either empty or around the NetworkResponse it reports.
 */
package com.fennotix.volley.core.exception;

import com.fennotix.volley.core.response.NetworkResponse;

public class ServerError extends VolleyError {

	public ServerError(NetworkResponse networkResponse) {
		super(networkResponse);
	}

	public ServerError() {
		super();
	}
}
