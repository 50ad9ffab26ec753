/*
 * Rounds doubles half-up to a chosen number of decimals and returns plain digits without exponent
 * notation.
 */
package com.cyroza.core.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字格式化（四舍五入，保留固定位数）
 */
public class NumberUtil {

    /**
     * 保留两位小数，如 19.9 -> "19.90"
     */
    public static String format2Double(double value) {
        return formatDouble(value, 2);
    }

    public static String formatDouble(double value, int digits) {
        // valueOf uses the double's shortest decimal form, so 2.675 rounds to "2.68".
        return BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }
}
