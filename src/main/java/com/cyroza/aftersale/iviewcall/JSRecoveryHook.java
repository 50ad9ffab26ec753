/*
 * Exposes JavaScript-callable methods that forward a page's requests to one listener given at
 * construction: recycle order detail, customer signing, navigation, arrival check-in, a recycle
 * quotation screen, re-login and going back. Each method does nothing when that listener is null.
 * relogin reaches the listener as logout.
 */
package com.cyroza.aftersale.iviewcall;

import android.webkit.JavascriptInterface;

/**
 * js回调java的
 */
public class JSRecoveryHook {

    private IJSListener mListener;

    public JSRecoveryHook(IJSListener listener) {
        this.mListener = listener;
    }

    @JavascriptInterface
    public void goToRecycleOrderDetail(String repOrderId) {
        if (mListener != null) {
            mListener.goToRecycleOrderDetail(repOrderId);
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
        // Argument order differs between the page and the listener: the page sends address then
        // city, and the listener receives city then address, so the swap happens here.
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
    public void goToRecycleQuotationUI(String recOrderId, String brand, String combineGoodName, String remarks) {
        if (mListener != null) {
            // All four quotation arguments pass through in the order received, with no check for
            // null or empty values.
            mListener.goToRecycleQuotationUI(recOrderId, brand, combineGoodName, remarks);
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
        void goToRecycleOrderDetail(String repOrderId);

        void goToCustomerSignUI();

        void logout();

        void goBack();

        void navigateToAddress(String addrPosition, String city, String address);

        void arrivedAndPunchCard(String lng, String lat, String address);

        void goToRecycleQuotationUI(String recOrderId, String brand, String combineGoodName, String remarks);
    }
}
