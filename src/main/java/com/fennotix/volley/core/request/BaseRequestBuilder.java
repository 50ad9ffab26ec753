/*
 * Collects what a request needs through chained setters that each return the same builder: URL,
 * result class or Type, body and header parameters, method, parser, generator and a cookie flag.
 * Subclasses turn that state into a request in build(). Adding a file or bitmap switches the
 * builder to multipart.
 */
package com.fennotix.volley.core.request;

import android.graphics.Bitmap;

import com.fennotix.volley.bean.HttpParams;
import com.fennotix.volley.bean.parser.BaseParser;
import com.fennotix.volley.core.IParametersGenerator;

import java.io.File;
import java.lang.reflect.Type;

@SuppressWarnings("unchecked")
public abstract class BaseRequestBuilder<T> {

	protected String mUrl;
	protected Class<T> mClazz;
	protected Type mType;
	protected HttpParams mHttpParams;
	/**
	 * Starts as TYPE_NEED_BASE; JsonRequestBuilder runs its parameter generator only while the
	 * value still equals that.
	 */
	protected int mParamsType = TYPE_NEED_BASE;
	public static final int TYPE_NEED_BASE = 1;
	public static final int TYPE_NO_NEED_BASE = 2;
	protected int mRequestMethod = 1;
	/**
	 * Set only by the file and bitmap put overloads, and never cleared.
	 */
	protected boolean mIsMultipart = false;
	protected HttpParams mHeaderParams;
	public IParametersGenerator mParametersGenerator;
	protected BaseParser<T> mParser;
	protected boolean isSaveCookie;

	public BaseRequestBuilder() {
		mHttpParams = new HttpParams();
		mHeaderParams = new HttpParams();
	}

	/**
	 * Sets mClazz and leaves mType null; the Type constructor does the reverse.
	 */
	public BaseRequestBuilder(Class<T> clazz) {
		this.mClazz = clazz;
		mHttpParams = new HttpParams();
		mHeaderParams = new HttpParams();
	}
	
	public BaseRequestBuilder(Type clazz){
		this.mType = clazz;
		mHttpParams = new HttpParams();
		mHeaderParams = new HttpParams();
	}

	public abstract HttpGsonRequest<T> build();

	public BaseRequestBuilder<T> url(String url) {
		mUrl = url;
		return this;
	}
	
	/**
	 * Returns this same builder cast to the new type, so later calls see it as
	 * BaseRequestBuilder<P>; a null parser changes only the type and keeps any earlier parser.
	 */
	public <P> BaseRequestBuilder<P> parser(BaseParser<P> parser){
		if(parser == null){
			return (BaseRequestBuilder<P>) this;
		}
		this.mParser = (BaseParser) parser;
		return (BaseRequestBuilder<P>) this;
	}
	
	public BaseRequestBuilder<T> paramsType(int type) {
		this.mParamsType = type;
		return this;
	}

	public BaseRequestBuilder<T> requestMethod(int method) {
		mRequestMethod = method;
		return this;
	}
	
	/**
	 * A null value is dropped rather than stored, and the builder is returned unchanged.
	 */
	public BaseRequestBuilder<T> put(String key, String value) {
		if(value == null){
			return this;
		}
		mHttpParams.put(key, value);
		return this;
	}

	public BaseRequestBuilder<T> putNoPlace(String key, String value) {
		if(value == null){
			return this;
		}
		mHttpParams.putNoPlace(key, value);
		return this;
	}
	
	public BaseRequestBuilder<T> put(String key, boolean value) {
		mHttpParams.put(key, value);
		return this;
	}

	public BaseRequestBuilder<T> put(String key, long value) {
		mHttpParams.put(key, value);
		return this;
	}

	public BaseRequestBuilder<T> put(String key, int value) {
		mHttpParams.put(key, value);
		return this;
	}

	public BaseRequestBuilder<T> put(String key, File file) {
		if(file == null){
			return this;
		}
		mHttpParams.put(key, file);
		mIsMultipart = true;
		return this;
	}

	public BaseRequestBuilder<T> put(String key, Bitmap bitmap) {
		mHttpParams.put(key, bitmap);
		mIsMultipart = true;
		return this;
	}

	/**
	 * Headers go into their own parameter set, kept apart from the body parameters.
	 */
	public BaseRequestBuilder<T> putHeaders(String key, String value) {
		mHeaderParams.put(key, value);
		return this;
	}

	public BaseRequestBuilder<T> putHeaders(String key, int value) {
		mHeaderParams.put(key, value);
		return this;
	}
	
	public BaseRequestBuilder<T> setParametersGenerator(IParametersGenerator parametersGenerator){
		this.mParametersGenerator = parametersGenerator;
		return this;
	}
	
	public BaseRequestBuilder<T> cacheCookie(boolean isSaveCookie){
		this.isSaveCookie = isSaveCookie;
		return this;
	}

}
