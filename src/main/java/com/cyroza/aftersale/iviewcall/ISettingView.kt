/*
 * Toast text and progress toggles; no callback that carries result data is declared.
 */
package com.cyroza.aftersale.iviewcall

import com.cyroza.core.ui.mvpbase.IBaseView

interface ISettingView:IBaseView {
    fun showToast(str: String?)
    fun showProgress()
    fun hideProgress()
}
