/*
 * Exposes JavaScript-callable methods that forward a page's requests to one listener given at
 * construction: repair order detail, code scanning, navigation, arrival check-in, customer
 * signing, re-login and going back. Every method is a no-op while the listener is null, and
 * relogin arrives as logout.
 */
package com.cyroza.aftersale.iviewcall;

import android.webkit.JavascriptInterface;

/**
 * js回调java的
 */
public class JSRepairHook {

    private IJSListener mListener;

    public JSRepairHook(IJSListener listener) {
        this.mListener = listener;
    }

    @JavascriptInterface
    public void goToRepairOrderDetail(String repOrderId) {
        if (mListener != null) {
            mListener.goToRepairOrderDetail(repOrderId);
        }
    }

    @JavascriptInterface
    public void scanCode(String murl) {
        if (mListener != null) {
            // The string from the page is passed on untouched; how it is used is up to the
            // listener.
            mListener.scanCode(murl);
        }
    }

    @JavascriptInterface
    public void navigateToAddress(String addrPosition, String address, String city) {
        // City and address are swapped relative to the page's call order to match the listener's
        // signature.
        if (mListener != null) {
            mListener.navigateToAddress(addrPosition, city, address);
        }
    }

    @JavascriptInterface
    public void arrivedAndPunchCard(String lng, String lat, String address) {
        if (mListener != null) {
            mListener.arrivedAndPunchCard(lng, lat, address);
        }
    }

    @JavascriptInterface
    public void goToCustomerSignUI() {
        if (mListener != null) {
            mListener.goToCustomerSignUI();
        }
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
        void goToRepairOrderDetail(String repOrderId);

        void scanCode(String murl);

        void goToCustomerSignUI();

        void logout();

        void goBack();

        void navigateToAddress(String addrPosition, String city, String address);

        void arrivedAndPunchCard(String lng, String lat, String address);
    }
}
