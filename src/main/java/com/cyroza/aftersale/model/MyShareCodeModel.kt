/*
 * Exposes two read-only properties whose getters each build and send a GET through the shared
 * RequestPool, one returning ShareCodeInfo and one returning a page of CounponBean. Nothing is
 * cached: every read of init or coupon creates a new request and a new Observable, and each
 * subscription sends that request.
 */
package com.cyroza.aftersale.model

import com.cyroza.aftersale.bean.CounponBean
import com.cyroza.aftersale.bean.InfoPage
import com.cyroza.aftersale.bean.ShareCodeInfo
import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.ui.mvpbase.BaseModel
import com.google.gson.reflect.TypeToken
import com.fennotix.volley.core.request.Request
import com.fennotix.volley.core.request.RequestBuilder
import java.lang.reflect.Type
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * 描述：我的邀请模型
 */
class MyShareCodeModel : BaseModel() {
    /**
     * 获取分享二维码
     *
     * @return
     */
    val init: Observable<ShareCodeInfo?>
        get() {
            // Both getters observe on the main thread before map, so the unwrapped data reaches
            // subscribers there.
            val request = RequestBuilder.create(ShareCodeInfo::class.java)
                    .requestMethod(Request.Method.GET)
                    .url("https://service.example/app/shark/manager/getShareQrCode").build()
            return RequestPool.gRequestPool.request(request).observeOn(AndroidSchedulers.mainThread())
                    .map { it.data }
        }

    val coupon: Observable<InfoPage<CounponBean>?>
        get() {
            // A TypeToken subclass captures the full generic type InfoPage<CounponBean>, which a
            // class literal cannot carry because of erasure, so the builder receives the element
            // type as well.
            val type: Type = object : TypeToken<InfoPage<CounponBean>>() {}.type
            val request = RequestBuilder.create<InfoPage<CounponBean>>(type)
                    .requestMethod(Request.Method.GET)
                    .url("https://service.example/app/shark/member/coupons").build()
            return RequestPool.gRequestPool.request(request).observeOn(AndroidSchedulers.mainThread())
                    .map { it.data }
        }
}
