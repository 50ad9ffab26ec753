/*
 * Serves the installer's order list and the actions on single orders: starting and finishing
 * installs, recording arrival, and fetching fee-free service and payment details. The list is
 * paged: refresh, searchRefresh and loadMore change pageNo and the search term, then share
 * requestOrderList. requestOrderList reads pageNo, orderState and the search term at call time, so
 * setOrderState must run before the request it should affect. Every request method returns an
 * Observable switched to the Android main thread and unwrapped to the response body.
 */
package com.cyroza.aftersale.model

import com.cyroza.aftersale.bean.InstallPayMethod
import com.cyroza.aftersale.bean.OrderListPageInfo
import com.cyroza.aftersale.bean.TenFreeServiceDetailBean
import com.cyroza.aftersale.bean.WeixinBean
import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.ui.mvpbase.BaseModel
import com.fennotix.volley.core.request.Request
import com.fennotix.volley.core.request.RequestBuilder
import com.fennotix.volley.core.response.HttpResponse
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0

class OrderListModel : BaseModel()
{
    /**
     * This value is sent as the orderState filter and also chooses the endpoint: STATE_HISTORY
     * queries history orders, and any other value queries the current ones.
     */
    private var orderState : String? = null
    private val pageSize = 20
    private var pageNo = 1
    /**
     * This value is kept across calls: once searchRefresh sets it, refresh and loadMore keep
     * filtering by it until searchRefresh passes another value or null.
     */
    private var mOrderIdOrGoodName : String? = null


    fun setOrderState(state: String?)
    {
        orderState = state
    }

    fun refresh(clearAdapter: Action0?): Observable<OrderListPageInfo>
    {
        pageNo = 1
        // The adapter is cleared only when the first page arrives, so a failed refresh leaves the
        // old rows on screen.
        return requestOrderList().doOnNext { clearAdapter?.call() }
    }

    fun loadMore(): Observable<OrderListPageInfo>
    {
        pageNo++
        val requestedPage = pageNo
        // Undoes the increment on failure so a retry asks for the same page, unless a refresh or
        // another loadMore has changed pageNo since; e.g. page 4 failing after a refresh has reset
        // it to 1 leaves 1 alone.
        return requestOrderList().doOnError { if (pageNo == requestedPage) pageNo-- }
    }

    fun searchRefresh(orderIdOrGoodName: String?, clearAdapter: Action0?): Observable<OrderListPageInfo>
    {
        pageNo = 1
        mOrderIdOrGoodName = orderIdOrGoodName
        // The same clear-on-success rule as refresh applies here, and the new term also filters
        // every later page.
        return requestOrderList().doOnNext { clearAdapter?.call() }
    }

    private fun requestOrderList(): Observable<OrderListPageInfo>
    {
        return RequestPool.gRequestPool.request(RequestBuilder.create(OrderListPageInfo::class.java)
                .requestMethod(Request.Method.GET)
                .url(getOrderUrl())
                .put("pageNo"            , pageNo)
                .put("pageSize"          , pageSize)
                .put("orderState"        , orderState)
                .put("orderIdOrGoodName" , mOrderIdOrGoodName)
                .put("accepted"          , false)
                .build())
                .observeOn(AndroidSchedulers.mainThread())
                .map { r: HttpResponse<OrderListPageInfo?> -> r.data }
    }

    //安装完成
    fun orderInstallComplete(insOrderId: String?): Observable<String>
    {
        return RequestPool.gRequestPool.request(RequestBuilder.create(String::class.java)
                .requestMethod(Request.Method.POST)
                .url("https://service.example/app/install/insOrder/finish")
                .put("insOrderId", insOrderId)
                .build())
                .observeOn(AndroidSchedulers.mainThread())
                .map { r: HttpResponse<String?> -> r.data }
    }

    /**
     * This lookup uses a service id, not an order id.
     */
    fun requestTenFreeList(serviceId: String?): Observable<TenFreeServiceDetailBean>
    {
        return RequestPool.gRequestPool.request(RequestBuilder.create(TenFreeServiceDetailBean::class.java)
                .requestMethod(Request.Method.GET)
                .url("https://service.example/app/install/tenFree/getTenFreeServiceDetail")
                .put("serviceId", serviceId)
                .build())
                .observeOn(AndroidSchedulers.mainThread())
                .map { r: HttpResponse<TenFreeServiceDetailBean?> -> r.data }
    }

    //开始安装
    fun orderInstall(insOrderId: String?): Observable<String>
    {
        // Mirrors orderInstallComplete: a POST carrying only the order id, whose response body is
        // passed on as a String.
        return RequestPool.gRequestPool.request(RequestBuilder.create(String::class.java)
                .requestMethod(Request.Method.POST)
                .url("https://service.example/app/install/insOrder/start")
                .put("insOrderId", insOrderId)
                .build())
                .observeOn(AndroidSchedulers.mainThread())
                .map { r: HttpResponse<String?> -> r.data }
    }

    /**
     * Records an arrival at the order site: trackType is always ARRIVED here, distance goes out as
     * realDistance, and a missing longitude or latitude is sent as "0".
     */
    fun changeWorkTrack(orderId: String?, workerCode: String?, within: Boolean, address: String?, longitude: String?, latitude: String?, distance: Int): Observable<String>
    {
        return RequestPool.gRequestPool.request(RequestBuilder.create(String::class.java)
                .requestMethod(Request.Method.POST)
                .url("https://service.example/app/install/insOrder/saveWorkTrack")
                .put("insOrderId", orderId)
                .put("realDistance", distance)
                .put("workerCode", workerCode)
                .put("trackType", WorkTrack.ARRIVED)
                .put("within", within)
                .put("address", address)
                .put("longitude", longitude ?: "0")
                .put("latitude", latitude ?: "0")
                .build())
                .observeOn(AndroidSchedulers.mainThread())
                .map { r: HttpResponse<String?> -> r.data }
    }

    fun requestPay(orderId: String?): Observable<InstallPayMethod>
    {
        return RequestPool.gRequestPool.request(RequestBuilder.create(InstallPayMethod::class.java)
                .requestMethod(Request.Method.GET)
                .url("https://service.example/app/install/pay/checkPaymentInfo")
                .put("insOrderId", orderId)
                .build())
                .observeOn(AndroidSchedulers.mainThread())
                .map { r: HttpResponse<InstallPayMethod?> -> r.data }
    }

    /**
     * Sends the same order id and amount as getWeixinQRPay but to another endpoint, and parses the
     * body into a WeixinBean instead of keeping it as a raw String.
     */
    fun getWeixinPay(payMoney: Int, repOrderId: String?): Observable<WeixinBean>
    {
        return RequestPool.gRequestPool.request(RequestBuilder.create(WeixinBean::class.java)
                .requestMethod(Request.Method.POST)
                .put("insOrderId", repOrderId)
                .put("payMoney", payMoney)
                .url("https://service.example/app/install/pay/fetchWorkerWechatPayInfo")
                .build())
                .observeOn(AndroidSchedulers.mainThread())
                .map { r: HttpResponse<WeixinBean?> -> r.data }
    }

    fun getWeixinQRPay(payMoney: Int, repOrderId: String?): Observable<String>
    {
        return RequestPool.gRequestPool.request(RequestBuilder.create(String::class.java)
                .requestMethod(Request.Method.POST)
                .put("insOrderId", repOrderId)
                .put("payMoney", payMoney)
                .url("https://service.example/app/install/pay/getWechatPayInfo")
                .build())
                .observeOn(AndroidSchedulers.mainThread())
                .map { r: HttpResponse<String?> -> r.data }
    }

    private fun getOrderUrl(): String
    {
        return if (OrderState.STATE_HISTORY == orderState) "https://service.example/app/install/hisOrder/query"
        else "https://service.example/app/install/insOrder/query"
    }

    /**
     * Compare states through these constants rather than by their names, since some values differ
     * from the name; e.g. STATE_WORKER_ACCEPT carries "WORKER_ASSIGNED" and STATE_BE_INSTALL
     * carries "WORKER_ACCEPT".
     */
    interface OrderState
    {
        companion object
        {
            const val STATE_ALL                      = ""
            const val STATE_BE_INSTALL               = "WORKER_ACCEPT"
            const val STATE_INSTALLING               = "INSTALLING"
            const val STATE_INSTALL_FINISH           = "INSTALL_FINISH"
            const val STATE_RECEIPT_FINISH           = "RECEIPT_FINISH"
            const val STATE_WORKER_GRABBING          = "WORKER_GRABBING"
            const val STATE_WORKER_ACCEPT            = "WORKER_ASSIGNED"
            const val STATE_CANCEL_NOT_INSTALL       = "CANCEL_NOT_INSTALL"
            const val STATE_CANCEL_FIRST_STATION_AGREE = "CANCEL_FIRST_STATION_AGREE"
            const val STATE_CANCEL                   = "CANCEL"
            const val STATE_HISTORY                  = "HISTORY"
            const val STATE_EVALUATE_FINISH          = "EVALUATE_FINISH"
        }
    }

    /**
     * These are the track types for saveWorkTrack requests; changeWorkTrack sends ARRIVED.
     */
    interface WorkTrack
    {
        companion object
        {
            const val SET_OUT = "SET_OUT" //出发
            const val ARRIVED = "ARRIVED" //到达
        }
    }
}
