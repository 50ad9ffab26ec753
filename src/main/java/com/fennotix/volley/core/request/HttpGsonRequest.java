/*
 * Builds a request whose parameters go into the query string or a form-encoded body, depending on
 * the method. Its JSON reply is read as status, message and a named payload node. RequestBuilder
 * fills the package-private fields after construction. parseNetworkResponse then uses those fields
 * to choose a parser, a Type, a class or plain text for the payload, and to copy Set-Cookie values
 * when asked.
 */
package com.fennotix.volley.core.request;

import android.net.Uri;

import com.fennotix.volley.TinyVolley;
import com.fennotix.volley.bean.HttpParams;
import com.fennotix.volley.bean.parser.BaseParser;
import com.fennotix.volley.core.exception.AuthFailureError;
import com.fennotix.volley.core.response.HttpResponse;
import com.fennotix.volley.core.response.NetworkResponse;
import com.fennotix.volley.utils.GsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * GET 把参数放进查询串，POST 以表单提交；响应的 data 节点按 class、Type 或 BaseParser 解析
 */
public class HttpGsonRequest<T> extends Request<T> {

	protected HttpParams mHttpParams;
	/**
	 * Name of the JSON member that holds the payload; the shorter constructors pass data.
	 */
	private final String mNodeName;
	private boolean mProcessError = true;
	Class<?> mDataClass;
	Type mDataType;
	BaseParser<T> mDataParser;
	/**
	 * Empty until RequestBuilder replaces it with the headers it generated.
	 */
	Map<String, String> mRequestHeaders = Collections.emptyMap();
	boolean mSaveCookie;

	public HttpGsonRequest(String url) {
		this(Method.GET, url, null);
	}

	public HttpGsonRequest(String url, HttpParams params) {
		this(Method.POST, url, params);
	}

	public HttpGsonRequest(int method, String url, HttpParams params) {
		this(method, url, "data", params);
	}

	public HttpGsonRequest(int method, String url, String nodeName, HttpParams params) {
		super(method, url);
		mNodeName = nodeName;
		// A null params argument becomes an empty HttpParams, so encodeParams never meets null.
		mHttpParams = params != null ? params : new HttpParams();
	}

	public Class<?> getClazz() {
		return mDataClass;
	}

	public Type getType() {
		return mDataType;
	}

	protected BaseParser<T> getParser() {
		return mDataParser;
	}

	public boolean isCacheCookie() {
		return mSaveCookie;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return mRequestHeaders;
	}

	/**
	 * 为 false 时失败的 status 不转成 NetworkError，响应照常交给调用方
	 */
	public void setProcessError(boolean processError) {
		mProcessError = processError;
	}

	public boolean isProcessError() {
		return mProcessError;
	}

	@Override
	public String getUrl() {
		String url = mUrl;
		if (TinyVolley.sParametersGenerator != null && TinyVolley.sParametersGenerator.isNeedURLEncode(url)) {
			// The listed characters are kept so the URL's separators and existing percent escapes
			// survive; other characters, such as spaces or Chinese text, are percent-encoded.
			url = Uri.encode(url, ":/?&=#%@+,;");
		}
		String query = mMethod == Method.GET ? encodeParams() : "";
		// Joins with & when the URL already has a query, so /list?a=1 plus b=2 gives
		// /list?a=1&b=2; otherwise it joins with ?.
		return query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// For POST the same key=value text becomes the body; HttpUrlStack never asks for a body on
		// GET.
		return encodeParams().getBytes(Charset.forName(getParamsEncoding()));
	}

	private String encodeParams() {
		StringBuilder result = new StringBuilder();
		try {
			// Text params come first, then the no-replace params, each in insertion order.
			for (Map<String, String> params : Arrays.asList(mHttpParams.getTextParams(),
					mHttpParams.getNoReplaceTextParams())) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Both keys and values are URL-encoded, so the value a b&c is sent as a+b%26c.
					result.append(result.length() > 0 ? "&" : "")
							.append(URLEncoder.encode(entry.getKey(), getParamsEncoding())).append('=')
							.append(URLEncoder.encode(entry.getValue(), getParamsEncoding()));
				}
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a standard Java charset, so this throws only if getParamsEncoding is
			// overridden with an unknown name.
			throw new IllegalStateException(e);
		}
		return result.toString();
	}

	/**
	 * 解析 {status, message, data}；只有成功的 status 才解析 data
	 */
	public HttpResponse<T> parseNetworkResponse(NetworkResponse response) {
		// The body must be a JSON object; an array or non-JSON text makes parsing throw.
		JsonObject root = JsonParser.parseString(new String(response.data, Charset.forName(getParamsEncoding())))
				.getAsJsonObject();
		HttpResponse<T> result = new HttpResponse<>();
		result.status = text(root.get("status"));
		result.message = text(root.get("message"));
		JsonElement node = root.get(mNodeName);
		// data stays null for a failed status, a missing node or a JSON null. For example, status
		// 500 with a data node present still yields null.
		if (result.isSuccess() && node != null && !node.isJsonNull()) {
			result.data = parseData(node);
		}
		List<String> cookies = response.headers != null ? response.headers.get("Set-Cookie") : null;
		// Cookies are copied only when the builder asked for them; otherwise the list stays empty.
		if (isCacheCookie() && cookies != null) {
			result.cookie.addAll(cookies);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private T parseData(JsonElement node) {
		// A custom parser wins, then a Type, then a class. The parser receives the node's text,
		// while the other two receive its JSON.
		if (getParser() != null) {
			return getParser().parser(text(node));
		}
		if (getType() != null) {
			return GsonUtil.fromJson(node.toString(), getType());
		}
		Class<?> clazz = getClazz();
		// When no class is set, or the class is String, the node's text is returned: a string
		// value without quotes, an object as JSON text.
		if (clazz == null || clazz == String.class) {
			return (T) text(node);
		}
		return (T) GsonUtil.fromJson(node.toString(), clazz);
	}

	private static String text(JsonElement element) {
		if (element == null || element.isJsonNull()) {
			return null;
		}
		// A primitive gives its value without quotes, so "abc" becomes abc; an object or array
		// gives compact JSON.
		return element.isJsonPrimitive() ? element.getAsString() : element.toString();
	}
}
