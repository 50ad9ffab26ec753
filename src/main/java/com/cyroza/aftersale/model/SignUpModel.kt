/*
 * Builds HTTP requests for SMS verification, secret-key lookup and password setting, and turns
 * each into an Observable of the response's data field. Every method creates a request with
 * RequestBuilder and sends it through the shared RequestPool.gRequestPool. It then maps the
 * response down to its data value. Only checkSms has a side effect: it passes the returned string
 * to PreferenceUtil under the key sp_token, and does so only when the returned observable emits.
 * The methods share no fields and need no fixed call order.
 */
package com.cyroza.aftersale.model

import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.ui.mvpbase.BaseModel
import com.cyroza.core.utils.PreferenceUtil
import com.fennotix.volley.core.request.Request
import com.fennotix.volley.core.request.RequestBuilder
import rx.Observable

class SignUpModel : BaseModel() {

    /**
     * GET request with mobile and type as query parameters; the nullable arguments are handed to
     * put unchanged.
     */
    fun sendSms(mobile: String?, type: String?): Observable<String> {

        val request = RequestBuilder
            .create(String::class.java)
            .requestMethod(Request.Method.GET)
            .url("https://api.aftersale.example/app/shark/manager/sendSmsByType")
            .put("mobile", mobile)
            .put("type", type)
            .build()

        return RequestPool.gRequestPool.request(request)
            .map {
                it.data
            }
    }

    /**
     * Sends the mobile number, the entered code (as smsCode) and the type together, so all three
     * must match what sendSms was called with for the same check.
     */
    fun checkSms(mobile: String?, sms: String?, type: String?): Observable<String> {

        val request = RequestBuilder
            .create(String::class.java)
            .requestMethod(Request.Method.GET)
            .url("https://api.aftersale.example/app/shark/manager/checkSmsCodeByType")
            .put("mobile", mobile)
            .put("smsCode", sms)
            .put("type", type)
            .build()

        return RequestPool.gRequestPool.request(request)
            .map {
                it.data
            }
            .map {
                // Runs as a step of the chain, so the write happens for each emitted value and is
                // skipped when the request errors, since map is not invoked on error; the string
                // is then passed on unchanged.
                PreferenceUtil.putString("sp_token", it)
                it
            }
    }

    /**
     * Looks up by account alone and emits the response data string; nothing is cached between
     * calls.
     */
    fun getSecretKey(account: String?): Observable<String> {

        val request = RequestBuilder
            .create(String::class.java)
            .requestMethod(Request.Method.GET)
            .url("https://api.aftersale.example/app/shark/manager/getSecretKey")
            .put("account", account)
            .build()

        return RequestPool.gRequestPool.request(request)
            .map {
                it.data
            }
    }

    /**
     * Uses POST and Any as the response type, so the emitted value is whatever the data field
     * holds, untyped.
     */
    fun setPassword(mobile: String?, password: String?): Observable<Any> {
        val request = RequestBuilder
            .create(Any::class.java)
            .requestMethod(Request.Method.POST)
            .url("https://api.aftersale.example/app/shark/manager/setPassword")
            .put("mobile", mobile)
            .put("password", password)
            .build()

        return RequestPool.gRequestPool.request(request).map { it.data }
    }

    //发送验证码到当前登录用户手机
    fun sendLoginSms(type: String?): Observable<String> {

        // Carries only the type parameter, with no mobile number, unlike sendSms.
        val request = RequestBuilder
            .create(String::class.java)
            .requestMethod(Request.Method.GET)
            .url("https://api.aftersale.example/app/shark/manager/loginUserSendSmsByType")
            .put("type", type)
            .build()

        return RequestPool.gRequestPool.request(request).map { it.data }
    }

    /**
     * @param sms 短信验证码
     * */
    fun checkIDSmsCode(sms: String?): Observable<String> {
        // Unlike checkSms, this posts only the code, with no mobile or type, and does not store
        // the returned string.
        val request = RequestBuilder
            .create(String::class.java)
            .requestMethod(Request.Method.POST)
            .url("https://api.aftersale.example/app/shark/manager/checkIDSmsCode")
            .put("smsCode", sms)

            .build()

        return RequestPool.gRequestPool.request(request).map { it.data }
    }

}
