/*
 * Single callback handing over a nullable RecoveryOrderInfo after loading.
 */
package com.cyroza.aftersale.iviewcall

import com.cyroza.aftersale.bean.RecoveryOrderInfo
import com.cyroza.core.ui.mvpbase.IBaseView

interface IRecoveryOrderDetailView:IBaseView {
    fun loadComplete(info: RecoveryOrderInfo?)
}
