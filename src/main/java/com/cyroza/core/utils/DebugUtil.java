/*
 * Reports whether debug mode is on; it always returns false.
 */
package com.cyroza.core.utils;

/**
 * 调试工具
 */
public class DebugUtil {

    public static boolean isDebug() {
        return false;
    }

}
