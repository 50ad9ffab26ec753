/*
 * A marker subclass that has only the no-argument VolleyError constructor.
 */
package com.fennotix.volley.core.exception;

public class TimeoutError extends VolleyError {
}
