/*
 * Fetches two order-count summaries from the server through the shared RequestPool, each returned
 * as an Observable that emits only the data part of the HTTP response. Neither request carries
 * parameters, and neither sets an observer thread, so subscribers get results on whatever thread
 * the pool delivers them.
 */
package com.cyroza.aftersale.model

import com.cyroza.aftersale.bean.EOrderCountInfo
import com.cyroza.aftersale.bean.OrderNewsCountInfo
import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.ui.mvpbase.BaseModel
import com.fennotix.volley.core.request.RequestBuilder
import com.fennotix.volley.core.response.HttpResponse

import rx.Observable

class OrderNewCountModel : BaseModel() {
    fun getNewCount(): Observable<OrderNewsCountInfo?> {
        return RequestPool.gRequestPool.request(RequestBuilder.create(OrderNewsCountInfo::class.java).requestMethod(
                0).url("https://api.aftersale.example/app/install/insOrder/countOrder").build()).map { obj: HttpResponse<OrderNewsCountInfo?> -> obj.data }
    }

    fun getEOrderCount(): Observable<EOrderCountInfo?> {
        return RequestPool.gRequestPool.request(RequestBuilder.create(EOrderCountInfo::class.java).requestMethod(
                0).url("https://api.aftersale.example/app/eOrder/countOrder").build()).map { obj: HttpResponse<EOrderCountInfo?> -> obj.data }
    }
}
