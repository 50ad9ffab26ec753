/*
 * Pages through timed-out orders. initData and refresh load page 1 and reset mCurrentPage on
 * success. loadMore requests the next page and increments the counter only after it succeeds, so a
 * failed page is requested again next time. Either outcome calls loadComplete on the main thread.
 * submitOrder sends one order id and logs any error.
 */
package com.cyroza.aftersale.presenter

import com.cyroza.aftersale.iviewcall.ITimeOutOrderView
import com.cyroza.aftersale.model.TimerOutOrderModel
import com.cyroza.core.ui.mvpbase.BasePresenter
import com.cyroza.core.utils.Logger
import rx.android.schedulers.AndroidSchedulers

class TimeOutOrderPresenter :BasePresenter<TimerOutOrderModel,ITimeOutOrderView>(){
    private var mCurrentPage:Int = 1
    fun initData() {
        mModel.loadData(1)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate { mView.loadComplete() }
            .subscribe({ res ->
                mCurrentPage = 1
                mView.onOrderList(res.orderList, res.isFirstPage, res.isLastPage) },
                {
                    // The last argument is mCurrentPage == 1. The counter changes only on success,
                    // so after earlier loadMore successes a failed refresh passes false.
                    mView.onLoadFail(0,"",(mCurrentPage == 1))
                })
    }
    fun loadMore(){
        mModel.loadData(mCurrentPage + 1)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate { mView.loadComplete() }
            .subscribe({ res ->
                mCurrentPage++
                mView.onOrderList(res.orderList, res.isFirstPage, res.isLastPage) },
                {
                    mView.onLoadFail(0,"",false)
                })
    }
    fun refresh(){
        initData()
    }
    /**
     * The success result is ignored, and no progress or completion is reported to the view.
     */
    fun submitOrder(insOrderId: String?){
        mModel.submitOrder(insOrderId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res ->  },{error->Logger.e(error)})
    }
}
