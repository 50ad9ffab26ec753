/*
 * A NetworkError subtype built either empty or around a causing throwable.
 */
package com.fennotix.volley.core.exception;

public class NoConnectionError extends NetworkError {

	public NoConnectionError() {
	}

	public NoConnectionError(Throwable reason) {
		super(reason);
	}
	
}
