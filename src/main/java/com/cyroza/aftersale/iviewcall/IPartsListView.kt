/*
 * Callbacks for a non-null GoodsParts list and for saving parts, with a nullable jobNo on save
 * success and a separate error callback for each.
 */
package com.cyroza.aftersale.iviewcall

import com.cyroza.aftersale.bean.GoodsParts
import com.cyroza.core.ui.mvpbase.IBaseView

interface IPartsListView:IBaseView {
    fun onNext(parts:List<GoodsParts>)
    fun onError(e: Throwable?)
    fun onComplete()

    fun onSaveSuccess(jobNo: String?)
    fun onSaveError(e: Throwable?)

    fun showSavePartsDialog()
}
