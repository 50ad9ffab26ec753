/*
 * An error whose code and message are set after construction; getMessage returns only the stored
 * message, so it is null until setMessage runs, even when a cause was given.
 */
package com.fennotix.volley.core.exception;

import com.fennotix.volley.core.response.NetworkResponse;

public class NetworkError extends VolleyError {
	
	public NetworkError() {
		
	}

    public void setErrorCode(String code){
        mErrorCode = code;
    }

    public String getErrorCode(){
        return mErrorCode;
    }

    String mErrorCode;

    String mMessage;

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }


	public NetworkError(Throwable cause) {
		super(cause);
	}

	public NetworkError(NetworkResponse networkResponse) {
		super(networkResponse);
	}

}
