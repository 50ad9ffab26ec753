/*
 * Paged GoodBeanPage results split into refresh and load-more callbacks, plus error, terminate,
 * completion and a nullable submit result.
 */
package com.cyroza.aftersale.iviewcall

import com.cyroza.aftersale.bean.GoodBeanPage
import com.cyroza.core.ui.mvpbase.IBaseView

interface IChangeGoodView:IBaseView {

    fun onRefreshNext(info: GoodBeanPage?)

    fun onLoadMoreNext(info: GoodBeanPage?)

    fun onError(e: Throwable?)

    fun doOnTerminate()

    fun onComplete()

    fun onSubmitNext(result: String?)

}
