/*
 * Shows a paged list of orders in a RecyclerView with pull-down refresh and pull-up load-more,
 * driven by OrderListPresenter. The presenter's callbacks (onRefreshNext, onLoadMore, onComplete,
 * onError, doOnTerminate) fill the adapter and switch between the content, empty and error views.
 * Row actions come back from OrderListAdapter through OrderOperationListener. Each shows a
 * progress dialog and calls a presenter operation, and the result callbacks dismiss it, reload the
 * list and post "order_refresh" events on RxBusManager. The order state argument from newInstance
 * sets the presenter's order state and the adapter's history flag.
 */
package com.cyroza.aftersale.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.InstallPayMethod
import com.cyroza.aftersale.bean.OrderInfoItem
import com.cyroza.aftersale.bean.OrderListPageInfo
import com.cyroza.aftersale.bean.TenFreeServiceDetailBean
import com.cyroza.aftersale.iviewcall.IOrderListView
import com.cyroza.aftersale.mvpbase.BaseLocationFragment
import com.cyroza.aftersale.presenter.OrderListPresenter
import com.cyroza.aftersale.ui.activity.InstallPaySelectActivity
import com.cyroza.aftersale.ui.activity.OrderDetailActivity
import com.cyroza.aftersale.ui.activity.OrderSearchCallback
import com.cyroza.aftersale.ui.activity.SelectServiceActivity
import com.cyroza.aftersale.ui.adapter.OrderListAdapter
import com.cyroza.aftersale.ui.dialog.ElectronicIDCardDialog
import com.cyroza.aftersale.ui.view.divider.LinearLayoutManagerDivider
import com.cyroza.core.data.manager.RxBusManager
import com.cyroza.core.ui.widget.BaseLayout
import com.cyroza.core.ui.widget.SwipeRefresh
import com.cyroza.core.utils.PixelUtil
import com.cyroza.core.utils.TimeUtil
import com.cyroza.core.utils.ValidateUtil
import com.cyroza.core.utils.helper.UIHelper
import com.fennotix.volley.utils.NetworkUtil
import kotlinx.android.synthetic.main.frag_order_list.*
import kotlinx.android.synthetic.main.frag_order_list.view.*

/**
 * Des    订单列表
 */
class OrderListFragment : BaseLocationFragment<OrderListPresenter>(), IOrderListView,
        OrderListAdapter.OrderOperationListener {
    // Holds the host activity only while it is attached and only if it implements
    // OrderSearchCallback. While it is null, onRefreshNext simply skips closing the host's
    // progress view.
    private var mCallback: OrderSearchCallback? = null

    companion object {
        private const val PARAMS_STATE = "order_state"
        private const val PARAMS_INDEX = "current_index"
        /**
         * The state may be null. Only the exact value "HISTORY" turns on the adapter's history
         * flag and the history flag passed to OrderDetailActivity.
         */
        fun newInstance(state: String?, currentIndex: Int): OrderListFragment {
            val fragment = OrderListFragment()
            val bundle = Bundle()
            bundle.putString(PARAMS_STATE, state)
            bundle.putInt(PARAMS_INDEX, currentIndex)
            fragment.arguments = bundle
            return fragment
        }

    }

    // Assigned in onViewCreated. Any presenter callback that reaches it before then would throw,
    // because it is lateinit.
    private lateinit var mAdapter: OrderListAdapter

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.frag_order_list, container, false)
    }

    /**
     * 方法描述：onViewCreated -> onViewCreated
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = LinearLayoutManager(context)
        recycler_view.layoutManager = layoutManager
        recycler_view.addItemDecoration(LinearLayoutManagerDivider(0, 0, 0, PixelUtil.dp2px(10f).toInt()))
        mAdapter = OrderListAdapter(requireActivity())
        mAdapter.setOrderOperationListener(this)
        recycler_view.adapter = mAdapter
        // BOTH enables both gestures. Pull-down reloads from the first page and pull-up appends
        // the next page through onLoadMore.
        swipe_refresh.mode = SwipeRefresh.Mode.BOTH
        swipe_refresh.setOnRefreshListener {
            // The clear step is handed to the presenter as a lambda rather than run here. The
            // presenter decides when the old rows are dropped.
            mPresenter.refresh { mAdapter.clear() }
        }
        swipe_refresh.setOnPullUpRefreshListener { mPresenter.loadMore() }
        val state = arguments?.getString(PARAMS_STATE)
        // The presenter gets its view and order state here, before the first load is triggered by
        // onLazyLoad or a refresh.
        initPresenter(state)
        mAdapter.setHistory("HISTORY" == state)
    }

    private fun initPresenter(state: String?) {
        mPresenter.setIView(this)
        mPresenter.setOrderState(state)
    }

    /**
     * 方法描述：刷新
     */
    fun refresh() {
        // Returns quietly when there is no view or no swipe_refresh, so callers may invoke this on
        // a page whose view is not created or already gone.
        if (view?.swipe_refresh == null) return
        swipe_refresh.isRefreshing = true
        mPresenter.refresh { mAdapter.clear() }
    }

    fun removeItem(id: String) {
        mAdapter.removeId(id)
    }

    val isInit: Boolean
        get() = mIsInitialized

    /**
     * A loaded page that is shown again reloads, so the page an order_refresh event switches to shows fresh rows.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Fires only on a hidden-to-visible change of an initialized page. userVisibleHint must be
        // read before super updates it, or the old value is lost.
        if (isVisibleToUser && !userVisibleHint && mIsInitialized) refresh()
        super.setUserVisibleHint(isVisibleToUser)
    }


    /**
     * 方法描述：供搜索刷新使用
     */
    fun searchRefresh(keyword: String?) {
        if (view?.swipe_refresh == null) return
        swipe_refresh.isRefreshing = true
        // The keyword is passed through as is, including null. Rows are cleared the same way as in
        // a normal refresh.
        mPresenter.searchRefresh(keyword) { mAdapter.clear() }
    }

    /**
     * 位置检测
     *
     * @param orderId
     * @param workerCode
     * @param within
     * @param address
     * @param longitude
     * @param latitude
     * @param position
     */
    override fun changeWorkTrack(orderId: String?, workerCode: String?, within: Boolean
                                 , address: String?, longitude: String?, latitude: String?, position: Int, distance: Int) {
        mPresenter.changeWorkTrack(orderId, workerCode, within
                , address, longitude, latitude, position, distance)
    }

    /**
     * 方法描述：懒加载
     */
    override fun onLazyLoad() {
        // First load of the page, triggered by the base fragment.
        mPresenter.refresh { mAdapter.clear() }
    }

    /**
     * 方法描述：页面为空点击重试
     */
    override fun onClickRetry() {
        // Retry and empty-view clicks behave the same: they reload only when a network is
        // connected, otherwise they show a toast.
        if (NetworkUtil.isConnected(context)) {
            showProgressView()
            mPresenter.refresh { mAdapter.clear() }
        } else {
            UIHelper.shortToast(R.string.network_error)
        }
    }

    override fun onClickEmpty() {
        if (NetworkUtil.isConnected(context)) {
            showProgressView()
            mPresenter.refresh { mAdapter.clear() }
        } else {
            UIHelper.shortToast(R.string.network_error)
        }

    }

    /**
     * 方法描述：doOnTerminate -> doOnTerminate
     */
    override fun doOnTerminate() {
        // Both the pull-down and pull-up indicators are stopped, whichever gesture started the
        // request.
        swipe_refresh.isRefreshing = false
        swipe_refresh.isPullUpRefreshing = false
    }

    /**
     * 方法描述：onRefreshNext -> onRefreshNext
     */
    override fun onRefreshNext(pageInfo: OrderListPageInfo?) {
        mCallback?.closeProgressView()
        val data = pageInfo?.orderList
        // A missing or invalid order list clears the adapter, so a refresh that returns nothing
        // leaves zero rows and onComplete shows the empty view.
        if (ValidateUtil.isValidate(data)) {
            mAdapter.setData(data)
            mAdapter.notifyDataSetChanged()
        } else {
            mAdapter.clear()
        }
    }

    /**
     * 方法描述：加载更多 -> onLoadMore
     */
    override fun onLoadMore(pageInfo: OrderListPageInfo?) {
        val data = pageInfo?.orderList
        // An empty next page is ignored, which keeps the rows already loaded.
        if (ValidateUtil.isValidate(data)) {
            mAdapter.addData(data)
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 方法描述：doOnError -> onError
     */
    override fun onError(e: Throwable?) {
        // The error view replaces the list only when no rows are loaded. With rows present, only
        // the toast shows and the list stays visible.
        if (mAdapter.itemCount <= 0) {
            showErrorView()
        }
        if (!TextUtils.isEmpty(e?.message)) {
            UIHelper.shortToast(e!!.message)
        }
    }

    /**
     * 方法描述：刷新 -> onComplete
     */
    override fun onComplete() {
        // Chooses content or empty view by the current row count after the request finished.
        if (mAdapter.itemCount > 0) {
            showContentView()
            mAdapter.notifyDataSetChanged()
        } else {
            showEmptyView()
        }
    }

    override fun onOrderInstallCompleteNext(oid: String?) {
        dismissProgressDialog()
        // The list reloads only if the view still exists, but the event is posted either way.
        // onOrderInstallNext posts 2 instead of 3.
        if (view?.swipe_refresh != null) {
            swipe_refresh.isRefreshing = true
            mPresenter.refresh { mAdapter.clear() }
        }
        //首页待安装数量-1
        RxBusManager.post("order_refresh", 3)
    }

    override fun onOrderInstallNext(oid: String?, toTenFree: Boolean, serviceId: String?) {
        // Request code 100 is the one onActivityResult waits for to finish the install.
        if (toTenFree) SelectServiceActivity.launch(requireActivity(), serviceId, oid, 100)
        dismissProgressDialog()
        if (view?.swipe_refresh != null) {
            swipe_refresh.isRefreshing = true
            mPresenter.refresh { mAdapter.clear() }
        }
        //首页待安装数量-1
        RxBusManager.post("order_refresh", 2)
    }

    override fun showProgressDialog() {
        showProgressDialog(R.string.commit_now_pls_wait)
    }

    override fun onOrderWorkTrackNext(position: Int) {
        dismissProgressDialog()
        // A position past the end means the list changed meanwhile. For example, with 5 rows,
        // position 5 triggers a full reload. Otherwise only that row is marked "ARRIVED" and
        // redrawn.
        if (mAdapter.itemCount <= position) {
            swipe_refresh.isRefreshing = true
            mPresenter.refresh { mAdapter.clear() }
        } else {
            val itemBean = mAdapter.getItem(position)
            itemBean.workerTrack = "ARRIVED"
            mAdapter.notifyItemChanged(position)
        }
    }

    // An empty useEndTime, or compareDate returning true, installs without the ten-free service.
    // Only a false comparison passes toTenFree with serviceId. This matches the endDate branch in
    // showElectronicDialog.
    override fun getTenFreeList(data: TenFreeServiceDetailBean?, insOrderId: String?, serviceId: String?) {
        if (!TextUtils.isEmpty(data?.useEndTime)) {
            if (TimeUtil.compareDate(data!!.useEndTime)) {
                onInstall(insOrderId, false, "")
            } else {
                onInstall(insOrderId, true, serviceId)
            }
        } else {
            onInstall(insOrderId, false, "")
        }
    }

    /**
     * 方法描述：请求支付方式回调
     */
    override fun onRequestPayNext(method: InstallPayMethod?, orderId: String?, bean: OrderInfoItem.OriginBean?, orderType: String, gomePayStateName: String?) {
        dismissProgressDialog()
        // When needPay is false or null, nothing opens and only the dialog is dismissed.
        if (method?.needPay == true) {
            InstallPaySelectActivity.launch(requireActivity(), method, method.payMoney, 0, orderId, bean, orderType, gomePayStateName)
        }
    }

    /**
     * 方法描述：处理公共操作的回调接口
     */
    override fun onOrderOperationError(e: Throwable?) {
        dismissProgressDialog()
        UIHelper.shortToast(e?.message)
    }

    /**
     * 方法描述：处理单独信息的回调接口
     *
     * @param position:异常的数据的位置
     */
    override fun onOrderOperationError(e: Throwable?, position: Int) {
        dismissProgressDialog()
        UIHelper.shortToast(e?.message)
        // The position is range-checked because the list may have been reloaded since the
        // operation started.
        if (position >= 0 && position < mAdapter.itemCount) {
            mAdapter.notifyItemChanged(position)
        }
    }

    override fun getLayoutBuilder(): BaseLayout.Builder {
        // The order list uses its own empty layout in place of the base default.
        return super.getLayoutBuilder().setEmptyView(R.layout.vw_order_empty)
    }

    /**
     * 方法描述：安装完成
     */
    override fun onInstallComplete(oid: String?) {
        showProgressDialog(R.string.commit_now_pls_wait)
        mPresenter.orderInstallComplete(oid)
    }

    /**
     * 方法描述：onInstall -> onInstall
     */
    override fun onInstall(oid: String?, toTenFree: Boolean, serviceId: String?) {
        showProgressDialog(R.string.commit_now_pls_wait)
        mPresenter.orderInstall(oid, toTenFree, serviceId)
    }

    /**
     * 方法描述：检测位置
     */
    override fun onWorkArrive(orderId: String?, workCode: String?, position: Int, city: String?, address: String?, pos: DoubleArray?) {
        // Passes 0 as the last argument of the base class location check.
        super.onWorkTrackArrive(orderId, workCode, position, city, address, pos, 0)
    }

    /**
     * 方法描述：forwardDetail -> forwardDetail
     */
    override fun onOrderClick(item: OrderInfoItem?) {
        // The history flag is re-read from the arguments, so it matches the one set on the
        // adapter.
        OrderDetailActivity.launch(requireActivity(), item?.insOrderId, "HISTORY" == arguments?.getString(PARAMS_STATE))
    }

    override fun showElectronicDialog(insOrderId: String?, serviceId: String?, endDate: String?) {
        val dialog = ElectronicIDCardDialog()
        dialog.setListener(object : ElectronicIDCardDialog.IElectronicListener {
            override fun clickNext() {
                // No serviceId leads to a plain install. A serviceId without endDate fetches the
                // ten-free details first, and the answer returns in getTenFreeList. Otherwise
                // endDate decides the same way getTenFreeList does.
                if (TextUtils.isEmpty(serviceId)) {
                    onInstall(insOrderId, false, "")
                } else {
                    if (TextUtils.isEmpty(endDate)) {
                        showProgressDialog(R.string.commit_now_pls_wait)
                        mPresenter.requestTenFreeList(insOrderId, serviceId)

                    } else {
                        if (TimeUtil.compareDate(endDate)) {
                            onInstall(insOrderId, false, "")
                        } else {
                            onInstall(insOrderId, true, serviceId)
                        }
                    }
                }
            }
        })
        dialog.show(requireActivity().supportFragmentManager, "ElectronicIDCardDialog")
    }

    /**
     * 方法描述：requestPayLater -> requestPayLater
     */
    override fun requestToPay(item: OrderInfoItem?) {
        // The dialog is shown before the null check, so the null branch must dismiss it again.
        showProgressDialog()
        if (item == null) {
            dismissProgressDialog()
            UIHelper.shortToast("数据为空")
            return
        }
        //获取orderType字段
        val typeName: String = if (item.orderType != null && !TextUtils.isEmpty(item.orderType.name)) {
            item.orderType.name
        } else {
            ""
        }
        mPresenter.requestPay(item.insOrderId, item.origin, typeName, item.gomePayStateName)
    }

    /**
     * 方法描述：处理选择服务页返回结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the request started with code 100 continues. The order id is read
        // under the extra key "older_id".
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            val insOrderId = data?.getStringExtra("older_id")
            // A missing presenter is rebuilt and given its view and state before installing, so
            // onInstall has one to call.
            if (mPresenter == null) {
                mPresenter = OrderListPresenter()
                initPresenter(arguments?.getString(PARAMS_STATE))
            }
            // toTenFree is false here, so the install does not send the user back to
            // SelectServiceActivity.
            onInstall(insOrderId, false, "")
        }
    }

    /**
     * Warnning:OnAttach注册接口
     */
    override fun onAttach(context: Context) {
        // The callback is stored before super.onAttach runs. A host that does not implement
        // OrderSearchCallback leaves it null.
        if (context is OrderSearchCallback) {
            mCallback = context
        }
        super.onAttach(context)
    }

    /**
     * Warnning:DeAttach移除接口
     */
    override fun onDetach() {
        mCallback = null
        super.onDetach()
    }

    override fun getProgressBg(): Int = R.color.bg_main

    override fun hasBaseLayout(): Boolean = true

}
