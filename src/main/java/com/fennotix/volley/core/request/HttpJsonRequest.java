package com.fennotix.volley.core.request;

import com.fennotix.volley.bean.HttpParams;
import com.fennotix.volley.utils.GsonUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class HttpJsonRequest<T> extends HttpGsonRequest<T> {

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
		// Array values held as strings go out as raw arrays once the quotes around them and all
		// backslashes are stripped, e.g. {"ids":"[1,2]"} becomes {"ids":[1,2]}.
		String paramsStr = GsonUtil.toJson(params);
		try {
			String encodedParams = paramsStr.replace("\"[", "[").replace("]\"", "]").replace(
					"\\", "");
			
			//需要以Object传递的数据将其替换
			if(paramsNoReplace != null && paramsNoReplace.size() > 0){
				StringBuilder result = new StringBuilder(encodedParams);
				// Drops the closing brace so the no-replace pairs can be appended inside the same
				// object before it is closed again.
				result.deleteCharAt(encodedParams.length() - 1);
				for (Map.Entry<String, String> item : paramsNoReplace.entrySet()) {
					if (result.length() > 1) result.append(",");
					// These values keep their inner quotes escaped and are sent as JSON strings.
					result.append("\"" + item.getKey() + "\":\""
							+ item.getValue().replace("\"", "\\\"") + "\"");
				}

				result.append("}");
				encodedParams = result.toString();
				
			}
			return encodedParams.getBytes(getParamsEncoding());
		} catch (UnsupportedEncodingException uee) {
			uee.printStackTrace();
			// Returns null if the params encoding is unsupported.
			return null;
		}
	}

	@Override
	public String getBodyContentType() {
		return "application/json;charset=utf-8";
	}

}
