/*
 * Shows the logged-in user on the personal-information screen and binds VIP: init skips null users
 * and passes the user to updateUI on the main thread, while bindVip sends the model's result to
 * bindSucess or its error to onError.
 */
package com.cyroza.aftersale.presenter

import com.cyroza.aftersale.iviewcall.IMyInformationView
import com.cyroza.aftersale.model.MyInformationModel
import com.cyroza.core.ui.mvpbase.BasePresenter
import com.cyroza.core.utils.Logger
import rx.android.schedulers.AndroidSchedulers

/**
 * @description: 个人信息界面的Presenter
 */
class MyInformationPresenter : BasePresenter<MyInformationModel, IMyInformationView>() {

    /**
     * 初始化
     */
    fun init() {
        // When the model emits null, updateUI is not called at all.
        addSubscription(mModel.getLoginUser().filter { u -> u != null }.observeOn(AndroidSchedulers.mainThread()).subscribe(
            { u -> mView.updateUI(u) },
            { e -> Logger.e(e) }
        ))
    }

    /**
     * 绑定Vip
     */
    fun bindVip() {
        addSubscription(
            mModel.bindVip()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { data -> mView.bindSucess(data) },
                    { e -> mView.onError(e) }
                )
        )
    }

}
