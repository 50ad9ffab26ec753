/*
 * Relays three paged searches, over goods, brands and categories, from the model to the view. Each
 * search has a refresh call that takes a clearAdapter action and a load-more call. Each sends its
 * results to its own view callback, while all of them share onError and doOnTerminate. No
 * observeOn is applied here, so results arrive on whatever thread the model's observables emit on.
 */
package com.cyroza.aftersale.presenter

import com.cyroza.aftersale.bean.InfoPage
import com.cyroza.aftersale.iviewcall.ISelectOrderView
import com.cyroza.aftersale.model.SelectGoodModel
import com.cyroza.core.ui.mvpbase.BasePresenter
import rx.functions.Action0

class SelectGoodPresenter : BasePresenter<SelectGoodModel, ISelectOrderView>() {

    fun searchRefresh(queryStr: String?, categoryCode: String?, clearAdapter: Action0?) {
        // For goods search only, clearAdapter is forced non-null with !!, so a null throws before
        // any request is made. The brand and category refreshes pass it on as nullable.
        addSubscription(
            mModel.searchRefresh(queryStr, categoryCode,clearAdapter!!)
                .doOnTerminate { mView.doOnTerminate() }
                .subscribe({ infoPage ->
                    mView.onRefreshNext(infoPage)
                }, { error ->
                    mView.onError(error)
                })
        )

    }

    /**
     * Both queryStr and categoryCode are passed again on each page rather than kept here, so the
     * caller must repeat the values used for the refresh.
     */
    fun searchLoadMore(queryStr: String?, categoryCode: String?) {
        addSubscription(
            mModel.searchLoadMore(queryStr, categoryCode)
                .doOnTerminate { mView.doOnTerminate() }
                .subscribe({ infoPage ->
                    mView.onLoadMore(infoPage)
                }, { error ->
                    mView.onError(error)
                })
        )

    }
    /**
     * Brand search takes no category code.
     */
    fun searchBrandRefresh(queryStr: String?, clearAdapter: Action0?) {
        addSubscription(
            mModel.searchBrandRefresh(queryStr,clearAdapter)
                .doOnTerminate { mView.doOnTerminate() }
                .subscribe({ infoPage ->
                    mView.onRefreshBrandNext(infoPage)
                }, { error ->
                    mView.onError(error)
                })
        )

    }

    fun searchBrandLoadMore(queryStr: String?) {
        addSubscription(
            mModel.searchBrandLoadMore(queryStr)
                .doOnTerminate { mView.doOnTerminate() }
                .subscribe({ infoPage ->
                    mView.onLoadMoreBrand(infoPage)
                }, { error ->
                    mView.onError(error)
                })
        )

    }

    fun searchCategoryRefresh(queryStr: String?, clearAdapter: Action0?) {
        addSubscription(
            mModel.searchCategoryRefresh(queryStr, clearAdapter)
                .doOnTerminate { mView.doOnTerminate() }
                .subscribe({ infoPage ->
                    mView.onRefreshCatNext(infoPage)
                }, { error ->
                    mView.onError(error)
                })
        )
    }

    fun searchCategoryLoadMore(queryStr: String?) {
        addSubscription(
            mModel.searchCategoryLoadMore(queryStr)
                .doOnTerminate { mView.doOnTerminate() }
                .subscribe({ infoPage ->
                    mView.onLoadMoreCat(infoPage)
                }, { error ->
                    mView.onError(error)
                })
        )
    }
}
