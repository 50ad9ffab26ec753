/*
 * Paged order callbacks flagged by isFirstPage and isLastPage, plus accepting an order, where
 * success carries the non-null OrderInfoItem and a non-null message.
 */
package com.cyroza.aftersale.iviewcall

import com.cyroza.aftersale.bean.OrderInfoItem
import com.cyroza.core.ui.mvpbase.IBaseView

interface IReceiveOrderView:IBaseView {
    fun onLoadFail(code:Int,msg:String,isFirstPage:Boolean)
    fun onOrderList(orderList:List<OrderInfoItem>?, isFirstPage:Boolean, isLastPage:Boolean)
    fun onReceivedOrderSuccess(orderInfoItem:OrderInfoItem,msg:String)
    fun onReceivedOrderFail(code:Int,msg:String?)
    fun loadComplete()
}
