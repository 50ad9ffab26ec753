/*
 * Fetches the data for the receipt screen of one install order through the shared RequestPool and
 * emits it on the Android main thread.
 */
package com.cyroza.aftersale.model

import com.cyroza.aftersale.bean.InstallOrderReceipt
import com.cyroza.core.data.pool.RequestPool
import com.fennotix.volley.core.request.Request
import com.fennotix.volley.core.request.RequestBuilder
import com.fennotix.volley.core.response.HttpResponse

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * 回单相关scanModel
 */
class ReceiptScanModel : ReceiptBaseModel() {
    /**
     * 获取回单页面数据
     *
     * @param orderId 工单Id
     */
    fun requestReceiptData(orderId: String?): Observable<InstallOrderReceipt?> {
        // A GET with the order id sent as insOrderId; the HttpResponse is unwrapped to
        // InstallOrderReceipt on the main thread, since observeOn precedes map.
        return RequestPool.gRequestPool.request(RequestBuilder.create(InstallOrderReceipt::class.java).requestMethod(Request.Method.GET).url("https://api.aftersale.example/app/install/receipt/get").put("insOrderId", orderId).build()).observeOn(AndroidSchedulers.mainThread()).map { obj: HttpResponse<InstallOrderReceipt?> -> obj.data }
    }
}
