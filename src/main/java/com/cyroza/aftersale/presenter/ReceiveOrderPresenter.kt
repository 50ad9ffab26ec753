/*
 * Pages through orders waiting to be accepted. initData and refresh load page 1, and a flag blocks
 * overlapping first-page loads. loadMore asks for the next page and advances mCurrentPage only on
 * success. Every result is observed on the main thread, and loadComplete fires when each request
 * ends. The total is published on RxBus and can be lowered locally with orderTotalDecline.
 */
package com.cyroza.aftersale.presenter

import com.cyroza.aftersale.bean.OrderInfoItem
import com.cyroza.aftersale.iviewcall.IReceiveOrderView
import com.cyroza.aftersale.model.ReceiveOrderModel
import com.cyroza.aftersale.model.StatisticsManager
import com.cyroza.core.data.manager.RxBusManager
import com.cyroza.core.ui.mvpbase.BasePresenter

import rx.android.schedulers.AndroidSchedulers

class ReceiveOrderPresenter : BasePresenter<ReceiveOrderModel, IReceiveOrderView>() {
    private var mTotal: Int = 0
    private var mStartRefresh = false

    private var mCurrentPage = 1

    /**
     * Lowers the local count and returns it, without re-posting it on RxBus.
     */
    fun orderTotalDecline(): Int {
        mTotal--
        return mTotal
    }

    fun initData() {
        // While a first-page load is in flight, further calls return at once. Both outcomes reset
        // the flag.
        if (mStartRefresh) return
        mStartRefresh = true
        mModel.loadData(1).observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate {
                    mView.loadComplete()
                }
                .subscribe({
                    // A null response counts as zero orders, and isLastPage defaults to true so
                    // the view stops asking for more pages.
                    mTotal = it?.total ?: 0
                    mStartRefresh = false
                    mCurrentPage = 1
                    RxBusManager.post("wait_accept_order_num", mTotal)
                    mView.onOrderList(it?.orderList, true, it?.isLastPage?: true)
                }, {
                    mStartRefresh = false
                    // The last argument is true only if no later page had been loaded before this
                    // refresh failed.
                    mView.onLoadFail(0, "", mCurrentPage == 1)
                })
    }

    fun loadMore() {
        // If mCurrentPage is 2, this requests page 3 and sets mCurrentPage to 3 on success. On
        // failure it stays at 2, so the next call asks for page 3 again. No in-flight guard
        // applies here.
        mModel.loadData(mCurrentPage + 1).observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate {
                    mView.loadComplete()
                }
                .subscribe({
                    mCurrentPage++
                    mView.onOrderList(it?.orderList, false, it?.isLastPage?: true)
                }, {
                    mView.onLoadFail(0, "", false)
                })
    }

    fun refresh() {
        initData()
    }

    /**
     * 接单
     */
    fun submitOrder(item: OrderInfoItem) {
        // The item is kept in the closure and returned to the view along with the server result.
        mModel.submitOrder(item.insOrderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.onReceivedOrderSuccess(item, it)
                    StatisticsManager.getInstance().onEvent("appAcceptOrder")
                }, {
                    mView.onReceivedOrderFail(0, it.message)
                })
    }
}
