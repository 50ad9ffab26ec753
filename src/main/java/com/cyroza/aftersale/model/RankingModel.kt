/*
 * Loads employee ranking data from the server through the shared RequestPool: one paged list of
 * ranks and the current employee's own rank. Each call unwraps the HTTP response into its data,
 * which may be null, and no observer thread is set here.
 */
package com.cyroza.aftersale.model

import com.cyroza.aftersale.bean.RankingBean
import com.cyroza.aftersale.bean.RankingInfo
import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.ui.mvpbase.BaseModel
import com.fennotix.volley.core.request.Request
import com.fennotix.volley.core.request.RequestBuilder
import com.fennotix.volley.core.response.HttpResponse

import rx.Observable

class RankingModel : BaseModel() {
    /**
     * pageNo and pageSize go unchanged into the GET query, so the caller keeps track of which page
     * to ask for next.
     */
    fun requestRankingList(pageNo: Int, pageSize: Int): Observable<RankingInfo?> {
        return RequestPool.gRequestPool.request(RequestBuilder.create(RankingInfo::class.java).requestMethod(Request.Method.GET).url("https://api.aftersale.example/app/shark/manager/getEmployeeRankList").put("pageNo", pageNo).put("pageSize", pageSize).build()).map { obj: HttpResponse<RankingInfo?> -> obj.data }
    }

    fun requestMyRankingInfo(): Observable<RankingBean?> {
        return RequestPool.gRequestPool.request(RequestBuilder.create(RankingBean::class.java).requestMethod(Request.Method.GET).url("https://api.aftersale.example/app/shark/manager/getCurrentEmployeeRankInfo").build()).map { obj: HttpResponse<RankingBean?> -> obj.data }
    }
}
