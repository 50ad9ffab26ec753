/*
 * Returns an unrounded float, e.g. 10 dp at density 3.0 gives 30.0; AppContextManager.gContext
 * must be set first.
 */
package com.cyroza.core.utils;

import android.util.TypedValue;

import com.cyroza.core.AppContextManager;

/**
 * dp 与 px 换算（按应用的屏幕密度）
 */
public class PixelUtil {

    public static float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                AppContextManager.gContext.getResources().getDisplayMetrics());
    }
}
