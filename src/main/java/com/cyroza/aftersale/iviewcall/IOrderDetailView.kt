/*
 * Delivers a location list, where the list and each Double in it may be null, and a nullable
 * OrderDetailInfo.
 */
package com.cyroza.aftersale.iviewcall

import com.cyroza.aftersale.bean.OrderDetailInfo
import com.cyroza.core.ui.mvpbase.IBaseView

interface IOrderDetailView:IBaseView {
    fun onLocationLoadCompleted(loc:List<Double?>?)
    fun loadComplete(info:OrderDetailInfo?)
}
