/*
 * Static logging facade configured by TinyVolley.init; errors always go to Log.e under the current
 * tag.
 */
package com.fennotix.volley.log;

import android.util.Log;

/**
 * 网络日志；响应内容只在 debug 时打印
 */
public class HttpLogger {

	private static boolean sDebug;
	private static String sTag = "TinyVolley";

	public static void init(boolean debug, String tag) {
		sDebug = debug;
		// A null tag keeps the default TinyVolley tag.
		if (tag != null) {
			sTag = tag;
		}
	}

	public static void printResponse(int statusCode, String url, String body) {
		if (sDebug) {
			Log.d(sTag, statusCode + " " + url + "\n" + body);
		}
	}

	public static void e(String message) {
		Log.e(sTag, message);
	}

	public static void e(Throwable throwable) {
		// String.valueOf turns a null message into the text null, so the log call still gets a
		// string.
		Log.e(sTag, String.valueOf(throwable.getMessage()), throwable);
	}
}
