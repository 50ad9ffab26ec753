/*
 * Fetches pages of e-orders, and single order details, from the server as Rx observables delivered
 * on the Android main thread. setOrderState picks the filter. refresh and loadMore then move the
 * shared pageNo cursor before requestOrderList builds a GET with the current page and page size,
 * so the filter must be set before either call. Each request reads pageNo and orderState when the
 * observable is created, not when it is subscribed.
 */
package com.cyroza.aftersale.model;

import com.cyroza.aftersale.bean.EOrderDetail;
import com.cyroza.aftersale.bean.EOrderInfo;
import com.cyroza.aftersale.bean.EOrderInfoPage;
import com.cyroza.core.data.pool.RequestPool;
import com.fennotix.volley.core.request.BaseRequestBuilder;
import com.fennotix.volley.core.request.HttpGsonRequest;
import com.fennotix.volley.core.request.Request;
import com.fennotix.volley.core.request.RequestBuilder;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class EOrderModel {

    private String orderState;
    private int pageNo = 1;
    private int pageSize = 20;

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    /**
     * Resets the cursor to page 1 and calls clearList only when the new page arrives, just before
     * downstream observers receive it, so a failed refresh leaves the old list in place.
     */
    public Observable<List<EOrderInfo>> refresh(Action0 clearList) {
        pageNo = 1;
        return requestOrderList().doOnNext(list -> clearList.call());
    }

    public Observable<List<EOrderInfo>> loadMore() {
        // Advances the cursor before building the request. On error it steps back only if no later
        // refresh or loadMore has moved it. For example, from page 2 a request for page 3 fails
        // and the cursor returns to 2, but if a refresh reset it to 1 in the meantime it stays at
        // 1.
        final int requestedPage = ++pageNo;
        return requestOrderList().doOnError(throwable -> {
            if (pageNo == requestedPage) {
                pageNo--;
            }
        });
    }

    private Observable<List<EOrderInfo>> requestOrderList() {
        BaseRequestBuilder builder = RequestBuilder.create(EOrderInfoPage.class)
                .requestMethod(Request.Method.GET)
                .url("https://service.example/app/eOrder/query")
                .put("pageNo", pageNo)
                .put("pageSize", pageSize);
        // 已完成充电的订单按 finishFlag 查询，其余按订单状态查询
        HttpGsonRequest<EOrderInfoPage> request = OrderState.STATE_CHARGE_FINISH.equals(orderState) ?
                builder.put("finishFlag", 1).build() :
                builder.put("orderState", orderState).build();

        return RequestPool.gRequestPool
                .request(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> (EOrderInfoPage) response.getData())
                .map(orderInfoPage -> orderInfoPage.list);
    }

    public Observable<EOrderDetail> requestOrderDetaile(String orderId) {
        HttpGsonRequest<EOrderDetail> request = RequestBuilder.create(EOrderDetail.class)
                .requestMethod(Request.Method.GET)
                .url("https://service.example/app/eOrder/detail")
                .put("eOrderId", orderId)
                .build();

        return RequestPool.gRequestPool
                .request(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> (EOrderDetail) response.getData());
    }

    public interface OrderState {
        /**
         * 待充电
         */
        public static final String STATE_RECEIVE = "RECEIVE";
        /**
         * 已完成充电
         */
        public static final String STATE_CHARGE_FINISH = "CHARGE_FINISH";
        /**
         * 已取消
         */
        public static final String STATE_CANCEL = "CANCEL";

    }

}
