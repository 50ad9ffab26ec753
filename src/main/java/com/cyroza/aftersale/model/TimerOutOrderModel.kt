/*
 * Loads lists of orders queried with acceptOvertime=true for four order kinds, merges them into
 * one page model, and posts acceptance of an install order. Each of the four private loaders
 * requests one page of 20 and unwraps the response data. loadData zips the four loaders, so a
 * merged result appears only after all four respond, and an error from any one errors the whole
 * stream. The merged page counts as first only if every source is on its first page, and as last
 * only if every source is exhausted. submitOrder works independently of loading.
 */
package com.cyroza.aftersale.model

import com.cyroza.aftersale.bean.CleanOrderInfoPage
import com.cyroza.aftersale.bean.MergeOrderInfo
import com.cyroza.aftersale.bean.OrderListPageInfo
import com.cyroza.aftersale.bean.RecoveryOrderInfoPage
import com.cyroza.aftersale.bean.RepairOrderInfoPage
import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.ui.mvpbase.BaseModel
import com.fennotix.volley.core.request.Request
import com.fennotix.volley.core.request.RequestBuilder
import rx.Observable

class TimerOutOrderModel : BaseModel() {

    /**
     * Only this loader also filters by orderState WORKER_ASSIGNED; page is sent as pageNo and
     * pageSize is fixed at 20.
     */
    private fun loadOrderData(page: Int): Observable<OrderListPageInfo> {
        val request = RequestBuilder
            .create(OrderListPageInfo::class.java)
            .requestMethod(Request.Method.GET)
            .url("https://api.aftersale.example/app/install/insOrder/workerAcceptForApp")
            .put("acceptOvertime", "true")
            .put("pageNo", page)
            .put("pageSize", 20)
            .put("orderState", "WORKER_ASSIGNED")
            .build()
        // Every loader calls setProcessError(false) before its request is sent, while submitOrder
        // does not.
        request.setProcessError(false)
        return RequestPool.gRequestPool.request(request).map { it.data }
    }


    private fun loadRepair(page: Int): Observable<RepairOrderInfoPage> {
        val request = RequestBuilder
            .create(RepairOrderInfoPage::class.java)
            .requestMethod(Request.Method.GET)
            .url("https://api.aftersale.example/app/repair/repairOrder/workerAcceptForApp")
            .put("acceptOvertime", "true")
            .put("pageNo", page)
            .put("pageSize", 20)
            .build()
        request.setProcessError(false)
        return RequestPool.gRequestPool.request(request).map { it.data }
    }

    private fun loadClean(page: Int): Observable<CleanOrderInfoPage> {
        val request = RequestBuilder
            .create(CleanOrderInfoPage::class.java)
            .requestMethod(Request.Method.GET)
            .url("https://api.aftersale.example/app/clean/CleanOrder/workerAcceptForApp")
            .put("acceptOvertime", "true")
            .put("pageNo", page)
            .put("pageSize", 20)
            .build()
        request.setProcessError(false)
        return RequestPool.gRequestPool.request(request).map { it.data }
    }

    /**
     * Same shape as loadRepair; the page class differs but exposes the pageNum, pageSize, total
     * and list fields that loadData reads.
     */
    private fun loadRecovery(page: Int): Observable<RecoveryOrderInfoPage> {
        val request = RequestBuilder
            .create(RecoveryOrderInfoPage::class.java)
            .requestMethod(Request.Method.GET)
            .url("https://api.aftersale.example/app/recycle/order/workerAcceptForApp")
            .put("acceptOvertime", "true")
            .put("pageNo", page)
            .put("pageSize", 20)
            .build()
        request.setProcessError(false)
        return RequestPool.gRequestPool.request(request).map { it.data }
    }

    fun loadData(page: Int): Observable<MergeOrderInfo> {
        // Zip combines the first item of each source, so if any loader emits nothing, no merged
        // page is produced.
        return Observable.zip(
            loadOrderData(page),
            loadRepair(page),
            loadClean(page),
            loadRecovery(page)
        ) { orderListPageInfo,
            repairRoderInfoPage,
            cleanOrderInfoPage,
            recoveryOrderInfoPage ->
            val mergeOrderInfo = MergeOrderInfo()
            // These defaults cover the case where every page is null: first and last both true,
            // total 0 and an empty list, so that case reads as one empty page.
            mergeOrderInfo.isFirstPage = true
            mergeOrderInfo.isLastPage = true
            mergeOrderInfo.total = 0
            orderListPageInfo?.run {
                // Plain assignment here gives the same result as the AND used below, because the
                // flag starts as true.
                mergeOrderInfo.isFirstPage = pageNum == 1
                // Uses the server's pageNum and pageSize, not the requested values. For example,
                // pageNum 2, pageSize 20, total 35 gives 40 >= 35, so this source is done, while
                // pageNum 1 gives 20 >= 35, so it is not. A total of 0 always counts as done.
                mergeOrderInfo.isLastPage = pageNum * pageSize >= total
                // total is summed across all four sources, so it is the combined count and not a
                // per-source count.
                mergeOrderInfo.total += total
                // This source's items sit in orderList, while the other three sources use list.
                mergeOrderInfo.orderList.addAll(orderList)
            }
            repairRoderInfoPage?.run {
                // Any source that is past its first page clears isFirstPage for the merged result.
                mergeOrderInfo.isFirstPage = mergeOrderInfo.isFirstPage and (pageNum == 1)
                // The merged page stays last only while every non-null source reports its final
                // page; a single source with more pages makes it false.
                mergeOrderInfo.isLastPage =
                    mergeOrderInfo.isLastPage and (pageNum * pageSize >= total)
                mergeOrderInfo.total += total
                mergeOrderInfo.orderList.addAll(list)
            }
            cleanOrderInfoPage?.run {
                mergeOrderInfo.isFirstPage = mergeOrderInfo.isFirstPage and (pageNum == 1)
                mergeOrderInfo.isLastPage =
                    mergeOrderInfo.isLastPage and (pageNum * pageSize >= total)
                mergeOrderInfo.total += total
                mergeOrderInfo.orderList.addAll(list)
            }
            // A null page from any source is skipped, leaving the flags, total and list as the
            // earlier sources set them.
            recoveryOrderInfoPage?.run {
                mergeOrderInfo.isFirstPage = mergeOrderInfo.isFirstPage and (pageNum == 1)
                mergeOrderInfo.isLastPage =
                    mergeOrderInfo.isLastPage and (pageNum * pageSize >= total)
                mergeOrderInfo.total += total
                mergeOrderInfo.orderList.addAll(list)
            }
            mergeOrderInfo
        }
    }

    /**
     * Posts acceptance for one install order by its id and emits the string data field; no local
     * state changes.
     */
    fun submitOrder(insOrderId: String?): Observable<String> {
        val request = RequestBuilder
            .create(String::class.java)
            .requestMethod(Request.Method.POST)
            .url("https://api.aftersale.example/app/install/insOrder/accept")
            .put("insOrderId", insOrderId)
            .build()

        return RequestPool.gRequestPool.request(request)
            .map {
                it.data
            }

    }

}
