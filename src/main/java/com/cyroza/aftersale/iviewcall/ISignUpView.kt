/*
 * Sign-up callbacks for a check result text, SMS sent, activation done, toasts and progress.
 */
package com.cyroza.aftersale.iviewcall

import com.cyroza.core.ui.mvpbase.IBaseView

interface ISignUpView:IBaseView {
    fun onCheckSuccess(str: String?)
    fun onCompleteActive()
    fun showToast(str:String?)
    fun showProgress()
    fun hideProgress()
    fun sendSmsSuccess()
}
