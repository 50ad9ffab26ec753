/*
 * Turns the builder's state into an HttpMultipartRequest or an HttpJsonRequest, first letting a
 * parameter generator extend the parameters and headers when the base type is requested.
 */
package com.fennotix.volley.core.request;

import com.fennotix.volley.TinyVolley;
import com.fennotix.volley.core.IParametersGenerator;
import com.fennotix.volley.bean.parser.BaseParser;
import com.fennotix.volley.core.exception.AuthFailureError;

import java.lang.reflect.Type;
import java.util.Map;

@SuppressWarnings("unchecked")
public class JsonRequestBuilder<T> extends BaseRequestBuilder<T> {
	
	private JsonRequestBuilder(Class<T> clazz) {
		super(clazz);
	}

	public static final <T> JsonRequestBuilder<T> create(Class<T> clazz) {
		return new JsonRequestBuilder<T>(clazz);
	}
	
	/**
	 * Leaves both mClazz and mType null.
	 */
	public static final JsonRequestBuilder<Object> create() {
		return new JsonRequestBuilder<Object>();
	}

	private JsonRequestBuilder() {
	}

	@Override
	public HttpGsonRequest<T> build() {

		if (mParamsType == TYPE_NEED_BASE) {
			// A generator set on this builder is used in place of the global one.
			IParametersGenerator generator = mParametersGenerator != null ? mParametersGenerator
					: TinyVolley.sParametersGenerator;
			// One of the two generators must be non-null. The order matters: base parameters go in
			// first, the generator may then replace the whole parameter set, and headers are
			// derived from that final set.
			generator.addBaseParameters(mHttpParams);
			mHttpParams = generator
					.generateParameter(mUrl, mHttpParams);
			mHeaderParams = generator.generateHeaders(
					mUrl, mHttpParams, mHeaderParams);
		}

		// A multipart build ignores mRequestMethod.
		if (mIsMultipart) {
			return new HttpMultipartRequest<T>(mUrl, mHttpParams) {

				@Override
				public Class<?> getClazz() {
					return mClazz;
				}
				
				@Override
				public Type getType() {
					return mType;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return mHeaderParams.getTextParams();
				}

				@Override
				public boolean isCacheCookie() {
					return isSaveCookie;
				}

				@Override
				protected BaseParser<T> getParser() {
					return mParser;
				}
			};
		}

		// The anonymous overrides read the builder's fields when they are called, not when the
		// request is built, so changing the builder afterwards changes what the request reports.
		return new HttpJsonRequest<T>(mRequestMethod, mUrl, mHttpParams) {

			@Override
			public Class<?> getClazz() {
				return mClazz;
			}
			

			
			@Override
			public Type getType() {
				return mType;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return mHeaderParams.getTextParams();
			}

			@Override
			public boolean isCacheCookie() {
				return isSaveCookie;
			}
			
			@Override
			protected BaseParser<T> getParser() {
				return mParser;
			}
		};
	}
}
