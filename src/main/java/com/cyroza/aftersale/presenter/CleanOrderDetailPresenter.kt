/*
 * Loads a clean-order detail through CleanOrderDetailModel onto the main thread and offers display
 * helpers: one-decimal number formatting, a digits-only phone check and read access to the model's
 * orderDetailInfo.
 */
package com.cyroza.aftersale.presenter

import android.text.TextUtils
import com.cyroza.aftersale.bean.CleanOrderInfo
import com.cyroza.aftersale.iviewcall.ICleanOrderDetailView
import com.cyroza.aftersale.model.CleanOrderDetailModel
import com.cyroza.core.ui.mvpbase.BasePresenter
import com.cyroza.core.utils.Logger
import java.text.DecimalFormat
import kotlin.text.Regex
import rx.android.schedulers.AndroidSchedulers

class CleanOrderDetailPresenter : BasePresenter<CleanOrderDetailModel, ICleanOrderDetailView>() {

    fun getOrderDetail(orderId: String?) {
        // This subscription is added through addSubscription; errors are only logged, and the
        // view gets no callback.
        addSubscription(mModel.getOrderDetail(orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.loadComplete(it)
                }, {
                    Logger.e(it)
                }))
    }

    fun format(value: Double): String {
        // Always one decimal place with optional integer digits: 3.14159 gives "3.1", 12.0 gives
        // "12.0", and 0.5 gives ".5".
        return DecimalFormat("#.0").format(value)
    }

    fun isPhoneValid(phone: String?): Boolean {
        // Null and empty return false first, so the !! below never meets null. Any all-digit
        // string of any length then passes: "13800" is true and "138-00" is false.
        return if (TextUtils.isEmpty(phone)) {
            false
        } else {
            phone!!.matches(Regex("""[0-9]+"""))
        }
    }

    fun getOrderDetailInfo(): CleanOrderInfo? {
        return mModel?.orderDetailInfo
    }
}
