/*
 * Logs a user in by phone and password. The phone is checked first; then a key fetched for that
 * phone AES-encrypts the password for the main login call, whose User is saved through
 * LoginManager before the view hears of success. Alongside it, loginReal starts a second login,
 * loginHK, with an RSA-encrypted MD5 of the password. A failure there may lead to modifyGjPwd and
 * then loginHk again, which sends its own failures back to onLoginHKError. retryCount is shared
 * across these rounds and caps them at MAX_RETRY_COUNT.
 */
package com.cyroza.aftersale.presenter

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.webkit.CookieManager
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.User
import com.cyroza.aftersale.iviewcall.ILoginView
import com.cyroza.aftersale.model.LoginManager
import com.cyroza.aftersale.model.LoginModel
import com.cyroza.aftersale.model.StatisticsManager
import com.cyroza.core.ui.mvpbase.BasePresenter
import com.cyroza.core.utils.AESUtil
import com.cyroza.core.utils.Logger
import com.cyroza.core.utils.MD5Util
import com.cyroza.core.utils.PreferenceUtil
import com.cyroza.core.utils.RSAUtil
import com.fennotix.volley.core.exception.NetworkError
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * @description: 登录页面Presenter
 */
class LoginPresenter : BasePresenter<LoginModel, ILoginView>() {

    /**
     * Counts modifyGjPwd retries after a "406" NetworkError, and is reset to 0 once the cap is
     * passed.
     */
    private var retryCount: Int = 0

    fun login(context: Context, phone: String, password: String) {
        val validPhone = checkPhone(context, phone)
        // checkPhone returns an empty string for an accepted phone, so any non-empty text is the
        // error message to show.
        if (!TextUtils.isEmpty(validPhone)) {
            mView.loginFail(validPhone)
            return
        }

        // Progress is shown only after the phone check passes; doOnTerminate hides it on success
        // and on error.
        mView.showProgress()

        // An empty key is filtered out, so the chain completes without reaching either callback,
        // and only hideProgress runs.
        addSubscription(
            mModel.getSecretKey(phone)              // 获取秘钥
                .filter { s -> !TextUtils.isEmpty(s) }
                .switchMap { key -> loginReal(phone, password, key!!) } // 真实登陆
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate { mView.hideProgress() }
                .subscribe(
                    { user ->
                        mView.loginSuccess()
                        StatisticsManager.getInstance().onEvent("appLogin")
                        // 激活事件
                        if (PreferenceUtil.getBoolean("is_active", false)) {
                            PreferenceUtil.putBoolean("is_active", false)
                            StatisticsManager.getInstance().onEvent("appActive")
                        }
                    },
                    { e ->
                        Logger.e(e)
                        mView.loginFail(e.message ?: "")
                    }
                )
        )
    }

    /**
     * Returns only the main login Observable; loginHK is subscribed here directly and runs apart
     * from the returned chain.
     */
    private fun loginReal(phone: String, password: String, key: String): Observable<User> {
        // The password is MD5-hashed in lowercase, then encrypted with the embedded public key;
        // this pwd is what loginHK and modifyGjPwd receive.
        val pwd = RSAUtil.encryptDataByPublicKey(
            MD5Util.getLowerCaseMD5(password),
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCj3yzxhwMrf8VlrQv5tUYGTF5VuGZMqnNwQPH7woUkr1pPBv3kceno5y9F2HggCMa2YO2JTiMkn7p/BEhGL9dvoZvL+S60rljL95Z+7kIJkzIFHzKEC9Tw+tobeTErn7tEBGxOe+oLH4hDN4PB8j3YPg9jzCRjOXEArXA2DbJwAwIDAQAB"
        )
        mModel.loginHK(phone, pwd)
            .subscribe({ uId -> Logger.e(uId) }, { e -> onLoginHKError(phone, pwd, e) })

        // The main login uses the plain password AES-encrypted with the fetched key, not the RSA
        // value.
        return mModel.login(phone, AESUtil.encrypt(password, key))
            .doOnNext { user: User? ->
                // 保存用户信息
                LoginManager.instance.saveUser(user!!)
            }
    }

    /**
     * Only a NetworkError whose errorCode is "406" can trigger a retry; every other error just
     * clears cookies.
     */
    private fun onLoginHKError(phone: String, pwd: String, e: Throwable) {
        if (e is NetworkError) {
            if ("406" == e.errorCode) {
                // Post-increment compares the old value. With MAX_RETRY_COUNT 3, retries run at
                // counts 0, 1 and 2, and the fourth "406" resets the counter to 0 without
                // retrying.
                if (retryCount++ < MAX_RETRY_COUNT) {
                    addSubscription(
                        mModel.modifyGjPwd(phone, pwd).subscribe(
                            { s -> loginHk(phone, pwd) },
                            { e -> Logger.e(e) }
                        )
                    )
                } else {
                    retryCount = 0
                }
            }
        }
        // WebView cookies are cleared after each loginHK failure; removeAllCookies exists from API
        // 21 (LOLLIPOP), and older versions use removeAllCookie.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookies(null)
        } else {
            CookieManager.getInstance().removeAllCookie()
        }
    }

    /**
     * Repeats loginHK; a further failure re-enters onLoginHKError, forming the bounded retry loop.
     */
    private fun loginHk(phone: String, pwd: String) {
        addSubscription(
            mModel.loginHK(phone, pwd).subscribe(
                { s -> Logger.e(s) },
                { e -> onLoginHKError(phone, pwd, e) }
            )
        )
    }

    private fun checkPhone(context: Context, phone: String): String {
        var error = ""
        // Only length is checked: "1234567890" (10 characters) fails and any input of 11 or more
        // characters passes.
        if (phone.length < 11) {
            error = context.getString(R.string.please_input_correct_phone)
        }
        return error
    }

    companion object {
        private const val MAX_RETRY_COUNT = 3
    }
}
