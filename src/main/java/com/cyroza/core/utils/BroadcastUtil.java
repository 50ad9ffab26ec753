/*
 * Sends a broadcast Intent built from an action, with an optional category and extras; the two
 * shorter overloads pass nulls to the four-argument method.
 */
package com.cyroza.core.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 广播工具类
 */
public class BroadcastUtil {

    public static void sendBroadcast(Context context, String action) {
        sendBroadcast(context, action, null, null);
    }

    public static void sendBroadcast(Context context, String action, String category) {
        sendBroadcast(context, action, category, null);
    }

    public static void sendBroadcast(Context context, String action, String category, Bundle extras) {
        Intent intent = new Intent(action);
        // A null or empty category is skipped, so no blank category is added to the Intent.
        if (!TextUtils.isEmpty(category)) {
            intent.addCategory(category);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.sendBroadcast(intent);
    }

}
