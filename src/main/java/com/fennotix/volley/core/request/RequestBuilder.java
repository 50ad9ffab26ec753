/*
 * Turns the fields collected by BaseRequestBuilder into an HttpGsonRequest or an
 * HttpMultipartRequest, running the parameter generator first when base parameters are needed.
 */
package com.fennotix.volley.core.request;

import com.fennotix.volley.TinyVolley;
import com.fennotix.volley.core.IParametersGenerator;

import java.lang.reflect.Type;

/**
 * 与 JsonRequestBuilder 相同，但 GET 参数放查询串、POST 以表单提交
 */
public class RequestBuilder<T> extends BaseRequestBuilder<T> {

	private RequestBuilder() {
	}

	private RequestBuilder(Class<T> clazz) {
		super(clazz);
	}

	private RequestBuilder(Type type) {
		super(type);
	}

	/**
	 * 不指定结果类型；可再用 parser() 指定
	 */
	public static RequestBuilder<Object> create() {
		return new RequestBuilder<Object>();
	}

	public static <T> RequestBuilder<T> create(Class<T> clazz) {
		return new RequestBuilder<T>(clazz);
	}

	public static <T> RequestBuilder<T> create(Type type) {
		return new RequestBuilder<T>(type);
	}

	@Override
	public HttpGsonRequest<T> build() {
		if (mParamsType == TYPE_NEED_BASE) {
			// A generator set on this builder wins over the global one from TinyVolley.init.
			IParametersGenerator generator = mParametersGenerator != null ? mParametersGenerator
					: TinyVolley.sParametersGenerator;
			// The order matters: base parameters are added first, the generator may then return a
			// new parameter object, and the headers are derived from that final object.
			generator.addBaseParameters(mHttpParams);
			mHttpParams = generator.generateParameter(mUrl, mHttpParams);
			mHeaderParams = generator.generateHeaders(mUrl, mHttpParams, mHeaderParams);
		}
		// Multipart requests are built from the URL and params alone.
		HttpGsonRequest<T> request = mIsMultipart ? new HttpMultipartRequest<T>(mUrl, mHttpParams)
				: new HttpGsonRequest<T>(mRequestMethod, mUrl, mHttpParams);
		request.mDataClass = mClazz;
		request.mDataType = mType;
		request.mDataParser = mParser;
		// Only the text map of the header params becomes the request headers.
		request.mRequestHeaders = mHeaderParams.getTextParams();
		request.mSaveCookie = isSaveCookie;
		return request;
	}
}
