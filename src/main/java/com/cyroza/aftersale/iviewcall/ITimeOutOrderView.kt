/*
 * Paged BaseOrderInfo list callbacks like those in IReceiveOrderView, but the failure message here
 * is nullable and there is no accept-order step.
 */
package com.cyroza.aftersale.iviewcall

import com.cyroza.aftersale.bean.BaseOrderInfo
import com.cyroza.core.ui.mvpbase.IBaseView

interface ITimeOutOrderView:IBaseView {
    fun onLoadFail(code:Int,msg:String?,isFirstPage:Boolean)
    fun onOrderList(orderList:List<BaseOrderInfo>?,isFirstPage:Boolean,isLastPage:Boolean)
    fun loadComplete()
}
