/*
 * Two callbacks receive a nullable InfoPage of DelayOrderInfo, one for refresh and one for
 * load-more, alongside error, terminate, completion and progress hooks.
 */
package com.cyroza.aftersale.iviewcall

import com.cyroza.aftersale.bean.DelayOrderInfo
import com.cyroza.aftersale.bean.InfoPage
import com.cyroza.core.ui.mvpbase.IBaseView

interface IDelayOrderListView:IBaseView {
    fun onRefreshNext(info: InfoPage<DelayOrderInfo>?)
    fun onLoadMore(info: InfoPage<DelayOrderInfo>?)
    fun onError(e: Throwable?)
    fun doOnTerminate()
    fun onComplete()
    fun showProgressDialog()
}
