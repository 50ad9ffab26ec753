/*
 * After a delay, picks the first screen to open from stored preferences and the saved login user.
 * Each path posts exactly one navigation call through postDelayMainUI, all with the same delay.
 */
package com.cyroza.aftersale.presenter

import android.text.TextUtils
import com.cyroza.aftersale.model.LoginManager
import com.cyroza.aftersale.model.SplashModel
import com.cyroza.aftersale.iviewcall.ISplashView
import com.cyroza.core.ui.mvpbase.BasePresenter
import com.cyroza.core.utils.PreferenceUtil

class SplashPresenter : BasePresenter<SplashModel, ISplashView>() {

    fun init(delayMillis: Int){
        // Defaults to true, so the guide is shown when the flag was never stored.
        if (PreferenceUtil.getBoolean("showGuide", true)) {
            postDelayMainUI({ mView.toGuide() },delayMillis)
        } else {
            val loginUser = LoginManager.getInstance().loginUser
            // For a null user, mobile?. gives null, which counts as empty, so the !! is only
            // reached with a non-null user.
            if (TextUtils.isEmpty(loginUser?.mobile) || TextUtils.isEmpty(loginUser!!.token)) {
                postDelayMainUI({mView.toLogin()},delayMillis)
            } else {
                // With face punch off, the user goes to main. With it on, a recognised face goes
                // to main, and otherwise collectFlag chooses face login (true) or face liveness
                // (false).
                if(loginUser.enableFacePunch){
                    if(loginUser.isFaceRecognition){
                        postDelayMainUI({mView.toMain()},delayMillis)
                    }else{
                        if(loginUser.collectFlag){
                            postDelayMainUI({mView.toFaceLogin()},delayMillis)
                        }else{
                            postDelayMainUI({mView.toFaceLive()},delayMillis)
                        }
                    }
                }else{
                    postDelayMainUI({mView.toMain()},delayMillis)
                }
            }
        }
    }
}
