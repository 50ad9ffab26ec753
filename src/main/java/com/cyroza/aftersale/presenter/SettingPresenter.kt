/*
 * Handles logout and password change for the settings screen. Logout fetches a token and sends it
 * to the model's logout; whether that succeeds or fails, processLogout then clears local state and
 * opens the login screen. Password change checks the inputs locally, showing a toast and stopping
 * at the first failure. It then encrypts both passwords with AES using a key from the model before
 * sending them, and on success also calls processLogout.
 */
package com.cyroza.aftersale.presenter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.cyroza.aftersale.R
import com.cyroza.aftersale.iviewcall.ISettingView
import com.cyroza.aftersale.model.ConfigManager
import com.cyroza.aftersale.model.LoginManager
import com.cyroza.aftersale.model.SettingModel
import com.cyroza.aftersale.ui.activity.LoginActivity
import com.cyroza.core.ui.mvpbase.BasePresenter
import com.cyroza.core.utils.AESUtil
import com.cyroza.core.utils.Logger
import rx.android.schedulers.AndroidSchedulers

/**
 * Each pattern checks for at least one character of its class anywhere in the string: a digit, an
 * ASCII letter, or one of the listed symbols.
 */
private const val REGEX_1 = ".*\\d+.*"
private const val REGEX_2 = ".*[a-zA-Z]+.*"
private const val REGEX_3 = ".*[~`!@#\$%^&*()_\\-+=|<>,.?/:;\'\\[\\]{}\"]+.*"

class SettingPresenter : BasePresenter<SettingModel, ISettingView>() {

    fun logout(context: Context) {
        mView.showProgress()
        addSubscription(
            mModel.getToken()
                .switchMap {
                    mModel.logout(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate {
                    mView.hideProgress()
                    processLogout(context)
                }
                .subscribe({

                }, { error ->
                    Logger.e(error)
                })
        )
    }

    fun updatePassword(context: Context, oldPwd: String?, newPwd: String?, newPwdAgain: String?) {
        if (TextUtils.isEmpty(oldPwd)) {
            mView.showToast(context.getString(R.string.please_input_old_pwd))
            return
        }
        if (TextUtils.isEmpty(newPwd)) {
            mView.showToast(context.getString(R.string.please_input_new_pwd))
            return
        }
        // the new password needs at least two of digits, letters and symbols, and 6 to 16 characters
        var regexCount = 0
        if (newPwd!!.matches(REGEX_1.toRegex())) {
            regexCount++
        }
        if (newPwd.matches(REGEX_2.toRegex())) {
            regexCount++
        }
        if (newPwd.matches(REGEX_3.toRegex())) {
            regexCount++
        }
        val length = newPwd.length
        // Example: "abc123" matches two classes with length 6 and is accepted, "abcdef" matches
        // one class and is rejected, and "ab1!" matches three classes but has length 4 and is
        // rejected.
        if (regexCount < 2 || length < 6 || length > 16) {
            mView.showToast(context.getString(R.string.password_regex))
            return
        }
        if (TextUtils.isEmpty(newPwdAgain)) {
            mView.showToast(context.getString(R.string.please_input_new_pwd_again))
            return
        }
        if (!newPwd.equals(newPwdAgain)) {
            mView.showToast(context.getString(R.string.new_password_not_equal))
            return
        }
        mView.showProgress()
        addSubscription(
            mModel.getSecretKey()
                .filter {
                    // An empty key is dropped, so the stream completes with no update request and
                    // no toast; only hideProgress runs.
                    !TextUtils.isEmpty(it)
                }
                .switchMap { key ->
                    val oldPwdSecret: String = AESUtil.encrypt(oldPwd, key)
                    // This encrypts newPwd, which equals newPwdAgain after the check above.
                    val newPwdAgainSecret: String = AESUtil.encrypt(newPwd, key)

                    mModel.updatePassword(oldPwdSecret, newPwdAgainSecret)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate {
                    mView.hideProgress()
                }
                .subscribe({
                    mView.showToast(context.getString(R.string.modify_success))
                    processLogout(context)
                }, { error ->
                    Logger.e(error)
                    mView.showToast(error.message)
                })
        )
    }

    companion object {
        /**
         * JvmStatic lets Java call this as SettingPresenter.processLogout. NEW_TASK with
         * CLEAR_TASK clears the existing task, so the user cannot go back to the screens left
         * behind.
         */
        @kotlin.jvm.JvmStatic
        fun processLogout(context: Context) {
            LoginManager.getInstance().logout()
            ConfigManager.getInstance().release()

            val intent = Intent(context, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }


}
