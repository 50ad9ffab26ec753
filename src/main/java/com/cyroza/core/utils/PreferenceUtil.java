/*
 * Wraps one private preferences file named by SPConstant.SP_NAME, fetched from the app context on
 * every call. Writes use apply, so they update memory at once, reach disk in the background and
 * report no success result.
 */
package com.cyroza.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyroza.core.AppContextManager;
import com.cyroza.core.data.constants.SPConstant;

/**
 * 应用级 SharedPreferences；double 以字符串保存
 */
public class PreferenceUtil {

    private static SharedPreferences sp() {
        return AppContextManager.gContext.getSharedPreferences(SPConstant.SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Missing keys read as the empty string.
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    /**
     * A null value removes the key, as SharedPreferences defines.
     */
    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * Defaults to 0, so a stored 0 and a missing key look the same.
     */
    public static int getInt(String key) {
        return sp().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    /**
     * All keys are removed in one editor and one apply.
     */
    public static void remove(String... keys) {
        SharedPreferences.Editor editor = sp().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
