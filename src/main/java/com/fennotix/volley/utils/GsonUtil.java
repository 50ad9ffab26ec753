/*
 * Shares one thread-safe Gson instance for all conversions. The fromJson overloads differ only in
 * taking a Class or a generic Type such as a list type.
 */
package com.fennotix.volley.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * 不转义 HTML 字符，请求体里的 =、&、< 等原样发送
 */
public class GsonUtil {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}

	public static <T> T fromJson(String json, Class<T> clazz) {
		return GSON.fromJson(json, clazz);
	}

	public static <T> T fromJson(String json, Type type) {
		return GSON.fromJson(json, type);
	}
}
