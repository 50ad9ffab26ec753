/*
 * Account-setting requests: logout, reading the stored token, fetching a secret key and changing
 * the password. None of these chains call observeOn, so results arrive on whatever thread the
 * request pool emits on. Callers must switch threads themselves before touching views.
 */
package com.cyroza.aftersale.model

import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.ui.mvpbase.BaseModel
import com.fennotix.volley.core.request.Request
import com.fennotix.volley.core.request.RequestBuilder
import com.fennotix.volley.core.response.HttpResponse
import rx.Observable

class SettingModel : BaseModel() {
    /**
     * Returns the whole HttpResponse rather than mapping out its data, so callers see the full
     * reply.
     */
    fun logout(token: String?): Observable<HttpResponse<Any?>> {
        return RequestBuilder.create()
            .requestMethod(Request.Method.GET)
            .url("https://aftersale.example/app/shark/manager/loginOut")
            .put("token", token)
            .build()
            .run { RequestPool.gRequestPool.request(this) }
    }

    fun getToken(): Observable<String> {
        // No request is made; the token held by LoginManager is passed to makeObject to produce
        // the returned Observable.
        return LoginManager.getInstance().token.run {
            makeObject(this)
        }
    }

    fun getSecretKey():Observable<String> {
        // Without a logged-in user or mobile number, the account parameter is sent as an empty
        // string.
        val phone = LoginManager.getInstance().loginUser?.mobile?:""
        return RequestBuilder.create(String::class.java)
            .requestMethod(Request.Method.GET)
            .url("https://aftersale.example/app/shark/manager/getSecretKey")
            .put("account", phone).build()
            .run { RequestPool.gRequestPool.request(this) }
            .map { it.data as String? }
    }

    /**
     * Both passwords are sent exactly as given, with no local checks.
     */
    fun updatePassword(oldPwd: String, newPwd: String): Observable<String> {
        return RequestBuilder.create(String::class.java)
            .requestMethod(Request.Method.POST)
            .url("https://aftersale.example/app/shark/manager/updatePassword")
            .put("oldPassword", oldPwd)
            .put("password", newPwd).build()
            .run { RequestPool.gRequestPool.request(this) }
            .map { it.data as String? }
    }
}
