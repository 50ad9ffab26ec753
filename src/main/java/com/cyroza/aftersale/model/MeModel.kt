/*
 * Supplies the signed-in user's token and sends logout, ranking and code requests through the
 * shared RequestPool. The token comes from LoginManager wrapped by BaseModel's makeObject, while
 * each network call builds a fresh request and keeps no state.
 */
package com.cyroza.aftersale.model

import com.cyroza.aftersale.bean.RankingBean
import com.cyroza.aftersale.bean.SCNInfo
import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.ui.mvpbase.BaseModel
import com.fennotix.volley.core.request.HttpGsonRequest
import com.fennotix.volley.core.request.Request
import com.fennotix.volley.core.request.RequestBuilder
import com.fennotix.volley.core.response.HttpResponse
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class MeModel : BaseModel() {
    fun getToken(): Observable<String?> {
        return makeObject(LoginManager.instance.getToken())
    }

    /**
     * 退出登录
     *
     * @param token
     * @return
     */
    fun logout(token: String?): Observable<HttpResponse<Any>> {
        val request: HttpGsonRequest<Any> = RequestBuilder.create().requestMethod(Request.Method.GET)
            .url("https://service.example/app/shark/manager/loginOut").put("token", token).build()
        // Unlike the other calls, the whole HttpResponse is returned rather than its data, so the
        // caller reads status and data from it directly.
        return RequestPool.gRequestPool.request(request)
    }

    /**
     * 请求获取我的排名信息
     */
    fun requestMyRankingInfo(): Observable<RankingBean?> {
        val request = RequestBuilder.create(RankingBean::class.java).requestMethod(Request.Method.GET)
            .url("https://service.example/app/shark/manager/getCurrentEmployeeRankInfo").build()
        return RequestPool.gRequestPool.request(request).map { it.data }
    }

    /**
     * 请求获取SCN码
     */
    fun requestSCN(gomeMemberId: String?): Observable<SCNInfo> {
        val request = RequestBuilder.create(SCNInfo::class.java).requestMethod(Request.Method.GET)
            .url("https://service.example/app/shark/manager/autoCodeLogin").put("gomeMemberId", gomeMemberId).build()
        // observeOn comes before map, so unwrapping the data and all later steps run on the
        // Android main thread; requestMyRankingInfo sets no scheduler and leaves the thread to the
        // caller.
        return RequestPool.gRequestPool.request(request).observeOn(AndroidSchedulers.mainThread())
            .map { it.data }
    }
}
