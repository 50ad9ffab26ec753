/*
 * Builds login-related requests, sends each through the shared RequestPool and maps every response
 * to its data field. login returns a User, while loginHK returns text and first replaces the
 * WebView cookie store with the cookies its response carries. modifyGjPwd and getSecretKey follow
 * the same build, send and map path, and nothing is kept between calls.
 */
package com.cyroza.aftersale.model

import android.os.Build
import android.webkit.CookieManager
import com.cyroza.aftersale.bean.User
import com.cyroza.aftersale.constants.ApiConstant
import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.ui.mvpbase.BaseModel
import com.fennotix.volley.core.request.BaseRequestBuilder
import com.fennotix.volley.core.request.JsonRequestBuilder
import com.fennotix.volley.core.request.Request
import com.fennotix.volley.core.request.RequestBuilder
import rx.Observable

/**
 * 描述：申明Model模型
 */

class LoginModel : BaseModel() {

    /**
     * 登录请求
     *
     * @param mobile
     * @param password
     * @return
     */
    fun login(mobile: String?, password: String?): Observable<User> {
        // Both credentials may be null; they are put into the POST parameters as given, with no
        // check here.
        val request = RequestBuilder.create(User::class.java).requestMethod(Request.Method.POST)
            .url(ApiConstant.API_LOGIN).put("mobile", mobile).put("password", password).build()
        return RequestPool.gRequestPool.request(request).map { it.data }
    }

    /**
     * 香港登录
     */
    fun loginHK(mobile: String, password: String): Observable<String> {
        val request = JsonRequestBuilder.create(String::class.java)
            .requestMethod(Request.Method.POST).paramsType(BaseRequestBuilder.TYPE_NO_NEED_BASE).cacheCookie(true)
            .url(ApiConstant.API_HK_LOGIN).put("username", mobile).put("pwd", password).build()
        // doOnNext runs before map, so the cookies are stored before any subscriber receives the
        // returned text; if the request errors, onNext never fires and the cookie store is left as
        // it was.
        return RequestPool.gRequestPool.request(request).doOnNext {
            saveCookie(ApiConstant.URL_GOME_GJ, it.cookie)
        }.map { it.data }
    }

    /**
     * 修改新密码(国际)
     */
    fun modifyGjPwd(account: String, pwd: String): Observable<String> {
        val request = JsonRequestBuilder.create(String::class.java)
            .requestMethod(Request.Method.POST).paramsType(BaseRequestBuilder.TYPE_NO_NEED_BASE)
            .url(ApiConstant.URL_GOME_GJ_MODIFY_PWD).put("mob", account)
            .put("newPwd", pwd).build()
        return RequestPool.gRequestPool.request(request).map { it.data }
    }

    /**
     * 获取秘钥
     *
     * @param account
     * @return 秘钥
     */
    fun getSecretKey(account: String): Observable<String> {
        // The account is sent as a GET parameter, and the response data text is returned as is.
        val request = RequestBuilder.create(String::class.java).requestMethod(Request.Method.GET)
            .url(ApiConstant.API_GET_SECRET_KEY).put("account", account).build()
        return RequestPool.gRequestPool.request(request).map { it.data }
    }

    /**
     * 保存cookie
     *
     * @param url
     * @param mCookies
     */
    private fun saveCookie(url: String, mCookies: List<String>) {
        // Clears every cookie the CookieManager holds, not only those for url, using the call that
        // matches the device's API level; below Lollipop the older removeAllCookie form is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookies(null)
        } else {
            CookieManager.getInstance().removeAllCookie()
        }
        CookieManager.getInstance().setAcceptCookie(true)
        // Each string is set separately against url; an empty list leaves the store empty after
        // the clear above.
        mCookies.forEach { s -> CookieManager.getInstance().setCookie(url, s) }
    }


}
