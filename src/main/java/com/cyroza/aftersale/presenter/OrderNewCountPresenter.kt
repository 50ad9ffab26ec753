/*
 * Loads counts of new orders and of e-orders. Each property read starts one request, and its
 * result reaches the view on the main thread.
 */
package com.cyroza.aftersale.presenter

import com.cyroza.aftersale.iviewcall.IOrderNewCountView
import com.cyroza.aftersale.model.OrderNewCountModel
import com.cyroza.core.ui.mvpbase.BasePresenter
import rx.android.schedulers.AndroidSchedulers

/**
 * Function 功能 : 新订单统计
 */
class OrderNewCountPresenter : BasePresenter<OrderNewCountModel, IOrderNewCountView>() {
    /**
     * Reading this property starts the request and yields Unit. Any error becomes onLoadError with
     * fixed arguments, so the cause is lost.
     */
    val newCount: Unit
        get() {
            mModel.getNewCount()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        mView.onLoadCompleted(it)
                    }, {
                        mView.onLoadError(0, "")
                    })
        }

    val eOrderCount: Unit
        get() {
            // This also reports through onLoadError with the same fixed arguments, so the view
            // cannot tell which of the two requests failed.
            mModel.getEOrderCount()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        mView.onEOrderCompleted(it)
                    },{
                        mView.onLoadError(0, "")
                    })
        }
}
