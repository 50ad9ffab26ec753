/*
 * Reports code request success, or failure with a nullable error code and message.
 */
package com.cyroza.aftersale.iviewcall

import com.cyroza.core.ui.mvpbase.IBaseView

interface IGetGoodCodeIView:IBaseView {
    fun getCodeSuccess()
    fun getCodeFail(errorCode: String?, errorMsg: String?)
}
