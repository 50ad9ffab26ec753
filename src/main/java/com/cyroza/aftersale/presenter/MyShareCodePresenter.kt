/*
 * Exposes two loaders as Unit-typed properties. Reading init or coupon subscribes to the matching
 * model stream and passes its data, on the main thread, to getInitSuccess or getCouponSuccess,
 * with errors going to onError. Each read starts a new request, so the properties should be read
 * only when a fetch is wanted.
 */
package com.cyroza.aftersale.presenter

import com.cyroza.aftersale.iviewcall.IMyShareCodeView
import com.cyroza.aftersale.model.MyShareCodeModel
import com.cyroza.core.ui.mvpbase.BasePresenter
import rx.android.schedulers.AndroidSchedulers

/**
 * @description: 我的邀请码Presenter
 */
class MyShareCodePresenter : BasePresenter<MyShareCodeModel, IMyShareCodeView>() {

    val init: Unit
        get() {
            addSubscription(
                mModel.init
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { data -> mView.getInitSuccess(data) },
                        { e -> mView.onError(e) }
                    )
            )
        }

    /**
     * As with init, reading this property is the action itself; its Unit value carries nothing.
     */
    val coupon: Unit
        get() {
            addSubscription(
                mModel.coupon
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { data -> mView.getCouponSuccess(data) },
                        { e -> mView.onError(e) }
                    )
            )
        }
}
