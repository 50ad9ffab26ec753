/*
 * Fetches the receipt data for an order on the scan screen. A non-null result goes to the view. A
 * failure is logged and its message is shown through onLoadError.
 */
package com.cyroza.aftersale.presenter

import com.cyroza.aftersale.iviewcall.IReceiptScanView
import com.cyroza.aftersale.model.ReceiptScanModel
import com.cyroza.core.utils.Logger

/**
 * description: 回执单扫码 Presenter
 */
class ReceiptScanPresenter : ReceiptBasePresenter<ReceiptScanModel, IReceiptScanView>() {

    fun initData(orderId: String?) {
        addSubscription(mModel
                .requestReceiptData(orderId)
                .subscribe({
                    if (it != null)
                        mView.onReceiptGetSuccess(it)
                }, { e ->
                    Logger.e(e)
                    mView.onLoadError(e?.message)
                }))
    }

}
