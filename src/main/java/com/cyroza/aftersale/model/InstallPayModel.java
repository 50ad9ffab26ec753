/*
 * Holds the payment state for one install order and sends it to the install payment endpoints.
 * setRepOrderId and setPayType fill fields that savePayType, getSelectMeasurePart and getWeixinPay
 * read when they build their requests, so these setters must run first. Every result is mapped
 * from the response data and observed on the main thread. TYPE_INSTALL is the order-type value
 * that PayModel compares against to choose the install endpoints.
 */
package com.cyroza.aftersale.model;

import com.cyroza.aftersale.bean.SelectMeasureAndPart;
import com.cyroza.aftersale.bean.WeixinBean;
import com.cyroza.aftersale.bean.parser.SelectMeasuePartInfoParser;
import com.cyroza.core.data.pool.RequestPool;
import com.fennotix.volley.core.request.BaseRequestBuilder;
import com.fennotix.volley.core.request.HttpGsonRequest;
import com.fennotix.volley.core.request.Request;
import com.fennotix.volley.core.request.RequestBuilder;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class InstallPayModel {
    /**
     * 微信支付
     */
    public static final String PAY_WX = "WECHAT_PAY";
    /**
     * 上门结清
     */
    public static final String PAY_USER = "CASH_PAY";
    /**
     * 免费服务
     */
    public static final String PAY_FREE = "NONE_PAY";

    private String repOrderId;
    /**
     * Starts empty, so savePayType sends an empty payType until setPayType is called; the PAY_
     * constants above are the values the server expects.
     */
    private String mPayType = "";
    public static final int TYPE_INSTALL =  4;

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
     * Posts the order id, the amount and the chosen pay type; money is sent exactly as given, with
     * no check for zero or a negative amount.
     */
    public Observable<String> savePayType(int money) {
        BaseRequestBuilder requestBuilder = RequestBuilder.create(String.class)
                .requestMethod(Request.Method.POST);
        requestBuilder.put("insOrderId", repOrderId);
        requestBuilder.put("payMoney", money);
        HttpGsonRequest<String> request = requestBuilder.put("payType", mPayType)
                .url("https://service.example/app/install/pay/savePayType")
                .build();
        return RequestPool.gRequestPool
                .request(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> (String) response.getData());
    }

    public Observable<List<SelectMeasureAndPart>> getSelectMeasurePart() {
        // Uses a custom parser instead of a class type because the result is a list; the unchecked
        // cast relies on that parser producing a List of SelectMeasureAndPart.
        HttpGsonRequest<List<SelectMeasureAndPart>> request = RequestBuilder.create()
                .requestMethod(Request.Method.GET)
                .parser(new SelectMeasuePartInfoParser())
                .url("https://service.example/app/install/receipt/getPartsMeasures")
                .put("insOrderId", repOrderId)
                .build();

        return RequestPool.gRequestPool
                .request(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> (List<SelectMeasureAndPart>) response.getData());
    }

    /**
     * Requests WeChat pay parameters for the order and amount; unlike savePayType it sends no pay
     * type.
     */
    public Observable<WeixinBean> getWeixinPay(int money) {
        HttpGsonRequest<WeixinBean> request = RequestBuilder.create(WeixinBean.class)
                .requestMethod(Request.Method.POST)
                .put("insOrderId", repOrderId)
                .put("payMoney", money)
                .url("https://service.example/app/install/pay/getWorkerWechatPayInfo")
                .build();

        return RequestPool.gRequestPool
                .request(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> (WeixinBean) response.getData());
    }
}
