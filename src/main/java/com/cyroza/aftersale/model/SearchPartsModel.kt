/*
 * Pages through parts that match an order, part name, spec and keywords, and can also save the
 * chosen parts or fetch spec options for that order. The setters and refresh store these filters
 * and the page number as fields, and requestPartsList reads all of them when it builds the
 * request, so setInsOrderId and setPartsNameAndSpec must be called before refresh or loadMore.
 * Each request's result is observed on the Android main thread.
 */
package com.cyroza.aftersale.model

import com.cyroza.aftersale.bean.GoodsParts
import com.cyroza.aftersale.bean.GoodsPartsPage
import com.cyroza.aftersale.bean.PartsSpecification
import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.ui.mvpbase.BaseModel
import com.fennotix.volley.core.request.Request
import com.fennotix.volley.core.request.RequestBuilder
import com.fennotix.volley.utils.GsonUtil
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0

class SearchPartsModel : BaseModel() {
    private val pageSize = 20
    private var pageNo = 1
    private var insOrderId: String? = null
    private var mSpec: String? = null
    private var mKeywords: String? = null
    private var mPartsName: String? = null


    fun setInsOrderId(insOrderId: String?) {
        this.insOrderId = insOrderId
    }

    fun setPartsNameAndSpec(name: String?, spec: String?) {
        this.mPartsName = name
        this.mSpec = spec
    }

    /**
     * Clears only the name and spec filters; keywords, order id and page number keep their values.
     */
    fun reset() {
        mSpec = ""
        mPartsName = ""
    }

    /**
     * Starts again at page 1. clearAdapter runs only when a page arrives, so a failed refresh
     * leaves the shown list in place.
     */
    fun refresh(keywords: String?, clearAdapter: Action0?): Observable<List<GoodsParts>?> {
        pageNo = 1
        mKeywords = keywords
        return requestPartsList()
                .doOnNext { clearAdapter?.call() }
    }

    /**
     * Advances the page before building the request and steps back on error, so the next call
     * retries that page. For example, pageNo 3 becomes 4, the request fails, and pageNo returns to
     * 3, unless a refresh changed it meanwhile.
     */
    fun loadMore(): Observable<List<GoodsParts>?> {
        pageNo++
        val requestedPage = pageNo
        return requestPartsList().doOnError { if (pageNo == requestedPage) pageNo-- }
    }

    private fun requestPartsList(): Observable<List<GoodsParts>?> {
        val httpGsonRequest = RequestBuilder.create(GoodsPartsPage::class.java).requestMethod(Request.Method.GET)
                .url("https://aftersale.example/app/install/receipt/queryPart")
                .put("insOrderId", insOrderId)
                .put("partName", mPartsName)
                .put("goodName", mKeywords)
                .put("goodSpecType", mSpec)
                .put("pageNo", pageNo)
                .put("pageSize", pageSize)
                .build()
        // Emits only the list from the page wrapper, or null when the data is null.
        return RequestPool.gRequestPool.request(httpGsonRequest).observeOn(AndroidSchedulers.mainThread())
                .map { it.data }
                .map { it?.list }
    }

    /**
     * The whole list is serialized to one JSON string and sent as the single parts parameter.
     */
    fun saveParts(list: List<GoodsParts>?): Observable<String> {
        val parts = GsonUtil.toJson(list)
        val httpGsonRequest = RequestBuilder.create(String::class.java).requestMethod(Request.Method.POST)
                .url("https://aftersale.example/app/install/receipt/saveMeasures")
                .put("insOrderId", insOrderId)
                .put("parts", parts)
                .build()
        return RequestPool.gRequestPool.request(httpGsonRequest)
                .observeOn(AndroidSchedulers.mainThread()).map { it.data }
    }

    fun requestGoodsSpec(): Observable<PartsSpecification> {
        val httpGsonRequest = RequestBuilder.create(PartsSpecification::class.java).requestMethod(Request.Method.GET)
                .url("https://aftersale.example/app/install/getGoodSpecType")
                .put("insOrderId", insOrderId)
                .build()
        return RequestPool.gRequestPool.request(httpGsonRequest)
                .observeOn(AndroidSchedulers.mainThread()).map { it.data }
    }
}
