/*
 * Pages through the notice list: refresh and loadMore set pageNo, then share one request builder
 * that reads pageNo at call time, unwraps each response down to the page's list (null if the body
 * or list is missing) and delivers it on the Android main thread.
 */
package com.cyroza.aftersale.model

import com.cyroza.aftersale.bean.NoticeMessage
import com.cyroza.aftersale.bean.NoticeMessagePage
import com.cyroza.core.data.pool.RequestPool
import com.fennotix.volley.core.request.Request
import com.fennotix.volley.core.request.RequestBuilder
import com.fennotix.volley.core.response.HttpResponse
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class NoticeMessageModel
{
    private var pageNo     = 1
    private val pageSize   = 20

    //刷新
    fun refresh(): Observable<List<NoticeMessage>?>
    {
        pageNo = 1
        return requestNoticeList()
    }

    //加载更多
    fun loadMore(): Observable<List<NoticeMessage>?>
    {
        pageNo++
        val requestedPage = pageNo
        // Undoes the increment on failure so the next loadMore retries the same page, unless a
        // refresh or later loadMore has moved pageNo meanwhile; e.g. page 3 failing after a
        // refresh has reset it to 1 leaves it at 1.
        return requestNoticeList().doOnError { if (pageNo == requestedPage) pageNo-- }
    }

    private fun requestNoticeList(): Observable<List<NoticeMessage>?>
    {
        return RequestPool.gRequestPool.request(RequestBuilder.create(NoticeMessagePage::class.java)
                .requestMethod(Request.Method.GET)
                .url("https://service.example/app/shark/notification/query")
                .put("pageNo"  , pageNo)
                .put("pageSize", pageSize)
                .build())
                .map { r: HttpResponse<NoticeMessagePage?> -> r.data }
                .map { p: NoticeMessagePage? -> p?.list }
                .observeOn(AndroidSchedulers.mainThread())
    }
}
