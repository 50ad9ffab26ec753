/*
 * Pages through the extended-warranty order list, filtered by order state and by an optional
 * order-id-or-goods-name search. refresh, searchRefresh and loadMore each adjust the shared page
 * counter and then call requestOrderList. requestOrderList reads the current pageNo, orderState
 * and search text only when it builds the GET request. So setOrderState must be called before a
 * refresh for the new state to apply.
 */
package com.cyroza.aftersale.model

import com.cyroza.aftersale.bean.DelayOrderInfo
import com.cyroza.aftersale.bean.InfoPage
import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.ui.mvpbase.BaseModel
import com.fennotix.volley.core.request.Request
import com.google.gson.reflect.TypeToken
import com.fennotix.volley.core.request.RequestBuilder
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0

class DelayOrderListModel : BaseModel() {

    private val pageSize = 20
    /**
     * One-based page counter: both refresh paths reset it to 1, and loadMore advances it.
     */
    private var pageNo = 1

    private var orderState: String? = null
    /**
     * The search text is kept across calls, so a plain refresh reuses the last text given to
     * searchRefresh.
     */
    private var mOrderIdOrGoodName: String? = null

    fun setOrderState(state: String?) {
        this.orderState = state
    }

    fun refresh(clearAdapter: Action0): Observable<InfoPage<DelayOrderInfo>> {
        pageNo = 1
        // clearAdapter runs only when a page arrives, so a failed refresh leaves the shown list in
        // place.
        return requestOrderList().doOnNext { clearAdapter.call() }
    }

    fun loadMore(): Observable<InfoPage<DelayOrderInfo>> {
        // Incremented before the request and stepped back if it fails.
        pageNo++
        val requestedPage = pageNo
        // Example: on page 3, loadMore requests page 4, and if that fails pageNo returns to 3. If
        // a refresh reset pageNo to 1 while the request was in flight, the check skips the
        // decrement, so the counter does not drop to 0.
        return requestOrderList().doOnError { if (pageNo == requestedPage) pageNo-- }
    }

    fun searchRefresh(orderIdOrGoodName: String?, clearAdapter: Action0): Observable<InfoPage<DelayOrderInfo>> {
        pageNo = 1
        this.mOrderIdOrGoodName = orderIdOrGoodName
        return requestOrderList().doOnNext { clearAdapter.call() }
    }

    private fun requestOrderList(): Observable<InfoPage<DelayOrderInfo>> {
        // The Gson TypeToken keeps the generic argument that type erasure would drop, so the
        // response parses as an InfoPage of DelayOrderInfo.
        val extensionType = object : TypeToken<InfoPage<DelayOrderInfo>>() {}.type
        val request = RequestBuilder.create<InfoPage<DelayOrderInfo>>(extensionType)
            .requestMethod(Request.Method.GET)
            .url("https://aftersale.example/app/insext/order/query")
            .put("pageNo", pageNo)
            .put("pageSize", pageSize)
            .put("orderState", orderState)
            .put("orderIdOrGoodName", mOrderIdOrGoodName)
            .put("accepted",false)
            .build()
        return RequestPool.gRequestPool.request(request)
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.data }
    }

    interface DelayOrderState {
        companion object {
            const val STATE_ALL = ""//全部
            const val STATE_RECEIPT_INSURANCE = "RECEIPT_INSURANCE"//等待受理保存
            const val STATE_RECEIPT_VERIFY = "RECEIPT_VERIFY"//待审核
            const val STATE_RECEIPT_VERIFY_FAIL = "RECEIPT_VERIFY_FAIL"//审核不通过
            const val STATE_WORKER_ASSIGNED = "WORKER_ASSIGNED"//待分配
            const val STATE_FINISH = "FINISH"//延保完
            const val STATE_CANCEL = "CANCEL"//已取消
        }
    }
}
