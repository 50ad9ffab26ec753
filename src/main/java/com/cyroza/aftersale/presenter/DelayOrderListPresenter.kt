/*
 * Feeds a paged delayed-order list into IDelayOrderListView through DelayOrderListModel. Refresh
 * and keyword search both deliver pages to onRefreshNext, and load-more delivers to onLoadMore.
 * All three share the same error, completion and terminate callbacks, and the order-state filter
 * is stored only in the model.
 */
package com.cyroza.aftersale.presenter

import com.cyroza.aftersale.iviewcall.IDelayOrderListView
import com.cyroza.aftersale.model.DelayOrderListModel
import com.cyroza.core.ui.mvpbase.BasePresenter
import rx.functions.Action0

class DelayOrderListPresenter : BasePresenter<DelayOrderListModel, IDelayOrderListView>() {

    fun setOrderState(state: String?){
        mModel.setOrderState(state)
    }

    fun refresh(clearAdapter: Action0){
        // The view's doOnTerminate runs before onError or onComplete, for success and failure
        // alike. clearAdapter is handed to the model, which chooses when to run it.
        addSubscription(
                mModel.refresh(clearAdapter)
                .doOnTerminate { mView.doOnTerminate() }
                .subscribe(
                        { mView.onRefreshNext(it) },
                        { mView.onError(it) },
                        { mView.onComplete() }
                )
        )
    }

    fun loadMore() {
        addSubscription(mModel.loadMore()
                .doOnTerminate { mView.doOnTerminate() }
                .subscribe(
                        { mView.onLoadMore(it) },
                        { mView.onError(it) },
                        { mView.onComplete() }
                ))
    }

    fun searchRefresh(orderIdOrGoodName: String?, clearAdapter: Action0) {
        addSubscription(mModel.searchRefresh(orderIdOrGoodName, clearAdapter)
                .doOnTerminate { mView.doOnTerminate() }
                .subscribe(
                        { mView.onRefreshNext(it) },
                        { mView.onError(it) },
                        { mView.onComplete() }
                ))
    }
}
