/*
 * True for any non-null text with at least one character; whitespace-only text counts as
 * non-empty.
 */
package com.cyroza.core.utils;

import android.text.TextUtils;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isNotEmptyString(String text) {
        return !TextUtils.isEmpty(text);
    }
}
