/*
 * Sends a cancel-order submission and a query through CancelOrderModel and reports each result to
 * ICancelOrderView, with both failures going to the same onError callback carrying only the
 * exception message.
 */
package com.cyroza.aftersale.presenter

import com.cyroza.aftersale.iviewcall.ICancelOrderView
import com.cyroza.aftersale.model.CancelOrderModel
import com.cyroza.core.ui.mvpbase.BasePresenter

class CancelOrderPresenter : BasePresenter<CancelOrderModel, ICancelOrderView>() {


    fun commit(cancelReasonId: Int, cannelRemark: String?, insExtOrderId: String?){
        // The three arguments pass to the model unchanged, and success carries no data to the
        // view.
        addSubscription(mModel.submit(cancelReasonId, cannelRemark, insExtOrderId)
                .subscribe({
                    mView.onCommitSuccess()
                },
                        {
                            mView.onError(it.message)
                        }))
    }

    fun query(){
        addSubscription(mModel.query()
                .subscribe({
                    mView.onQuerySuccess(it)
                },
                        {
                            mView.onError(it.message)
                        }))
    }
}
