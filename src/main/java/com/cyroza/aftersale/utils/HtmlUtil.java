/*
 * Checks whether a string is a loadable URL using one precompiled pattern.
 */
package com.cyroza.aftersale.utils;

import java.util.regex.Pattern;

public class HtmlUtil {
    /**
     * Matches the whole trimmed string: a scheme, then "://", then one or more non-space
     * characters. Scheme case is ignored.
     */
    private static final Pattern URL = Pattern.compile("^(https?|ftp|file)://\\S+$", Pattern.CASE_INSENSITIVE);

    /**
     * 是否为可在 WebView 中加载的网址（http、https、ftp、file）
     */
    public static boolean isURL(String url) {
        return url != null && URL.matcher(url.trim()).matches();
    }
}
