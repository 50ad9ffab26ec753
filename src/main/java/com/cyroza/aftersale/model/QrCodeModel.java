/*
 * Fetches QR code strings for an install order from two endpoints that differ only in path; both
 * are keyed by insOrderId. Unlike the other models here, neither method adds observeOn, so results
 * arrive on whatever thread the request pool emits on.
 */
package com.cyroza.aftersale.model;

import com.cyroza.core.data.pool.RequestPool;
import com.cyroza.core.ui.mvpbase.BaseModel;
import com.fennotix.volley.core.request.HttpGsonRequest;
import com.fennotix.volley.core.request.Request;
import com.fennotix.volley.core.request.RequestBuilder;

import rx.Observable;

public class QrCodeModel extends BaseModel {

    public Observable<String> getQrCode(String orderId) {
        HttpGsonRequest<String> request = RequestBuilder.create(String.class)
                .requestMethod(Request.Method.GET)
                .url("https://service.example/app/install/score/qrcode")
                .put("insOrderId", orderId)
                .build();

        return RequestPool.gRequestPool
                .request(request)
                .map(response -> (String) response.getData());
    }

    /**
     * Sends the same request as getQrCode but to the part endpoint; callers that need the main
     * thread must switch to it themselves.
     */
    public Observable<String> getQrCodePart(String orderId) {
        HttpGsonRequest<String> request = RequestBuilder.create(String.class)
                .requestMethod(Request.Method.GET)
                .url("https://service.example/app/install/part/qrcode")
                .put("insOrderId", orderId)
                .build();

        return RequestPool.gRequestPool
                .request(request)
                .map(response -> (String) response.getData());
    }
}
