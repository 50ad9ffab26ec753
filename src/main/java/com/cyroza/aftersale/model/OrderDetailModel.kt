/*
 * Loads one installation order and its delivery driver's position. setHistory picks which order
 * endpoint getOrderDetail calls, and each order that call emits is kept in orderDetailInfo for
 * later reads. getDriverLocation uses a dedicated parser instead of a bean class and applies no
 * observeOn, so the caller picks the thread.
 */
package com.cyroza.aftersale.model

import com.cyroza.aftersale.bean.OrderDetailInfo
import com.cyroza.aftersale.bean.parser.DriverLocationParser
import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.ui.mvpbase.BaseModel
import com.fennotix.volley.core.request.Request
import com.fennotix.volley.core.request.RequestBuilder
import com.fennotix.volley.core.response.HttpResponse
import rx.Observable

class OrderDetailModel : BaseModel()
{
    var orderDetailInfo : OrderDetailInfo? = null
        private set

    private var isHistory = false

    fun setHistory(history: Boolean)
    {
        // This flag is read when getOrderDetail builds its request, so it must be set before that
        // call to take effect.
        isHistory = history
    }

    fun getOrderDetail(orderId: String?): Observable<OrderDetailInfo?>
    {
        return RequestPool.gRequestPool.request(RequestBuilder.create(OrderDetailInfo::class.java)
                .requestMethod(Request.Method.GET)
                .url(getOrderUrl())
                .put("insOrderId", orderId)
                .build())
                .map { r: HttpResponse<OrderDetailInfo?> -> r.data }
                .doOnNext{ orderDetailInfo = it }
    }

    private fun getOrderUrl(): String
    {
        return if (isHistory) "https://service.example/app/install/hisOrder/getById"
        else "https://service.example/app/install/insOrder/detail"
    }

    fun getDriverLocation(orderId: String?): Observable<List<Double>>
    {
        return RequestPool.gRequestPool.request(RequestBuilder.create()
                .requestMethod(Request.Method.POST)
                .url("https://service.example/app/install/insOrder/getDiliveryManLocation")
                .parser(DriverLocationParser())
                .put("insOrderId", orderId)
                .build())
                .map { r: HttpResponse<List<Double>?> -> r.data }
    }
}
