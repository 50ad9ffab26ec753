/*
 * Toasts use the application context, so they can be shown without an activity.
 */
package com.cyroza.core.utils.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.cyroza.core.AppContextManager;

/**
 * 在主线程弹出短 Toast，空文字不弹
 */
public class UIHelper {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void shortToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppContextManager.gContext, text, Toast.LENGTH_SHORT).show();
        } else {
            // Re-enters on the main looper, where the looper check then passes.
            sMainHandler.post(() -> shortToast(text));
        }
    }

    public static void shortToast(@StringRes int resId) {
        // The string is resolved on the calling thread; an unknown id throws
        // Resources.NotFoundException there.
        shortToast(AppContextManager.gContext.getString(resId));
    }
}
