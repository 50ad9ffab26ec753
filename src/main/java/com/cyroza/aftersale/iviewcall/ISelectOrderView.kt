/*
 * Three paged InfoPage sources, DelayGoodBean, DelayCategoryBean and DelayBrandBean, each have
 * their own refresh and load-more callbacks, but all share one onError and one doOnTerminate, so
 * the error callback alone does not say which source failed.
 */
package com.cyroza.aftersale.iviewcall

import com.cyroza.aftersale.bean.DelayBrandBean
import com.cyroza.aftersale.bean.DelayCategoryBean
import com.cyroza.aftersale.bean.DelayGoodBean
import com.cyroza.aftersale.bean.InfoPage
import com.cyroza.core.ui.mvpbase.IBaseView

interface ISelectOrderView:IBaseView {
    fun onRefreshNext(info: InfoPage<DelayGoodBean>?)
    fun onLoadMore(info: InfoPage<DelayGoodBean>?)
    fun onRefreshCatNext(delayCategoryInfoPage: InfoPage<DelayCategoryBean>?)
    fun onLoadMoreCat(delayCategoryInfoPage: InfoPage<DelayCategoryBean>?)
    fun onRefreshBrandNext(delayBrandInfoPage: InfoPage<DelayBrandBean>?)
    fun onLoadMoreBrand(delayBrandInfoPage: InfoPage<DelayBrandBean>?)
    fun onError(e: Throwable?)
    fun doOnTerminate()
}
