/*
 * Drives the order list screen. Refresh, loadMore and searchRefresh send paging requests to the
 * model and feed the view's onRefreshNext or onLoadMore, onError and onComplete, calling
 * doOnTerminate on success or failure. Order actions (arrival, install complete, the free-item
 * list, work track change, payment) report to a next callback or to onOrderOperationError. The
 * caller's ids and flags are passed back so the view can tell which order a reply belongs to. No
 * observeOn is set here, so callbacks run on whatever thread the model's observables use.
 */
package com.cyroza.aftersale.presenter

import com.cyroza.aftersale.bean.OrderInfoItem
import com.cyroza.aftersale.iviewcall.IOrderListView
import com.cyroza.aftersale.model.OrderListModel
import com.cyroza.core.ui.mvpbase.BasePresenter
import rx.functions.Action0

/**
 * Function 功能 : 订单列表处理逻辑
 */
class OrderListPresenter : BasePresenter<OrderListModel, IOrderListView>() {
    fun setOrderState(state: String?) {
        mModel.setOrderState(state)
    }

    fun refresh(clearAdapter: Action0?) {
        // clearAdapter goes to the model, which decides when to run it. doOnTerminate runs before
        // onComplete or onError reaches the view.
        addSubscription(mModel.refresh(clearAdapter)
            .doOnTerminate { mView.doOnTerminate() }
            .subscribe({ mView.onRefreshNext(it) },
                { mView.onError(it) },
                { mView.onComplete() }))
    }

    fun loadMore() {
        addSubscription(mModel.loadMore()
            .doOnTerminate { mView.doOnTerminate() }
            .subscribe({ mView.onLoadMore(it) },
                { mView.onError(it) },
                { mView.onComplete() }))
    }

    fun searchRefresh(orderIdOrGoodName: String?, clearAdapter: Action0?) {
        addSubscription(mModel.searchRefresh(orderIdOrGoodName, clearAdapter)
            .doOnTerminate { mView.doOnTerminate() }
            .subscribe({ mView.onRefreshNext(it) },
                { mView.onError(it) },
                { mView.onComplete() }))
    }

    //师傅点击完成安装操作
    fun orderInstallComplete(insOrderId: String?) {
        // The view gets back the order id that was passed in, not anything from the model's reply.
        addSubscription(mModel.orderInstallComplete(insOrderId)
            .subscribe({ mView.onOrderInstallCompleteNext(insOrderId) }, { mView.onOrderOperationError(it) }))
    }

    //师傅点击到达安装操作
    fun orderInstall(insOrderId: String?, toTenFree: Boolean, serviceId: String?) {
        // toTenFree and serviceId are not sent to the model. They are only passed back to
        // onOrderInstallNext.
        addSubscription(mModel.orderInstall(insOrderId)
            .subscribe({ mView.onOrderInstallNext(insOrderId, toTenFree, serviceId) }, { mView.onOrderOperationError(it) }))
    }

    //请求拾贰免一项目列表
    fun requestTenFreeList(insOrderId: String?, serviceId: String?) {
        // Only serviceId goes to the model. insOrderId is handed back to the view together with
        // the list.
        addSubscription(mModel.requestTenFreeList(serviceId)
            .subscribe({ mView.getTenFreeList(it, insOrderId, serviceId) }, { mView.onOrderOperationError(it) }))
    }

    fun changeWorkTrack(orderId: String?, workerCode: String?, within: Boolean, address: String?, longitude: String?, latitude: String?, position: Int, distance: Int) {
        // The dialog opens before the request. No doOnTerminate is attached, so closing it is left
        // to the view's callbacks.
        mView.showProgressDialog()
        // position is not sent to the model. Both the success and error callbacks receive it, so
        // the view can update that row.
        addSubscription(mModel.changeWorkTrack(orderId, workerCode, within, address, longitude, latitude, distance)
            .subscribe({ mView.onOrderWorkTrackNext(position) }, { mView.onOrderOperationError(it, position) }))
    }


    /**
     * 申请支付
     */
    fun requestPay(orderId: String?, bean: OrderInfoItem.OriginBean?, orderType: String, gomePayStateName: String?) {
        // orderId, bean, orderType and gomePayStateName are passed back to onRequestPayNext along
        // with the pay method from the model.
        mView.showProgressDialog()
        addSubscription(mModel.requestPay(orderId)
           .subscribe({method-> mView.onRequestPayNext(method, orderId, bean, orderType, gomePayStateName) }, { mView.onOrderOperationError(it) })) //返回支付信息实体InstallPayMethod
    }
}
