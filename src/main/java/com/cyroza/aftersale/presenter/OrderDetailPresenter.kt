/*
 * Presenter for the order detail screen. It forwards requests for detail data and for the driver
 * location to the model, moves results to the main thread, and hands them to the view. Failures
 * are only logged. Small helpers format numbers and check phone strings, and getOrderDetailInfo
 * exposes the detail info held by the model.
 */
package com.cyroza.aftersale.presenter

import com.cyroza.aftersale.iviewcall.IOrderDetailView
import com.cyroza.aftersale.model.OrderDetailModel
import com.cyroza.core.ui.mvpbase.BasePresenter
import com.cyroza.core.utils.Logger
import rx.android.schedulers.AndroidSchedulers
import java.text.DecimalFormat

/**
 *Description：
 *   订单详情逻辑控制器
 **/
class OrderDetailPresenter : BasePresenter<OrderDetailModel, IOrderDetailView>() {
    //标记是否为历史订单所需的
    fun setHistory(history: Boolean) = mModel.setHistory(history)

    //请求订单详情数据
    fun getOrderDetail(orderId: String?) {
        // The error branch only calls Logger.e, so on failure the view gets neither loadComplete
        // nor an error callback.
        addSubscription(mModel.getOrderDetail(orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.loadComplete(it)
                }, {
                    Logger.e(it)
                }))

    }

    //请求服务师位置
    fun getDriverLocation(orderId: String?) {
        addSubscription(mModel.getDriverLocation(orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.onLocationLoadCompleted(it)
                }, {
                    Logger.e(it)
                }))
    }

    //格式化浮点型
    fun format(value: Double): String {
        // The pattern "#.0" always keeps exactly one decimal and drops a leading zero: 3.14 gives
        // "3.1" and 0.5 gives ".5".
        return DecimalFormat("#.0").format(value)
    }

    fun isPhoneValid(phone: String?): Boolean {
        // matches requires the whole string to be digits, so "" and "138-0000" are both false. No
        // length is checked.
        return if (phone == null) false else Regex("[0-9]+").matches(phone)
    }

    fun getOrderDetailInfo() = mModel.orderDetailInfo

}
