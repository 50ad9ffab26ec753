/*
 * Checks the running Android API level and opens the system location settings screen.
 */
package com.cyroza.core.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

/**
 * 系统版本与系统设置页
 */
public class SystemUtil {

    /**
     * Both are at-least checks: Q is API 29 and N is API 24.
     */
    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isAndroidN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * 打开系统定位设置
     */
    public static void toLocationSetting(Context context) {
        // Pass an Activity context: the intent sets no FLAG_ACTIVITY_NEW_TASK, which starting from
        // other contexts requires.
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
