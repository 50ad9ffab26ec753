/*
 * Collects request parameters by kind in four insertion-ordered maps. The getters return the live
 * maps, so puts made after a getter call still show up in what the request classes read.
 */
package com.fennotix.volley.bean;

import android.graphics.Bitmap;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：文本、原样传递的文本、文件与图片
 */
public class HttpParams {

	private final Map<String, String> mTextParams = new LinkedHashMap<>();
	private final Map<String, String> mNoReplaceTextParams = new LinkedHashMap<>();
	private final Map<String, File> mFileParams = new LinkedHashMap<>();
	private final Map<String, Bitmap> mBitmapParams = new LinkedHashMap<>();

	public void put(String key, String value) {
		// A null string is dropped instead of stored. A repeated key replaces the value but keeps
		// its first position.
		if (value != null) {
			mTextParams.put(key, value);
		}
	}

	public void put(String key, int value) {
		// Numbers and booleans are stored as their decimal or true/false text.
		mTextParams.put(key, String.valueOf(value));
	}

	public void put(String key, long value) {
		mTextParams.put(key, String.valueOf(value));
	}

	public void put(String key, boolean value) {
		mTextParams.put(key, String.valueOf(value));
	}

	public void put(String key, File file) {
		mFileParams.put(key, file);
	}

	public void put(String key, Bitmap bitmap) {
		mBitmapParams.put(key, bitmap);
	}

	/**
	 * Uses the same null rule as put, but writes to a separate map that both HttpGsonRequest and
	 * HttpManager emit after the plain text params.
	 */
	public void putNoPlace(String key, String value) {
		if (value != null) {
			mNoReplaceTextParams.put(key, value);
		}
	}

	public Map<String, String> getTextParams() {
		return mTextParams;
	}

	public Map<String, String> getNoReplaceTextParams() {
		return mNoReplaceTextParams;
	}

	public Map<String, File> getFileParams() {
		return mFileParams;
	}

	public Map<String, Bitmap> getBitmapParams() {
		return mBitmapParams;
	}
}
