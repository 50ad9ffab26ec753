/*
 * Wraps the cancel-order endpoints as Rx Observables: query fetches the CancelBean choices and
 * submit posts the chosen one. Both build a request with RequestBuilder and run it through the
 * shared RequestPool.gRequestPool. Both then switch delivery to the Android main thread and unwrap
 * the response entity's data field, so subscribers receive only the payload.
 */
package com.cyroza.aftersale.model

import com.cyroza.aftersale.bean.CancelBean
import com.cyroza.aftersale.bean.parser.CancelParser
import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.ui.mvpbase.BaseModel
import com.fennotix.volley.core.request.HttpGsonRequest
import com.fennotix.volley.core.request.Request
import com.fennotix.volley.core.request.RequestBuilder
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class CancelOrderModel : BaseModel() {
    /**
     * GET with no parameters. CancelParser turns the response into the list, which is why the
     * built request is cast to HttpGsonRequest<List<CancelBean>>.
     */
    fun query(): Observable<List<CancelBean>> {
        val request =
                RequestBuilder.create()
                        .requestMethod(Request.Method.GET)
                        .url("https://aftersale.example/app/shark/cancel/query")
                        .parser(CancelParser())
                        .build() as HttpGsonRequest<List<CancelBean>>
        return RequestPool.gRequestPool
                .request<List<CancelBean>, HttpGsonRequest<List<CancelBean>>>(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map({ entity -> entity.data })
    }

    /**
     * Posts the three arguments under these exact keys, cannelRemark included, and emits the
     * server's String data on the main thread.
     */
    fun submit(cancelReasonId: Int, cannelRemark: String?, insExtOrderId: String?): Observable<String> {
        val request =
                RequestBuilder.create(String::class.java)
                        .requestMethod(Request.Method.POST)
                        .url("https://aftersale.example/app/insext/order/revoke")
                        .put("cancelReasonId",cancelReasonId)
                        .put("cannelRemark",cannelRemark)
                        .put("insExtOrderId",insExtOrderId)
                        .build()

        return RequestPool.gRequestPool
                .request<String, HttpGsonRequest<String>>(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map { entity -> entity.data }
    }

}
