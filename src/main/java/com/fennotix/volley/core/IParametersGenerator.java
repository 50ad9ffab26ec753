/*
 * Callback contract used by RequestBuilder.build: it adds base parameters, may return a
 * replacement parameter set, and derives the headers from the final parameters.
 */
package com.fennotix.volley.core;

import com.fennotix.volley.bean.HttpParams;

/**
 * 公共参数与请求头的生成器，由 TinyVolley.init 传入
 */
public interface IParametersGenerator {

	void addBaseParameters(HttpParams params);

	/**
	 * 是否对请求地址本身做 URL 编码
	 */
	boolean isNeedURLEncode(String url);

	HttpParams generateParameter(String url, HttpParams originalParams);

	HttpParams generateHeaders(String url, HttpParams parameters, HttpParams headers);
}
