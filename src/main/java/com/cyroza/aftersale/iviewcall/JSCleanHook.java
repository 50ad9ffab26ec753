/*
 * Exposes JavaScript-callable methods that forward page requests to one listener given at
 * construction: opening an order detail, customer signing, navigation, check-in on arrival,
 * re-login and going back. Each method checks the listener for null and otherwise does nothing, so
 * a page calling in while no listener is set causes no error.
 */
package com.cyroza.aftersale.iviewcall;

import android.webkit.JavascriptInterface;

/**
 * js回调java的
 */
public class JSCleanHook {

    private IJSListener mListener;

    public JSCleanHook(IJSListener listener) {
        this.mListener = listener;
    }

    @JavascriptInterface
    public void goToCleanOrderDetail(String repOrderId) {
        if (mListener != null) {
            mListener.goToCleanOrderDetail(repOrderId);
        }
    }

    @JavascriptInterface
    public void goToCustomerSignUI() {
        if (mListener != null) {
            mListener.goToCustomerSignUI();
        }
    }

    @JavascriptInterface
    public void navigateToAddress(String addrPosition, String address, String city) {
        // The page sends address before city, but the listener takes city before address, so the
        // last two arguments are swapped here; change both signatures together.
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
    public void relogin() {
        // The page's relogin call reaches the listener as logout.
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
        void goToCleanOrderDetail(String repOrderId);

        void goToCustomerSignUI();

        void logout();

        void goBack();

        void navigateToAddress(String addrPosition, String city, String address);

        void arrivedAndPunchCard(String lng, String lat, String address);
    }
}
