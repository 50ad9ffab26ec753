/*
 * Validates sign-up and SMS-login input on the client and then runs the matching model request,
 * delivering its outcome to the view. Each public method stops at the first failed check and shows
 * that message as a toast. Otherwise it shows progress and subscribes to a model Observable
 * through addSubscription. Results arrive on the main thread, and doOnTerminate hides the progress
 * on both success and error. The isActive flag connects the check calls to setPassword, so a check
 * call must come first for the flag to take effect.
 */
package com.cyroza.aftersale.presenter

import android.content.Context
import android.text.TextUtils
import com.cyroza.aftersale.R
import com.cyroza.aftersale.iviewcall.ISignUpView
import com.cyroza.aftersale.model.SignUpModel
import com.cyroza.core.ui.mvpbase.BasePresenter
import com.cyroza.core.utils.AESUtil
import com.cyroza.core.utils.Logger
import com.cyroza.core.utils.PreferenceUtil
import rx.android.schedulers.AndroidSchedulers

class SignUpPresenter : BasePresenter<SignUpModel, ISignUpView>() {
    /**
     * Set by checkSms and checkIDSmsCode, and read only in setPassword's success callback, so it
     * keeps the type of the most recent check call.
     */
    private var isActive = false

    fun sendSms(context: Context, phone: String?, type: String) {
        val phoneError = checkPhone(context, phone)
        if (!TextUtils.isEmpty(phoneError)) {
            mView.showToast(phoneError)
            return
        }
        // doOnTerminate sits after observeOn, so hideProgress runs on the main thread whether the
        // request completes or fails.
        mView.showProgress()
        addSubscription(
            mModel.sendSms(phone, type)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate { mView.hideProgress() }
                .subscribe({mView.sendSmsSuccess()}, { error ->
                    Logger.e(error)
                    mView.showToast(error.message)
                }))
    }

    /**
     * Returns an empty string when the number is acceptable, and callers test for emptiness. Only
     * the length is checked, so a 10-character input is rejected while any input of 11 or more
     * characters passes.
     */
    private fun checkPhone(context: Context, phone: String?): String {
        if (TextUtils.isEmpty(phone)) {
            return context.getString(R.string.please_input_phone)
        }
        // The isEmpty return above covers null, so the assertion only runs on a non-null phone.
        if (phone!!.length < 11) {
            return context.getString(R.string.please_input_correct_phone)
        }
        return ""
    }

    fun checkSms(context: Context, phone: String?, sms: String?, type:String) {
        // Assigned before validation, so a call rejected for a bad phone or code still updates the
        // flag.
        isActive = "LOGIN" == type
        val phoneError = checkPhone(context, phone)
        if (!TextUtils.isEmpty(phoneError)) {
            mView.showToast(phoneError)
            return
        }
        if (TextUtils.isEmpty(sms)) {
            mView.showToast(context.getString(R.string.please_input_sms))
            return
        }
        mView.showProgress()
        addSubscription(mModel.checkSms(phone, sms, type)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate { mView.hideProgress() }
            .subscribe({tempId -> mView.onCheckSuccess(tempId)}, { error ->
                Logger.e(error)
                mView.showToast(error.message)
            }))
    }
    /**
     * No local validation is done here, and type is forwarded as given.
     */
    fun sendLoginSms(type: String?){
        mView.showProgress()
        addSubscription(
            mModel.sendLoginSms(type)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate { mView.hideProgress() }
                .subscribe({mView.sendSmsSuccess()}, { error ->
                    Logger.e(error)
                    mView.showToast(error.message)
                }))
    }
    /**
     * Unlike checkSms, there is no phone check, and only the code goes to the model; type only
     * decides isActive.
     */
    fun checkIDSmsCode(context: Context,  sms: String?, type:String) {
        isActive = "LOGIN" == type
        if (TextUtils.isEmpty(sms)) {
            mView.showToast(context.getString(R.string.please_input_sms))
            return
        }
        mView.showProgress()
        addSubscription(mModel.checkIDSmsCode(sms)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate { mView.hideProgress() }
            .subscribe({ data ->mView.onCheckSuccess(data)}, { error ->
                Logger.e(error)
                mView.showToast(error.message)
            }))
    }
    fun setPassword(context: Context, phone: String?, password: String?, confirmPwd: String?) {
        val phoneError = checkPhone(context, phone)
        if (!TextUtils.isEmpty(phoneError)) {
            mView.showToast(phoneError)
            return
        }
        if (password.isNullOrEmpty()) {
            mView.showToast(context.getString(R.string.please_input_pwd))
            return
        }
        // Each flag is 1 when the password contains at least one character of its class. At least
        // two classes and a length of 6 to 16 are required: "abc123" passes, "abcdefg" fails with
        // one class, and "ab12" fails on length.
        val regNum = if (password.matches(REGEX_1.toRegex())) 1 else 0
        val regEn = if (password.matches(REGEX_2.toRegex())) 1 else 0
        val regSign = if (password.matches(REGEX_3.toRegex())) 1 else 0
        val length = password.length
        if (regNum.plus(regEn).plus(regSign) < 2 || length < 6 || length > 16) {
            mView.showToast(context.getString(R.string.password_regex))
            return
        }
        // The confirmation is checked only after the password itself meets the rules.
        if (confirmPwd.isNullOrEmpty()) {
            mView.showToast(context.getString(R.string.please_input_pwd_again))
            return
        }
        if (!TextUtils.equals(password, confirmPwd)) {
            mView.showToast(context.getString(R.string.password_not_equal))
            return
        }
        mView.showProgress()
        // The key for this phone is fetched first, and the password is encrypted with it before
        // being sent. An empty key is dropped by filter, so no setPassword request is made and the
        // stream ends without calling the success callback, though progress is still hidden.
        addSubscription(
            mModel.getSecretKey(phone)
                .filter { !TextUtils.isEmpty(it) }
                .switchMap { mModel.setPassword(phone, AESUtil.encrypt(password, it)) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate { mView.hideProgress() }
                .subscribe({
                    mView.onCompleteActive()
                    // The preference is written only when the last check call used type "LOGIN".
                    if (isActive) {
                        PreferenceUtil.putBoolean("is_active", true)
                    }
                }, {
                    Logger.e(it)
                    mView.showToast(it.message)
                })
        )
    }
}

/**
 * Each pattern is wrapped in ".*" because matches() must match the whole string, which turns it
 * into a "contains" test.
 */
private const val REGEX_1 = ".*\\d+.*"//包含数字
private const val REGEX_2 = ".*[a-zA-Z]+.*"//包含字母
private const val REGEX_3 = ".*[~`!@#\$%^&*()_\\-+=|<>,.?/:;'\\[\\]{}\"]+.*"//包含标点符号
