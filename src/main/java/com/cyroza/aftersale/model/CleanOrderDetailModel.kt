/*
 * Fetches a clean order's detail by id and caches the latest result in orderDetailInfo through
 * doOnNext, as each result passes on to subscribers; until then the field stays null.
 */
package com.cyroza.aftersale.model

import com.cyroza.aftersale.bean.CleanOrderInfo
import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.ui.mvpbase.BaseModel
import com.fennotix.volley.core.request.HttpGsonRequest
import com.fennotix.volley.core.request.Request
import com.fennotix.volley.core.request.RequestBuilder
import rx.Observable

class CleanOrderDetailModel : BaseModel() {
    var orderDetailInfo: CleanOrderInfo?=null
        private set
    fun getOrderDetail(orderId:String?):Observable<CleanOrderInfo>{
        val request = RequestBuilder.create(CleanOrderInfo::class.java)
                .requestMethod(Request.Method.GET)
                .url("https://aftersale.example/app/clean/CleanOrder/detail")
                .put("insOrderId",orderId)
                .build()
        // No observeOn here, so emissions arrive on whichever thread RequestPool delivers them.
        return RequestPool.gRequestPool
                .request<CleanOrderInfo, HttpGsonRequest<CleanOrderInfo>>(request)
                .map {it.data}
                .doOnNext { orderDetailInfo = it }
    }
}
