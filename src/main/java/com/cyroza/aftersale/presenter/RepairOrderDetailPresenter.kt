/*
 * Loads a repair order through the model and hands it to the view on the main thread, and offers
 * helpers for number formatting and a digits-only phone check.
 */
package com.cyroza.aftersale.presenter

import android.text.TextUtils
import com.cyroza.aftersale.bean.RepairOrderInfo
import com.cyroza.aftersale.iviewcall.IRepairOrderDetailView
import com.cyroza.aftersale.model.RepairOrderDetailModel
import com.cyroza.core.ui.mvpbase.BasePresenter
import com.cyroza.core.utils.Logger
import java.text.DecimalFormat
import rx.android.schedulers.AndroidSchedulers

class RepairOrderDetailPresenter :
    BasePresenter<RepairOrderDetailModel, IRepairOrderDetailView>() {

    fun getOrderDetail(orderId: String?) {
        // Failures are only logged, so the view gets no loadComplete call when the request fails.
        addSubscription(mModel.getOrderDetail(orderId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                mView.loadComplete(result)
            }, { error ->
                Logger.e(error)
            }))
    }

    fun getOrderDetailInfo(): RepairOrderInfo? {
        return mModel.orderDetailInfo
    }

    fun format(value: Double): String {
        // Keeps one decimal and drops a zero integer part: 3.14 gives "3.1", and 0.5 gives ".5".
        return DecimalFormat("#.0").format(value)
    }

    fun isPhoneValid(phone: String?): Boolean {
        // Null or empty returns false before the !! can run; otherwise every character must be
        // 0-9, with no length limit.
        return if (TextUtils.isEmpty(phone)) {
            false
        } else phone!!.matches("[0-9]+".toRegex())
    }
}
