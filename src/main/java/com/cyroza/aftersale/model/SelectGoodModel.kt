/*
 * Searches goods, brands or fourth-level categories page by page; each has a refresh that restarts
 * at page 1 and a load-more that advances. All three lists share one pageNo field, so switching
 * list type must start with that type's refresh, and a load-more on one list moves the page for
 * the others. Results arrive on the Android main thread.
 */
package com.cyroza.aftersale.model

import com.cyroza.aftersale.bean.DelayBrandBean
import com.cyroza.aftersale.bean.DelayCategoryBean
import com.cyroza.aftersale.bean.DelayGoodBean
import com.cyroza.aftersale.bean.InfoPage
import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.ui.mvpbase.BaseModel
import com.fennotix.volley.core.request.Request
import com.google.gson.reflect.TypeToken
import com.fennotix.volley.core.request.RequestBuilder
import java.lang.reflect.Type
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0

class SelectGoodModel : BaseModel() {
    private val pageSize = 20
    /**
     * Shared by the goods, brand and category requests and read at the moment each request is
     * built.
     */
    private var pageNo = 1

    /**
     * clearAdapter runs on the main thread once page 1 arrives, so the old list stays visible
     * until new data replaces it and survives a failed search.
     */
    fun searchRefresh(queryStr: String?, categoryCode: String?, clearAdapter: Action0): Observable<InfoPage<DelayGoodBean>> {
        pageNo = 1
        return requestGoodList(queryStr, categoryCode).doOnNext { clearAdapter.call() }
    }

    fun searchBrandRefresh(queryStr: String?, clearAdapter: Action0?): Observable<InfoPage<DelayBrandBean>> {
        pageNo = 1
        return requestBrandList(queryStr).doOnNext { listInfoPage -> clearAdapter?.call() }
    }

    fun searchCategoryRefresh(queryStr: String?, clearAdapter: Action0?): Observable<InfoPage<DelayCategoryBean>> {
        pageNo = 1
        return request4thCateList(queryStr).doOnNext { listInfoPage -> clearAdapter?.call() }
    }

    /**
     * queryStr and categoryCode are not stored, so callers must pass the same values used for the
     * refresh. On failure the page goes back, for example from 3 to 2, unless another call changed
     * pageNo meanwhile.
     */
    fun searchLoadMore(queryStr: String?, categoryCode: String?): Observable<InfoPage<DelayGoodBean>> {
        pageNo++
        val requestedPage = pageNo
        return requestGoodList(queryStr, categoryCode).doOnError { if (pageNo == requestedPage) pageNo-- }
    }

    fun searchBrandLoadMore(queryStr: String?): Observable<InfoPage<DelayBrandBean>> {
        pageNo++
        val requestedPage = pageNo
        return requestBrandList(queryStr).doOnError { if (pageNo == requestedPage) pageNo-- }
    }

    fun searchCategoryLoadMore(queryStr: String?): Observable<InfoPage<DelayCategoryBean>> {
        pageNo++
        val requestedPage = pageNo
        return request4thCateList(queryStr).doOnError { if (pageNo == requestedPage) pageNo-- }
    }

    private fun requestGoodList(queryStr: String?, categoryCode: String?): Observable<InfoPage<DelayGoodBean>> {
        // An anonymous TypeToken subclass keeps the generic argument of InfoPage that erasure
        // would otherwise drop, so the builder receives the full parameterized response type.
        val type: Type = object : TypeToken<InfoPage<DelayGoodBean?>?>() {}.type
        val httpGsonRequest = RequestBuilder.create<InfoPage<DelayGoodBean>>(type).requestMethod(Request.Method.GET)
                .url("https://aftersale.example/app/insext/order/getExtensionGood")
                .put("pageNo", pageNo)
                .put("pageSize", pageSize)
                .put("categoryCode", categoryCode)
                .put("queryStr", queryStr)
                .build()
        return RequestPool.gRequestPool.request(httpGsonRequest)
                .observeOn(AndroidSchedulers.mainThread()).map { it.data }
    }

    /**
     * Uses the same paging as the goods search, but sends queryStr as brandCodeOrName and no
     * category.
     */
    private fun requestBrandList(queryStr: String?): Observable<InfoPage<DelayBrandBean>> {
        val type: Type = object : TypeToken<InfoPage<DelayBrandBean?>?>() {}.type
        val httpGsonRequest = RequestBuilder.create<InfoPage<DelayBrandBean>>(type).requestMethod(Request.Method.GET)
                .url("https://aftersale.example/app/shark/brand/query")
                .put("pageNo", pageNo)
                .put("pageSize", pageSize)
                .put("brandCodeOrName", queryStr)
                .build()
        return RequestPool.gRequestPool.request(httpGsonRequest)
                .observeOn(AndroidSchedulers.mainThread()).map { it.data }
    }

    /**
     * Sends queryStr as categoryCodeOrName and pages with the same shared pageNo.
     */
    private fun request4thCateList(queryStr: String?): Observable<InfoPage<DelayCategoryBean>> {
        val type: Type = object : TypeToken<InfoPage<DelayCategoryBean?>?>() {}.type
        val httpGsonRequest = RequestBuilder.create<InfoPage<DelayCategoryBean>>(type).requestMethod(Request.Method.GET)
                .url("https://aftersale.example/app/shark/category/get4thCate")
                .put("pageNo", pageNo)
                .put("pageSize", pageSize)
                .put("categoryCodeOrName", queryStr)
                .build()
        return RequestPool.gRequestPool.request(httpGsonRequest)
                .observeOn(AndroidSchedulers.mainThread()).map { it.data }
    }
}
