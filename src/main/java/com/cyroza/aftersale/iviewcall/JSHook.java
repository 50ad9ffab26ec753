/*
 * Exposes only two JavaScript-callable methods, relogin and goBack, and forwards them to a
 * listener given at construction. relogin is delivered as logout, and both calls are ignored when
 * the listener is null.
 */
package com.cyroza.aftersale.iviewcall;

import android.webkit.JavascriptInterface;

/**
 * js回调java的
 */
public class JSHook {

    private IJSListener mListener;

    public JSHook(IJSListener listener) {
        this.mListener = listener;
    }

    @JavascriptInterface
    public void relogin() {
        if (mListener != null) {
            mListener.logout();
        }
    }

    @JavascriptInterface
    public void goBack() {
        if (mListener != null) {
            mListener.goBack();
        }
    }


    public interface IJSListener {
        void logout();

        void goBack();
    }
}
