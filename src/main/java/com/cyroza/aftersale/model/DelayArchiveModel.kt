/*
 * Builds the extended-warranty order requests: two POST submissions that send a receipt, and one
 * GET that loads an order's details. Each method fills a RequestBuilder with form fields taken
 * from its arguments and sends it through the shared RequestPool. It then moves delivery onto the
 * Android main thread and maps the response wrapper to its data field. Nothing is kept between
 * calls, so the methods can be used in any order.
 */
package com.cyroza.aftersale.model

import com.cyroza.aftersale.bean.DelayMainBean
import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.ui.mvpbase.BaseModel
import com.fennotix.volley.core.request.Request
import com.fennotix.volley.core.request.RequestBuilder
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class DelayArchiveModel : BaseModel() {

    /**
     * 提交保单
     */
    fun commitDelay(
        innerCode: String?,
        outerCode: String?,
        snCode: String?,
        imeCode: String?,
        completeImg: String?,
        extInsureGoodCode: String?,
        insExtOrderId: String?,
        receiptRemark: String?,
        signWord: String?,
        categoryCode: String?,
        brandCode: String?,
        goodMode: String?
    ): Observable<String> {
        // The four scanned codes are sent under barcodeOne to barcodeFor, in this order: inner
        // code, outer code, SN code, IME code. Null arguments are passed to put unchanged.
        val request = RequestBuilder.create(String::class.java)
            .requestMethod(Request.Method.POST)
            .url("https://aftersale.example/app/insext/order/receipt")
            .put("barcodeOne", innerCode)
            .put("barcodeTwo", outerCode)
            .put("barcodeThr", snCode)
            .put("barcodeFor", imeCode)
            .put("completeImg", completeImg)
            .put("extInsureGoodCode", extInsureGoodCode)
            .put("insExtOrderId", insExtOrderId)
            .put("receiptRemark", receiptRemark)
            .put("signWord", signWord)
            .put("categoryCode", categoryCode)
            .put("brandCode", brandCode)
            .put("goodMode", goodMode)
            .build()
        // observeOn comes before map, so the data extraction also runs on the main thread, and
        // subscribers there can update views directly.
        return RequestPool.gRequestPool.request(request)
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.data }
    }

    /**
     * 工单详情
     */
    fun getMainMessage(insOrderId: String?): Observable<DelayMainBean> {
        // The response is parsed straight into DelayMainBean, and the order id is the only
        // parameter.
        val request= RequestBuilder.create(DelayMainBean::class.java)
            .requestMethod(Request.Method.GET)
            .url("https://aftersale.example/app/insext/order/getInsOrderInfo")
            .put("insOrderId",insOrderId)
            .build()
        return RequestPool.gRequestPool.request(request)
            .observeOn(AndroidSchedulers.mainThread())
            .map{
                it.data
            }
    }

    /**
     * 提交保单（安装）
     */
    fun commitInstallDelay(
        innerCode: String?,
        outerCode: String?,
        completeImg: String?,
        extInsureGoodCode: String?,
        receiptRemark: String?,
        signWord: String?,
        customerName: String?,
        customerPhone: String?,
        insOrderId: String?
    ): Observable<String> {
        // Unlike commitDelay, this variant posts to the add endpoint and sends only two barcodes.
        // It also adds the customer name and phone, and sends extInsureGoodCode under the key
        // extensionGoodCode.
        val request = RequestBuilder.create(String::class.java)
            .requestMethod(Request.Method.POST)
            .url("https://aftersale.example/app/insext/order/add")
            .put("barcodeOne", innerCode)
            .put("barcodeTwo", outerCode)
            .put("completeImg", completeImg)
            .put("customerName", customerName)
            .put("customerPhone", customerPhone)
            .put("extensionGoodCode", extInsureGoodCode)
            .put("insOrderId", insOrderId)
            .put("receiptRemark", receiptRemark)
            .put("signWord", signWord)
            .build()
        return RequestPool.gRequestPool.request(request)
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.data }
    }
}
