/*
 * Drives a parts search screen: keyword refreshes and page loads come from the model and go to the
 * view's list callbacks, while separate flows save chosen parts and fetch goods specifications.
 * setInsOrderId, setPartsNameAndSpec and reset only forward their values to the model.
 */
package com.cyroza.aftersale.presenter

import com.cyroza.aftersale.bean.GoodsParts
import com.cyroza.aftersale.bean.PartsSpecification
import com.cyroza.aftersale.iviewcall.ISearchPartsView
import com.cyroza.aftersale.model.SearchPartsModel
import com.cyroza.core.data.transformer.DelayTransformer
import com.cyroza.core.ui.mvpbase.BasePresenter
import rx.functions.Action0

class SearchPartsPresenter : BasePresenter<SearchPartsModel, ISearchPartsView>() {

    fun refresh(keywords: String?, clearAdapter: Action0?) {
        // doOnTerminate fires on both completion and error, before the terminal event reaches
        // subscribe, so the view's terminate hook runs ahead of onComplete or onError.
        addSubscription(
            mModel.refresh(keywords, clearAdapter)
                .compose(DelayTransformer())
                .doOnTerminate { mView.doOnTerminate() }
                .subscribe({ list ->
                    mView.onNext(list)
                }, { error ->
                    mView.onError(error)
                }, {
                    mView.onComplete()
                })
        )
    }

    /**
     * Pages go to onLoadMoreNext rather than onNext, so the view can tell them apart from a
     * refresh, and unlike refresh this stream skips DelayTransformer.
     */
    fun loadMore() {
        addSubscription(
            mModel.loadMore()
                .doOnTerminate { mView.doOnTerminate() }
                .subscribe({ list ->
                    mView.onLoadMoreNext(list)
                }, { error ->
                    mView.onError(error)
                }, {
                    mView.onComplete()
                })
        )
    }

    fun setInsOrderId(insOrderId: String?) {
        mModel.setInsOrderId(insOrderId)
    }

    fun setPartsNameAndSpec(name: String?, spec: String?) {
        mModel.setPartsNameAndSpec(name, spec)
    }

    fun reset() {
        mModel.reset()
    }

    fun saveParts(list: List<GoodsParts>?) {
        // The dialog is shown before the request starts, and nothing in this presenter closes it,
        // so closing it is left to onSaveSuccess or onSaveError.
        mView.showSavePartsDialog()
        addSubscription(
            mModel.saveParts(list)
                .subscribe({ msg ->
                    mView.onSaveSuccess(msg)
                }, { error ->
                    mView.onSaveError(error)
                })
        )
    }

    fun requestGoodsSpec() {
        addSubscription(
            mModel.requestGoodsSpec()
                .subscribe({ specification: PartsSpecification ->
                    mView.onSpecNext(specification)
                }, { error ->
                    mView.onSpecError(error)
                })
        )
    }
}
