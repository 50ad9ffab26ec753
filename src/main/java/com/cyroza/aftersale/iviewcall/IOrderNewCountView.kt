/*
 * Callbacks for loading new-order counts and EOrder counts, with a numeric code and nullable
 * message on failure.
 */
package com.cyroza.aftersale.iviewcall

import com.cyroza.aftersale.bean.EOrderCountInfo
import com.cyroza.aftersale.bean.OrderNewsCountInfo
import com.cyroza.core.ui.mvpbase.IBaseView

interface IOrderNewCountView:IBaseView {
    fun onLoadError(code:Int,msg:String?)
    fun onLoadCompleted(info: OrderNewsCountInfo?)
    fun onEOrderCompleted(info: EOrderCountInfo?)
}
