/*
 * Single callback handing over a non-null CleanOrderInfo once loading ends.
 */
package com.cyroza.aftersale.iviewcall

import com.cyroza.aftersale.bean.CleanOrderInfo
import com.cyroza.core.ui.mvpbase.IBaseView

interface ICleanOrderDetailView : IBaseView {
    fun loadComplete(info:CleanOrderInfo)
}
