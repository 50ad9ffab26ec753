/*
 * Reads resources and display metrics from the application context on each call, so results follow
 * configuration changes such as rotation. AppContextManager.gContext must be set before use.
 */
package com.cyroza.core.utils.helper;

import android.content.res.Resources;

import androidx.annotation.DimenRes;
import androidx.annotation.StringRes;

import com.cyroza.core.AppContextManager;
import com.cyroza.core.utils.PixelUtil;

/**
 * 应用资源与屏幕尺寸
 */
public class ResHelper {

    private static Resources res() {
        return AppContextManager.gContext.getResources();
    }

    public static int getScreenWidth() {
        return res().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return res().getDisplayMetrics().heightPixels;
    }

    public static String getString(@StringRes int resId) {
        return res().getString(resId);
    }

    public static float getDimen(@DimenRes int resId) {
        return res().getDimension(resId);
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before truncating rounds positive values to nearest: at density 2.75, 3 dp is
        // 8.25 px and gives 8, while 1 dp is 2.75 and gives 3.
        return (int) (PixelUtil.dp2px(dp) + 0.5f);
    }

    public static int px2dip(int px) {
        // Same rounding in reverse: 10 px at density 3.0 is 3.33 and gives 3.
        return (int) (px / res().getDisplayMetrics().density + 0.5f);
    }
}
