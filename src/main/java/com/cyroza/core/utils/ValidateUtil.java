/*
 * Overloads are picked by static type, so the CharSequence check also covers String and
 * StringBuilder; whitespace-only text counts as valid.
 */
package com.cyroza.core.utils;

import java.util.Collection;
import java.util.Map;

/**
 * 非空校验：不为 null 且不为空时返回 true
 */
public class ValidateUtil {

    public static boolean isValidate(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean isValidate(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    public static boolean isValidate(CharSequence text) {
        return text != null && text.length() > 0;
    }
}
