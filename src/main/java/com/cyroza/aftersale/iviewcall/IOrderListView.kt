/*
 * Callbacks for a paged order list and the per-order actions started from it: refresh and
 * load-more pages, operation errors with or without a list position, work tracking, install
 * verification, payment requests and ten-free service details.
 */
package com.cyroza.aftersale.iviewcall

import com.cyroza.aftersale.bean.InstallPayMethod
import com.cyroza.aftersale.bean.OrderInfoItem
import com.cyroza.aftersale.bean.OrderListPageInfo
import com.cyroza.aftersale.bean.TenFreeServiceDetailBean
import com.cyroza.core.ui.mvpbase.IBaseView

interface IOrderListView : IBaseView {
    fun onRefreshNext(info: OrderListPageInfo?)
    fun onLoadMore(info: OrderListPageInfo?)
    fun onError(e: Throwable?)
    fun doOnTerminate()
    fun onComplete()

    /**
     * Overloaded by a two-argument form that also carries the list position.
     */
    fun onOrderOperationError(e: Throwable?)

    /**
     * 带有位置的 operationErrorCallback
     */
    fun onOrderOperationError(e: Throwable?, position: Int)

    fun onOrderWorkTrackNext(position: Int)

    /**
     * 安装工已核实
     */
    fun onOrderInstallCompleteNext(oid: String?)

    /**
     * 去核实工单
     *
     * @param oid
     * @param toTenFree
     */
    fun onOrderInstallNext(oid: String?, toTenFree: Boolean, serviceId: String?)

    /**
     * 去缴费
     *
     * @param method
     * @param orderId
     * @param bean
     * @param orderType
     */
    fun onRequestPayNext(method: InstallPayMethod?, orderId: String?, bean: OrderInfoItem.OriginBean?, orderType: String, gomePayStateName: String?)

    /**
     * Same three nullable parameters as getTenFreeList in IReceiptView.
     */
    fun getTenFreeList(tenFreeServiceDetailBean: TenFreeServiceDetailBean?, insOrderId: String?, serviceId: String?)

    fun showProgressDialog()
}
