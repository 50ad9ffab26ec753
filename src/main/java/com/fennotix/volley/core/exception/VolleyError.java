/*
 * Checked exception at the root of the network errors; it can be built empty, around a cause, or
 * from a response.
 */
package com.fennotix.volley.core.exception;

import com.fennotix.volley.core.response.NetworkResponse;

public class VolleyError extends Exception {

	public VolleyError() {
	}

	public VolleyError(Throwable cause) {
		super(cause);
	}

	public VolleyError(NetworkResponse response) {
	}
}
