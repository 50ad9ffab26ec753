/*
 * Holds the payment state of one repair, install or e-order and builds the matching payment
 * requests. setRepOrderId, setPayType and setOrderType fill fields that the request methods read
 * when they build, so these setters must run before each call. Every method returns the response
 * data as an observable delivered on the main thread. getQRCode and queryEPayResult use the
 * eOrderId key, queryPayResult switches between install and repair, and savePayType and
 * getWeixinPay use repair endpoints.
 */
package com.cyroza.aftersale.model;

import com.cyroza.aftersale.bean.WeixinBean;
import com.cyroza.core.data.pool.RequestPool;
import com.fennotix.volley.core.request.BaseRequestBuilder;
import com.fennotix.volley.core.request.HttpGsonRequest;
import com.fennotix.volley.core.request.Request;
import com.fennotix.volley.core.request.RequestBuilder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class PayModel {

    /**
     * 微信支付 <p/>二维码
     */
    public static final String PAY_WX = "WECHAT_PAY";
    /**
     * 上门结清  <p>现金支付
     */
    public static final String PAY_USER = "CASH_PAY";
    /**
     * 免费服务  <p>免费
     */
    public static final String PAY_FREE = "NONE_PAY";
    /**
     * 微信支付  <p>商户扫用户
     */
    public static final String PAY_BY_WORKER = "WECHAT_PAY_BY_WORKER";

    /**
     * Defaults to WeChat QR payment, so getQRCode and savePayType send WECHAT_PAY until setPayType
     * changes it.
     */
    private String mPayType = PAY_WX;
    /**
     * Zero until set. Any value other than InstallPayModel.TYPE_INSTALL (4) sends queryPayResult
     * to the repair endpoint.
     */
    private int mOrderType;
    private String repOrderId;

    public void setOrderType(int orderType) {
        mOrderType = orderType;
    }

    public int getOrderType() {
        return mOrderType;
    }

    public void setPayType(String payType) {
        this.mPayType = payType;
    }

    public String getPayType() {
        return mPayType;
    }

    public void setRepOrderId(String repOrderId) {
        this.repOrderId = repOrderId;
    }

    public String getRepOrderId() {
        return repOrderId;
    }

    /**
     * 获取订单的二维码
     *
     * @return 二维码
     */
    public Observable<String> getQRCode() {
        // Posts the order id and the current pay type; the same repOrderId field is used as the
        // e-order id here.
        HttpGsonRequest<String> request = RequestBuilder.create(String.class)
                .requestMethod(Request.Method.POST)
                .put("eOrderId", repOrderId)
                .put("payType", mPayType)
                .url("https://service.example/app/eOrder/qrcode")
                .build();
        return RequestPool.gRequestPool
                .request(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> (String) response.getData());
    }

    /**
     * 查询支付结果
     */
    public Observable<String> queryPayResult() {
        BaseRequestBuilder builder = RequestBuilder.create(String.class)
                .requestMethod(Request.Method.GET);
        String url;
        // For example, order type 4 sends insOrderId to the install check, while 0 or any other
        // value sends repOrderId to the repair check; both keys carry the same field.
        if (mOrderType == InstallPayModel.TYPE_INSTALL) {
            url = "https://service.example/app/install/pay/checkPay";
            builder.put("insOrderId", repOrderId);
        } else {
            url = "https://service.example/app/repair/receipt/checkPay";
            builder.put("repOrderId", repOrderId);
        }

        HttpGsonRequest<String> request = builder.url(url)
                .build();

        return RequestPool.gRequestPool
                .request(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> (String) response.getData());
    }

    /**
     * 查询e购单支付结果
     */
    public Observable<String> queryEPayResult() {
        // Checks e-order payment by eOrderId alone, ignoring mOrderType and mPayType.
        HttpGsonRequest<String> request = RequestBuilder.create(String.class)
                .requestMethod(Request.Method.GET)
                .put("eOrderId", repOrderId)
                .url("https://service.example/app/eOrder/checkPay")
                .build();
        return RequestPool.gRequestPool
                .request(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> (String) response.getData());
    }

    /**
     * Always posts to the repair endpoint, whatever mOrderType holds; InstallPayModel.savePayType
     * is the install counterpart and also sends an amount.
     */
    public Observable<String> savePayType() {
        BaseRequestBuilder builder = RequestBuilder.create(String.class)
                .requestMethod(Request.Method.POST);
        builder.put("repOrderId", repOrderId);
        HttpGsonRequest<String> request = builder.put("payType", mPayType)
                .url("https://service.example/app/repair/receipt/savePayType")
                .build();
        return RequestPool.gRequestPool
                .request(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> (String) response.getData());
    }

    /**
     * Fetches WeChat pay parameters for a repair order with only the order id, with no amount or
     * pay type, unlike InstallPayModel.getWeixinPay.
     */
    public Observable<WeixinBean> getWeixinPay() {
        HttpGsonRequest<WeixinBean> request = RequestBuilder.create(WeixinBean.class)
                .requestMethod(Request.Method.POST)
                .put("repOrderId", repOrderId)
                .url("https://service.example/app/repair/repairOrder/getPayParam")
                .build();

        return RequestPool.gRequestPool
                .request(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> (WeixinBean) response.getData());
    }

}
