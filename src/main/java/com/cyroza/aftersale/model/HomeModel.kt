/*
 * Supplies the home screen's data. The logged-in user comes from LoginManager and is wrapped by
 * makeObject into an Observable. The global parameter config is fetched by a GET with no
 * parameters and delivered on the main thread.
 */
package com.cyroza.aftersale.model

import com.cyroza.aftersale.bean.Configs
import com.cyroza.aftersale.bean.User
import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.ui.mvpbase.BaseModel
import com.fennotix.volley.core.request.Request
import com.fennotix.volley.core.request.RequestBuilder
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class HomeModel : BaseModel() {

    fun getLoginUser(): Observable<User> {
        // loginUser can be null when no user is stored.
        return makeObject(LoginManager.instance.loginUser)
    }

    fun requestConfig(): Observable<Configs> {
        val request = RequestBuilder.create(Configs::class.java)
            .requestMethod(Request.Method.GET)
            .url("https://aftersale.example/app/shark/paramControl/getGlobalParamList")
            .build()
        return RequestPool.gRequestPool.request(request)
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.data }
    }
}
