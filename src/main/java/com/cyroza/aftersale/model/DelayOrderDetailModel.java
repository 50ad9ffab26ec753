/*
 * Loads a delay order's detail with a GET keyed by insExtOrderId and caches the last result, so a
 * presenter can read it again later without another request.
 */
package com.cyroza.aftersale.model;

import com.cyroza.aftersale.bean.DelayDetailInfo;
import com.cyroza.core.data.pool.RequestPool;
import com.cyroza.core.ui.mvpbase.BaseModel;
import com.fennotix.volley.core.request.HttpGsonRequest;
import com.fennotix.volley.core.request.Request;
import com.fennotix.volley.core.request.RequestBuilder;
import com.fennotix.volley.core.response.HttpResponse;

import rx.Observable;

public class DelayOrderDetailModel extends BaseModel {

    private DelayDetailInfo mOrderDetailInfo;

    public Observable<DelayDetailInfo> getOrderDetail(String insExtOrderId){
        HttpGsonRequest<DelayDetailInfo> request = RequestBuilder.create(DelayDetailInfo.class)
                .requestMethod(Request.Method.GET)
                .url("https://svc.example/app/insext/order/queryOrderDetail")
                .put("insExtOrderId", insExtOrderId)
                .build();
        // The cache is written in doOnNext, so it stays null until a subscriber triggers the
        // request and a response arrives; a failed request leaves the previous value in place.
        return RequestPool.gRequestPool.request(request)
                .map(HttpResponse::getData)
                .doOnNext(detailInfo -> mOrderDetailInfo = detailInfo);
    }

    public DelayDetailInfo getOrderDetailInfo() {
        return mOrderDetailInfo;
    }
}
