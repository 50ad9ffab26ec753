/*
 * Callbacks for showing a non-null User, a nullable bind result text, and errors.
 */
package com.cyroza.aftersale.iviewcall

import com.cyroza.aftersale.bean.User
import com.cyroza.core.ui.mvpbase.IBaseView

interface IMyInformationView:IBaseView {
    fun updateUI(user:User)
    fun bindSucess(str: String?)
    fun onError(e:Throwable?)
}
