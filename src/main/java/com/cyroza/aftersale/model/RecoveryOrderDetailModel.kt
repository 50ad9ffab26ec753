/*
 * Loads a recycle order's detail by order id and keeps the last emitted result in orderDetailInfo,
 * so later callers can read it without another request.
 */
package com.cyroza.aftersale.model

import com.cyroza.aftersale.bean.RecoveryOrderInfo
import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.ui.mvpbase.BaseModel
import com.fennotix.volley.core.request.Request
import com.fennotix.volley.core.request.RequestBuilder
import rx.Observable

class RecoveryOrderDetailModel : BaseModel() {
    /**
     * Stays null until an Observable returned by getOrderDetail emits, and only this class can
     * assign it.
     */
    var orderDetailInfo: RecoveryOrderInfo? = null
        private set

    fun getOrderDetail(orderId: String?): Observable<RecoveryOrderInfo> {
        val httpGsonRequest = RequestBuilder.create(RecoveryOrderInfo::class.java).requestMethod(Request.Method.GET)
                .url("https://aftersale.example/app/recycle/order/detail")
                .put("insOrderId", orderId)
                .build()
        return RequestPool.gRequestPool.request(httpGsonRequest).map { it.data }
                .doOnNext { orderDetailInfo = it }
    }

}
