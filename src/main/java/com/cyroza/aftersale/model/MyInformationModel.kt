/*
 * Supplies the logged-in user from LoginManager through BaseModel's makeObject, and for bindVip
 * sends a fixed GET with no parameters, returning the response data text.
 */
package com.cyroza.aftersale.model

import com.cyroza.aftersale.bean.User
import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.ui.mvpbase.BaseModel
import com.fennotix.volley.core.request.HttpGsonRequest
import com.fennotix.volley.core.request.Request
import com.fennotix.volley.core.request.RequestBuilder
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class MyInformationModel : BaseModel() {
    fun getLoginUser(): Observable<User> {
        return makeObject(LoginManager.instance.getLoginUser())
    }

    /**
     * 绑定VIP
     *
     * @return
     */
    fun bindVip(): Observable<String?> {
        val request: HttpGsonRequest<String> = RequestBuilder.create(String::class.java).requestMethod(Request.Method.GET)
            .url("https://service.example/app/shark/manager/bindEmployeeGomeCode").build()
        // observeOn precedes map, so the data and all downstream work arrive on the Android main
        // thread; null data passes through as null.
        return RequestPool.gRequestPool.request(request).observeOn(AndroidSchedulers.mainThread())
            .map { it.data }
    }
}
