/*
 * A request always made with method 1. Its body comes from HttpManager.buildPostParams, falling
 * back to the parent's body when that is null, and it is sent as multipart form data with a fixed
 * boundary.
 */
package com.fennotix.volley.core.request;

import com.fennotix.volley.bean.HttpParams;
import com.fennotix.volley.core.HttpManager;
import com.fennotix.volley.core.exception.AuthFailureError;

public class HttpMultipartRequest<T> extends HttpGsonRequest<T> {

	public HttpMultipartRequest(String url, HttpParams params) {
		super(1, url, params);
	}
	
	@Override
	public byte[] getBody() throws AuthFailureError {
		byte[] bt = HttpManager.buildPostParams(mHttpParams);
		if(bt == null){
			bt = super.getBody();
		}
		return bt;
	}
	
	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=kmdleuhfpsidnl";
	}
}
