/*
 * Bridges two JavaScript calls from a web page into Java by forwarding each one unchanged to a
 * listener supplied at construction. When that listener is null, the calls are silently dropped.
 */
package com.cyroza.aftersale.iviewcall;

import android.webkit.JavascriptInterface;

/**
 * js回调java的
 */
public class BeautyJSHook {

    private IJSListener mListener;

    public BeautyJSHook(IJSListener listener) {
        this.mListener = listener;
    }

    @JavascriptInterface
    public void savePhotoToLocal(String url) {
        if (mListener != null) {
            mListener.savePhotoToLocal(url);
        }
    }

    @JavascriptInterface
    public void sharePhotoToWechat(String shareType, boolean isVideo) {
        if (mListener != null) {
            mListener.sharePhotoToWechat(shareType, isVideo);
        }
    }


    public interface IJSListener {
        void sharePhotoToWechat(String shareType, boolean isVideo);

        void savePhotoToLocal(String url);
    }
}
