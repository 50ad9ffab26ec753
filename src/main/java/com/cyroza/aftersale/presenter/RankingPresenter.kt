/*
 * Builds the ranking screen from model data. refresh combines the caller's own ranking entry with
 * one page of the ranking list, while loadMore fetches later pages only. Both deliver on the main
 * thread, call doOnTerminate on success or failure, and report errors using the throwable's
 * message.
 */
package com.cyroza.aftersale.presenter

import com.cyroza.aftersale.bean.RankingBean
import com.cyroza.aftersale.iviewcall.IRankingView
import com.cyroza.aftersale.model.RankingModel
import com.cyroza.core.ui.mvpbase.BasePresenter
import com.cyroza.core.utils.Logger
import com.cyroza.core.utils.ValidateUtil
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * Function 功能 : 排位赛逻辑控制类
 */
class RankingPresenter : BasePresenter<RankingModel, IRankingView>() {

    fun refresh(page: Int, pageSize: Int) {
        // zip pairs the first item of each source, so the combined list is built only when both
        // requests emit.
        addSubscription(Observable.zip(mModel.requestMyRankingInfo(), mModel.requestRankingList(page,pageSize), { t1, t2 ->
            val list: ArrayList<RankingBean> = arrayListOf()
            // The caller's own entry is always at index 0, followed by the page: for example, one
            // entry plus a 10-item page gives 11 items. If t1 is null, !! throws inside the zip
            // function, and that reaches the error callback.
            list.add(t1!!)
            t2?.list?.let {
                if (!it.isEmpty()) {
                    list.addAll(it)
                }
            }
            return@zip list
        }).observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate { mView.doOnTerminate() }
            .subscribe({
                // If the list fails ValidateUtil.isValidate, the view gets onLoadError without any
                // error message.
                if (it != null && ValidateUtil.isValidate(it)) {
                    mView.onRefreshMyRankingComplete(it)
                }else{
                    mView.onLoadError("")
                }
            }, {
                Logger.e(it)
                mView.onLoadError(it.message)
            }))
    }

    fun loadMore(page: Int, pageSize: Int) {
        addSubscription(mModel.requestRankingList(page, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate { mView.doOnTerminate() }
                .subscribe({
                    // The page list may be null and is passed on unchanged. Unlike refresh, no
                    // own-ranking entry is put in front.
                    mView.onLoadRankingListComplete(it?.list)
                }, {
                    Logger.e(it)
                    mView.onLoadError(it.message)
                }))
    }
}
