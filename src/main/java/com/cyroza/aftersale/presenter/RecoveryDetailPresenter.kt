/*
 * Loads a recovery order's detail into the view, where errors are only logged. It also exposes the
 * detail the model keeps and offers two helpers: one for number formatting and one for a
 * digits-only phone check.
 */
package com.cyroza.aftersale.presenter

import android.text.TextUtils

import com.cyroza.aftersale.bean.RecoveryOrderInfo
import com.cyroza.aftersale.iviewcall.IRecoveryOrderDetailView
import com.cyroza.aftersale.model.RecoveryOrderDetailModel
import com.cyroza.core.ui.mvpbase.BasePresenter
import com.cyroza.core.utils.Logger

import java.text.DecimalFormat

import rx.android.schedulers.AndroidSchedulers

class RecoveryDetailPresenter : BasePresenter<RecoveryOrderDetailModel, IRecoveryOrderDetailView>() {

    fun getOrderDetail(orderId: String?) {
        addSubscription(mModel.getOrderDetail(orderId).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ mView.loadComplete(it) }, { Logger.e(it) }))
    }

    fun format(value: Double): String {
        // The pattern "#.0" always shows one decimal but no forced integer digit, so 12 gives
        // "12.0" and 0.5 gives ".5".
        val formatter = DecimalFormat("#.0")
        return formatter.format(value)
    }

    fun getOrderDetailInfo(): RecoveryOrderInfo? {
        return mModel.orderDetailInfo
    }

    fun isPhoneValid(phone: String?): Boolean {
        // Empty or null input is rejected. Otherwise every character must be a digit: "13800"
        // passes, while "+86 138" and "138-00" fail.
        return if (TextUtils.isEmpty(phone)) false else phone!!.matches("[0-9]+".toRegex())
    }
}
