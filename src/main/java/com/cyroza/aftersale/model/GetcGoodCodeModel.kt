/*
 * Fetches a delivery number for an order with one GET carrying the order id. The result is the
 * response's data string, delivered on the Android main thread, and no state is kept between
 * calls.
 */
package com.cyroza.aftersale.model

import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.ui.mvpbase.BaseModel
import com.fennotix.volley.core.request.Request
import com.fennotix.volley.core.request.RequestBuilder
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class GetcGoodCodeModel : BaseModel() {

    fun getGoodCode(insOrderId: String?): Observable<String> {
        val request = RequestBuilder.create(String::class.java)
            .requestMethod(Request.Method.GET)
            .url("https://aftersale.example/app/install/receipt/getDeliveryNo")
            .put("insOrderId", insOrderId)
            .build()
        return RequestPool.gRequestPool.request(request)
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.data }
    }
}
