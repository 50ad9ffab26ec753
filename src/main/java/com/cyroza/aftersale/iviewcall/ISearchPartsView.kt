/*
 * Callbacks for a parts search: first and load-more GoodsParts pages share onError, while spec
 * lookup for PartsSpecification and saving parts each have their own error callback.
 */
package com.cyroza.aftersale.iviewcall

import com.cyroza.aftersale.bean.GoodsParts
import com.cyroza.aftersale.bean.PartsSpecification
import com.cyroza.core.ui.mvpbase.IBaseView

interface ISearchPartsView:IBaseView {
    fun onNext(parts:List<GoodsParts>?)
    fun onError(e: Throwable?)
    fun onLoadMoreNext(parts:List<GoodsParts>?)
    fun doOnTerminate()
    fun onComplete()

    fun onSaveSuccess(jobNo: String?)
    fun onSaveError(e: Throwable?)

    fun onSpecNext(parts:PartsSpecification?)
    fun onSpecError(e: Throwable?)

    fun showSavePartsDialog()
}
