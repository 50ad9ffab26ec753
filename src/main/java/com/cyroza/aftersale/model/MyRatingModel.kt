/*
 * Fetches one page of rating entries with a single GET through the shared RequestPool and returns
 * the response data.
 */
package com.cyroza.aftersale.model

import com.cyroza.aftersale.bean.RatingInfo
import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.ui.mvpbase.BaseModel
import com.fennotix.volley.core.request.Request
import com.fennotix.volley.core.request.RequestBuilder
import rx.Observable

/**
 * 描述：我的评分模型
 */
class MyRatingModel : BaseModel() {
    /**
     * 请求获取我的评分列表
     *
     * @param pageNo
     * @param pageSize
     * @param score
     * @param date
     * @return
     */
    fun requestRatingList(pageNo: Int, pageSize: Int, score: String?,
                          date: String?): Observable<RatingInfo> {
        // pageNo, pageSize, score and date are sent as given, with no range or null check here, so
        // paging limits rest with the caller and the server. No observeOn is set, so the thread is
        // left to the caller.
        val request = RequestBuilder.create(RatingInfo::class.java).requestMethod(
                Request.Method.GET)
                .url("https://service.example/app/install/score/mine").put("pageNo", pageNo).put("pageSize", pageSize)
                .put("score", score).put("date", date).build()
        return RequestPool.gRequestPool.request(request).map { it.data }
    }
}
