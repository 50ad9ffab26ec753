/*
 * Builds a JSON object body from the text parameters, turning string values that hold a whole JSON
 * array into real arrays. It then splices the no-replace parameters into the same object and
 * encodes the result with the request's charset.
 */
package com.fennotix.volley.core.request;

import com.fennotix.volley.bean.HttpParams;
import com.fennotix.volley.utils.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public class HttpJsonRequest<T> extends HttpGsonRequest<T> {

	/**
	 * A single Gson adapter for JSON elements, shared by all instances and used only to parse
	 * candidate arrays.
	 */
	private static final TypeAdapter<JsonElement> ARRAY_READER = new Gson().getAdapter(JsonElement.class);

	public HttpJsonRequest(String url) {
		super(url);
	}

	public HttpJsonRequest(String url, HttpParams params) {
		super(url, params);
	}

	public HttpJsonRequest(int method, String url, HttpParams params) {
		super(method, url, params);
	}

	public HttpJsonRequest(int method, String url, String nodeName,
			HttpParams params) {
		super(method, url, nodeName, params);
	}

	@Override
	public byte[] getBody() {
		Map<String, String> params = mHttpParams.getTextParams();
		Map<String, String> paramsNoReplace = mHttpParams.getNoReplaceTextParams();
		// Array values held as strings go out as raw arrays, e.g. {"ids":"[1,2]"} becomes
		// {"ids":[1,2]}; other values stay JSON strings with their escapes.
		JsonObject json = new JsonObject();
		for (Map.Entry<String, String> item : params.entrySet()) {
			json.add(item.getKey(), arrayOrString(item.getValue()));
		}
		try {
			String encodedParams = GsonUtil.toJson(json);
			
			//需要以Object传递的数据将其替换
			if(paramsNoReplace != null && paramsNoReplace.size() > 0){
				// Drops the closing brace, then appends each pair with a comma only after existing
				// content; e.g. an empty object shrinks to one character and takes no leading
				// comma, while {"a":1} shrinks to {"a":1 and gets one.
				StringBuilder result = new StringBuilder(encodedParams);
				result.deleteCharAt(encodedParams.length() - 1);
				for (Map.Entry<String, String> item : paramsNoReplace.entrySet()) {
					if (result.length() > 1) result.append(",");
					// Keys are written between quotes exactly as they are, without JSON escaping.
					result.append("\"" + item.getKey() + "\":" + GsonUtil.toJson(item.getValue()));
				}

				result.append("}");
				encodedParams = result.toString();
				
			}
			return encodedParams.getBytes(getParamsEncoding());
		} catch (UnsupportedEncodingException uee) {
			uee.printStackTrace();
			// On an unsupported charset the body is null.
			return null;
		}
	}

	/**
	 * The value as a JSON array when the whole of it is one, else as a JSON string.
	 */
	private static JsonElement arrayOrString(String value) {
		if (value.startsWith("[")) {
			try {
				JsonReader reader = new JsonReader(new StringReader(value));
				JsonElement array = ARRAY_READER.read(reader);
				// Only a value fully consumed by one array counts; with trailing text it stays a
				// string, whether this check fails or the reader throws.
				if (reader.peek() == JsonToken.END_DOCUMENT) {
					return array;
				}
			} catch (IOException | RuntimeException e) {
				// not one whole array: sent as text
			}
		}
		return new JsonPrimitive(value);
	}

	@Override
	public String getBodyContentType() {
		return "application/json;charset=utf-8";
	}

}
