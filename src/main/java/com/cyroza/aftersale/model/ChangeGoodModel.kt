/*
 * Pages through the good list for a goodCode and posts a good change for an install order. refresh
 * restarts at page 1 and remembers the code, and loadMore advances the page and reuses that code,
 * so refresh has to run first. pageNo is read at the moment requestList builds the request, so the
 * counter change before each call decides which page is fetched.
 */
package com.cyroza.aftersale.model

import com.cyroza.aftersale.bean.GoodBeanPage
import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.ui.mvpbase.BaseModel
import com.fennotix.volley.core.request.HttpGsonRequest
import com.fennotix.volley.core.request.Request
import com.fennotix.volley.core.request.RequestBuilder
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0

class ChangeGoodModel:BaseModel(){
    private val pageSize = 20
    private var pageNo:Int = 1
    private var mGoodCode: String? = null

    /**
     * Clears the adapter only when the first page arrives, so a failed refresh leaves the existing
     * list in place.
     */
    fun refresh(goodCode: String?, clearAdapter: Action0): Observable<GoodBeanPage> {
        pageNo = 1
        mGoodCode = goodCode

        return requestList(goodCode).doOnNext { clearAdapter.call() }
    }

    fun loadMore(): Observable<GoodBeanPage> {
        pageNo++
        val requestedPage = pageNo
        // Rolls pageNo back on failure unless a later refresh or loadMore already changed it. For
        // example, pageNo 3 becomes 4, the call fails, and pageNo returns to 3.
        return requestList(mGoodCode).doOnError { if (pageNo == requestedPage) pageNo-- }
    }

    /**
     * Sends the current pageNo with a fixed pageSize of 20 and the given goodCode.
     */
    private fun requestList(goodCode: String?): Observable<GoodBeanPage> {
        val request = RequestBuilder.create(GoodBeanPage::class.java)
                .requestMethod(Request.Method.GET)
                .url("https://aftersale.example/app/shark/good/getGoodList")
                .put("pageNo",pageNo)
                .put("pageSize",pageSize)
                .put("goodCode",goodCode)
                .build()

        return RequestPool.gRequestPool
                .request<GoodBeanPage, HttpGsonRequest<GoodBeanPage>>(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map({ baseEntity -> baseEntity.data })
    }

    //确定修改商品
    fun changeGood(goodCode: String?, insOrderId: String?): Observable<String> {
        val request = RequestBuilder.create(String::class.java)
                .requestMethod(Request.Method.POST)
                .url("https://aftersale.example/app/install/good/modify")
                .put("goodCode",goodCode)
                .put("insOrderId",insOrderId)
                .build()
        return RequestPool.gRequestPool
                .request<String, HttpGsonRequest<String>>(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.data }
    }
}
