/*
 * Callbacks for an initial ShareCodeInfo and a paged InfoPage of CounponBean, both nullable, with
 * one Throwable error callback shared by both.
 */
package com.cyroza.aftersale.iviewcall

import com.cyroza.aftersale.bean.CounponBean
import com.cyroza.aftersale.bean.InfoPage
import com.cyroza.aftersale.bean.ShareCodeInfo
import com.cyroza.core.ui.mvpbase.IBaseView

interface IMyShareCodeView:IBaseView {
    fun getInitSuccess(info: ShareCodeInfo?)
    fun getCouponSuccess(info: InfoPage<CounponBean>?)
    fun onError(e: Throwable?)
}
