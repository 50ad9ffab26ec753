/*
 * Holds the process-wide parameter generator and HTTP stack in static fields that the request code
 * reads, and it configures logging. init must run before requests that rely on the global
 * generator are built.
 */
package com.fennotix.volley;

import android.content.Context;

import com.fennotix.volley.core.IParametersGenerator;
import com.fennotix.volley.core.stack.HttpStack;
import com.fennotix.volley.core.stack.HttpUrlStack;
import com.fennotix.volley.log.HttpLogger;

/**
 * 网络框架入口：保存全局参数生成器与网络栈，并设置日志
 */
public class TinyVolley {

	public static IParametersGenerator sParametersGenerator;
	public static HttpStack sHttpStack;

	/**
	 * @param stack 为 null 时使用 HttpUrlStack
	 * @param tag   日志标签
	 */
	public static void init(Context context, boolean debug, IParametersGenerator generator,
			HttpStack stack, String tag) {
		sParametersGenerator = generator;
		sHttpStack = stack != null ? stack : new HttpUrlStack();
		HttpLogger.init(debug, tag);
	}
}
