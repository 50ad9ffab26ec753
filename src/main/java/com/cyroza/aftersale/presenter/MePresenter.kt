/*
 * Backs the "me" screen. logout chains the token lookup into the logout request and always runs
 * the local logout. init loads ranking info into updateScore, and getScn forwards requestSCN
 * results or errors to the view. Each result arrives on the main thread, and each subscription is
 * registered through addSubscription.
 */
package com.cyroza.aftersale.presenter

import android.content.Context
import com.cyroza.aftersale.iviewcall.IMeView
import com.cyroza.aftersale.model.MeModel
import com.cyroza.core.ui.mvpbase.BasePresenter
import com.cyroza.core.utils.Logger
import rx.android.schedulers.AndroidSchedulers

/**
 * @description: 我的界面的Presenter
 */
class MePresenter : BasePresenter<MeModel, IMeView>() {

    fun logout(context: Context) {
        addSubscription(
            mModel.getToken()
                .switchMap { token -> mModel.logout(token) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate {
                    mView.hideProgress()
                    SettingPresenter.processLogout(context)
                }
                .subscribe(
                    { response -> },
                    { e ->
                        Logger.e(e)
                    }
                )
        )
    }

    /**
     * 初始化
     */
    fun init() {
        addSubscription(mModel.requestMyRankingInfo().observeOn(AndroidSchedulers.mainThread()).subscribe(
            mView::updateScore,
            { e -> Logger.e(e) }
        ))
    }

    /**
     * The id may be null and is passed to requestSCN unchanged.
     */
    fun getScn(gomeMemberId: String?) {
        addSubscription(mModel.requestSCN(gomeMemberId).observeOn(AndroidSchedulers.mainThread()).subscribe(
            mView::getScnSuccess,
            { e -> mView.onError(e) }
        ))
    }


}
