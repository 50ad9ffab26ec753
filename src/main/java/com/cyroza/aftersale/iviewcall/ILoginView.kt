/*
 * Login result callbacks, where the failure text is non-null, plus progress toggles.
 */
package com.cyroza.aftersale.iviewcall

import com.cyroza.core.ui.mvpbase.IBaseView

interface ILoginView : IBaseView{
    fun loginFail(error:String)
    fun loginSuccess()
    fun showProgress()
    fun hideProgress()
}
