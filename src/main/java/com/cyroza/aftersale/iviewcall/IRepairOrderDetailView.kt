/*
 * Single callback handing over a nullable RepairOrderInfo after loading.
 */
package com.cyroza.aftersale.iviewcall

import com.cyroza.aftersale.bean.RepairOrderInfo
import com.cyroza.core.ui.mvpbase.IBaseView

interface IRepairOrderDetailView :IBaseView{
    fun loadComplete(info:RepairOrderInfo?)
}
