/*
 * Fetches pages of install orders and submits acceptance of one order; each call builds a request,
 * hands it to the shared request pool and unwraps the response's data field into an Observable.
 */
package com.cyroza.aftersale.model

import com.cyroza.aftersale.bean.OrderListPageInfo
import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.ui.mvpbase.BaseModel
import com.fennotix.volley.core.request.Request
import com.fennotix.volley.core.request.RequestBuilder
import rx.Observable

class ReceiveOrderModel : BaseModel() {
    fun loadData(page: Int): Observable<OrderListPageInfo> {
        return loadOrderData(page)
    }

    /**
     * Posts the order id as insOrderId and emits the data string from the response.
     */
    fun submitOrder(insOrderId: String?): Observable<String> {
        val httpGsonRequest = RequestBuilder.create(String::class.java).requestMethod(Request.Method.POST)
                .url("https://aftersale.example/app/install/insOrder/accept")
                .put("insOrderId", insOrderId)
                .build()
        return RequestPool.gRequestPool.request(httpGsonRequest).map { it.data }
    }

    /**
     * Requests pages of 20 with accepted fixed to "true". The request is built when this method is
     * called, not when the Observable is subscribed.
     */
    private fun loadOrderData(page: Int): Observable<OrderListPageInfo> {
        val httpGsonRequest = RequestBuilder.create(OrderListPageInfo::class.java).requestMethod(Request.Method.GET)
                .url("https://aftersale.example/app/install/insOrder/workerAcceptForApp")
                .put("accepted", "true")
                .put("pageNo", page)
                .put("pageSize", 20)
                .build()
        return RequestPool.gRequestPool.request(httpGsonRequest).map { it.data }
    }
}
