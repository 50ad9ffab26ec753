/*
 * Android logging wrapper with global settings from initLog. d, i and w reach logcat only in debug
 * mode. Every e call reaches logcat and also goes through write, which appends a timestamped line
 * to a per-day file in the log folder. Before initLog, debug is off and nothing is written to
 * files.
 */
package com.cyroza.core.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具：d/i/w 仅调试包输出；e 总是输出，并在设置了日志目录时追加到当天的日志文件
 */
public class Logger {

    private static final String TAG = "aftersale";
    private static boolean sDebug;
    /**
     * Null or empty keeps file logging off.
     */
    private static String sLogDir;

    public static void initLog(boolean isDebug, String logDir) {
        sDebug = isDebug;
        sLogDir = logDir;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (sDebug) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(Object msg) {
        if (msg instanceof Throwable) {
            // The throwable's message becomes the text logged under the default tag with its stack
            // trace; a null message is written as "null".
            e(((Throwable) msg).getMessage(), (Throwable) msg);
        } else {
            e(TAG, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        write(tag + ": " + msg);
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, String.valueOf(msg), throwable);
        write(msg + "\n" + Log.getStackTraceString(throwable));
    }

    /**
     * Synchronized so only one thread appends to the log file at a time.
     */
    private static synchronized void write(String text) {
        if (TextUtils.isEmpty(sLogDir)) {
            return;
        }
        Date now = new Date();
        // One Date serves both the file name and the line's timestamp, so they always agree; lines
        // written after midnight start a new file.
        File file = new File(sLogDir, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now) + ".log");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file, true))) {
            writer.println(new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA).format(now) + " " + text);
        } catch (Exception ignored) {
            // 日志写不进去时不影响业务
        }
    }
}
