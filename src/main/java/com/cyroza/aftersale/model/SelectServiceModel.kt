/*
 * Reads and commits the ten-free service choices for an install order. requestTenFreeList fetches
 * one service's detail by GET. commitTenFreeList posts the chosen project contents. Both send the
 * built request through RequestPool.gRequestPool, move delivery to the Android main thread and
 * cast the response data to the expected type.
 */
package com.cyroza.aftersale.model

import com.cyroza.aftersale.bean.TenFreeInfo
import com.cyroza.aftersale.bean.TenFreeServiceDetailBean
import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.ui.mvpbase.BaseModel
import com.fennotix.volley.core.request.JsonRequestBuilder
import com.fennotix.volley.core.request.Request
import com.fennotix.volley.core.request.RequestBuilder
import com.fennotix.volley.utils.GsonUtil
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class SelectServiceModel : BaseModel() {
    /**
     * The cast is to a nullable type, so a response without data reaches subscribers as null
     * instead of failing the cast.
     */
    fun requestTenFreeList(serviceId: String): Observable<TenFreeServiceDetailBean> {
        return RequestBuilder.create(TenFreeServiceDetailBean::class.java)
            .requestMethod(Request.Method.GET)
            .url("https://aftersale.example/app/install/tenFree/getTenFreeServiceDetail")
            .put("serviceId", serviceId)
            .build().run { RequestPool.gRequestPool.request(this) }
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.data as TenFreeServiceDetailBean? }
    }

    fun commitTenFreeList(info: TenFreeInfo): Observable<String> {
        // GsonUtil turns the list into one JSON string, which is then sent as a single
        // string-valued parameter rather than as nested fields.
        val objStr = info.projectContentList.run { GsonUtil.toJson(this) }
        // The response data is read as a plain String; the structure of the reply is left to the
        // caller.
        return JsonRequestBuilder.create(String::class.java)
            .requestMethod(Request.Method.POST)
            .url("https://aftersale.example/app/install/tenFree/commitChooseTenFreeService")
            .put("insOrderId", info.insOrderId)
            .put("serviceId", info.serviceId)
            .put("projectContentList", objStr)
            .build().run { RequestPool.gRequestPool.request(this) }
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.data as String? }
    }
}
