/*
 * Loads and saves an order's parts list through GoodsPartsListModel. The order id lives only in
 * the model, and the insOrderId property reads and writes it there.
 */
package com.cyroza.aftersale.presenter

import com.cyroza.aftersale.bean.GoodsParts
import com.cyroza.aftersale.iviewcall.IPartsListView
import com.cyroza.aftersale.model.GoodsPartsListModel
import com.cyroza.core.ui.mvpbase.BasePresenter
import rx.android.schedulers.AndroidSchedulers

class GoodsPartsListPresenter : BasePresenter<GoodsPartsListModel, IPartsListView>() {

    var insOrderId: String?
        get() =  mModel.insOrderId
        set(value) { mModel.insOrderId = value }

    fun requestPartsList() {
        addSubscription(mModel.requestPartsList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.onNext(it)
                }, {
                    mView.onError(it)
                }
                , {
                    mView.onComplete()
                }
                ))
    }

    fun saveParts(list: List<GoodsParts>?) {
        // The save dialog is shown before the request is subscribed.
        mView.showSavePartsDialog()
        addSubscription(mModel.saveParts(list)
                .subscribe({
                    // The id is read from the model when the save succeeds, not when saveParts was
                    // called.
                    mView.onSaveSuccess(mModel.insOrderId)
                }, {
                    mView.onSaveError(it)
                }
                ))


    }
}
