/*
 * Drives a paged goods list, with refresh and load-more, and a change-goods submission through
 * ChangeGoodModel. Each stream is wired to IChangeGoodView by method references bound to the
 * current mView.
 */
package com.cyroza.aftersale.presenter

import com.cyroza.aftersale.iviewcall.IChangeGoodView
import com.cyroza.aftersale.model.ChangeGoodModel
import com.cyroza.core.ui.mvpbase.BasePresenter
import rx.functions.Action0

/**
 * 更换
 */
class ChangeGoodPresenter : BasePresenter<ChangeGoodModel, IChangeGoodView>() {

    fun refresh(goodCode: String?, clearAdapter: Action0) {
        // doOnTerminate fires before onError or onComplete reaches the view, on success and
        // failure alike. The clearAdapter action is handed to the model, which decides when to run
        // it.
        addSubscription(mModel.refresh(goodCode, clearAdapter)
                .doOnTerminate { mView.doOnTerminate() }
                .subscribe(mView::onRefreshNext
                        , mView::onError
                        , mView::onComplete))
    }

    fun loadMore() {
        addSubscription(mModel.loadMore()
                .doOnTerminate { mView.doOnTerminate() }
                .subscribe(mView::onLoadMoreNext
                        , mView::onError
                        , mView::onComplete))
    }

    fun changeGood(goodCode: String?, insOrderId: String?) {
        addSubscription(mModel.changeGood(goodCode, insOrderId)
                .doOnTerminate { mView.doOnTerminate() }
                .subscribe(mView::onSubmitNext
                        , mView::onError
                        , mView::onComplete))
    }
}
