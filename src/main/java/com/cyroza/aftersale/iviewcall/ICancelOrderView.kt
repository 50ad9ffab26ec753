/*
 * View callbacks delivering queried CancelBean items, a commit confirmation, or a nullable error
 * message.
 */
package com.cyroza.aftersale.iviewcall

import com.cyroza.aftersale.bean.CancelBean
import com.cyroza.core.ui.mvpbase.IBaseView

interface ICancelOrderView:IBaseView {
    fun onQuerySuccess(beans: List<CancelBean>)
    fun onCommitSuccess()
    fun onError(str:String?)
}
