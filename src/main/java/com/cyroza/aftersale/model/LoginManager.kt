/*
 * Holds the logged-in user and token in a lazily created process-wide singleton. Both are cached
 * in memory and persisted as preferences under sp_user and sp_token. saveUser writes both places
 * and, when the user has tags, posts them to a main-looper Handler that registers them as push
 * tags. loginUser and getToken fall back to the stored preferences when the memory copy is
 * missing. logout clears memory and asks PreferenceUtil to remove both keys.
 */
package com.cyroza.aftersale.model

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.cyroza.aftersale.bean.User
import com.cyroza.aftersale.push.TagAliasOperatorHelper
import com.cyroza.core.AppContextManager
import com.cyroza.core.utils.PreferenceUtil
import com.fennotix.volley.utils.GsonUtil
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import kotlin.LazyThreadSafetyMode
import kotlin.text.Regex

class LoginManager private constructor() {

    private var mUser: User? = null
    private var mToken: String? = null
    private var tipImg: String? = null

    // Registers the user's comma-separated tags as push tags
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val sequence = msg.obj.toString()
            // Example: "a,b,a" becomes the set {a, b} because duplicates collapse, and an empty
            // segment such as the middle of "a,,b" adds an empty tag.
            val split = sequence.split(Regex(","))
            val set = HashSet<String>()
            for (s in split) {
                set.add(s)
            }
            val tagAliasBean = TagAliasOperatorHelper.TagAliasBean()
            tagAliasBean.action = 1
            // The shared sequence is bumped before use, so each action gets its own number.
            TagAliasOperatorHelper.sequence++
            tagAliasBean.tags = set
            tagAliasBean.isAliasAction = false
            TagAliasOperatorHelper.getInstance().handleAction(AppContextManager.gContext, TagAliasOperatorHelper.sequence, tagAliasBean)
        }
    }

    val loginUser: User?
        get() {
            try {
                if (mUser == null) {
                    // The stored value is the URL-encoded JSON written by saveUser, hence the
                    // decode before parsing. Only encoding errors are caught here; others
                    // propagate to the caller.
                    val s = PreferenceUtil.getString("sp_user")
                    if (!TextUtils.isEmpty(s)) {
                        mUser = GsonUtil.fromJson(URLDecoder.decode(s, "UTF-8"), User::class.java)
                    }
                }
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            return mUser
        }

    val isLogin: Boolean
        get() = loginUser != null

    fun logout() {
        if (mUser != null) {
            mUser = null
        }
        // The token is set to empty, not null; getToken treats empty as missing and rereads
        // sp_token.
        mToken = ""
        PreferenceUtil.remove("sp_user", "sp_token")
    }

    fun saveUser(user: User) {
        try {
            // The memory fields are set before the preference writes. If any later step throws,
            // the catch leaves the in-memory user set while the stored copy may be unchanged.
            mUser = user
            mToken = user.token
            tipImg = user.tipImg
            PreferenceUtil.putString("sp_user", URLEncoder.encode(GsonUtil.toJson(user), "UTF-8"))
            PreferenceUtil.putString("sp_token", user.token)
            val tags = user.tags
            if (TextUtils.isEmpty(tags)) {
                // No tags means no push registration, and no message is posted.
                return
            }
            val message = Message()
            message.obj = tags
            mHandler.sendMessage(message)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getToken(): String? {
        if (TextUtils.isEmpty(mToken)) {
            mToken = PreferenceUtil.getString("sp_token")
        }
        return mToken
    }
    /**
     * The token property and getToken would share a JVM getter name, so the property getter is
     * renamed. loginUserKt and getInstanceKt avoid the same clash with the loginUser and instance
     * getters.
     */
    @get:JvmName("tokenKt") val token get() = getToken()
    @JvmName("loginUserKt") fun getLoginUser() = loginUser

    companion object {

        /**
         * The SYNCHRONIZED lazy builds exactly one instance on first access, even when several
         * threads reach it at once.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            LoginManager()
        }
        @JvmName("getInstanceKt") fun getInstance() = instance
    }
}
