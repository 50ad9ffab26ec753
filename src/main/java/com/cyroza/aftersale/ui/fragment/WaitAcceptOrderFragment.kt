/*
 * Shows the orders waiting to be accepted, paged by ReceiveOrderPresenter, and lets the user open
 * an order's details or accept it. The presenter reports back through the IReceiveOrderView
 * callbacks. onOrderList fills or extends the list, and loadComplete stops the refresh indicators.
 * A successful accept removes the item and broadcasts the lowered count on
 * "wait_accept_order_num". Data is first requested in onLazyLoad, not in onViewCreated.
 */
package com.cyroza.aftersale.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.OrderInfoItem
import com.cyroza.aftersale.iviewcall.IReceiveOrderView
import com.cyroza.aftersale.presenter.ReceiveOrderPresenter
import com.cyroza.aftersale.ui.activity.OrderDetailActivity
import com.cyroza.aftersale.ui.adapter.WaitOrderAdapter
import com.cyroza.aftersale.ui.view.divider.LinearLayoutManagerDivider
import com.cyroza.core.data.manager.RxBusManager
import com.cyroza.core.ui.mvpbase.BaseAppFragment
import com.cyroza.core.ui.widget.BaseLayout
import com.cyroza.core.ui.widget.SwipeRefresh
import com.cyroza.core.utils.PixelUtil
import com.cyroza.core.utils.helper.UIHelper
import kotlinx.android.synthetic.main.frg_wait_accept_order.*
import rx.functions.Action1

/**
 * 待接单 fragment
 */
class WaitAcceptOrderFragment : BaseAppFragment<ReceiveOrderPresenter>(), IReceiveOrderView {

    private lateinit var mAdapter: WaitOrderAdapter

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.frg_wait_accept_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pulling stays off until the first page arrives; onOrderList then chooses the mode.
        wait_swipe_refresh.mode = SwipeRefresh.Mode.DISABLED
        wait_swipe_refresh.setOnRefreshListener { mPresenter.refresh() }
        wait_swipe_refresh.setOnPullUpRefreshListener { mPresenter.loadMore() }
        // Points the presenter's callbacks at this fragment before onLazyLoad starts loading.
        mPresenter.iView = this

        rv_wait_accept.layoutManager = LinearLayoutManager(activity)
        // Only the fourth divider argument is non-zero: 10 dp converted to pixels.
        rv_wait_accept.addItemDecoration(LinearLayoutManagerDivider(0, 0, 0, PixelUtil.dp2px(10f).toInt()))
        mAdapter = WaitOrderAdapter()
        mAdapter.setOnItemClick(Action1 {
            // Item clicks open the details screen by insOrderId; the cast expects every item to be
            // an OrderInfoItem.
            OrderDetailActivity.launch(requireActivity(), (it as OrderInfoItem).insOrderId)
        })
        mAdapter.setOnItemClickButton(Action1 {
            // The progress dialog shown here is dismissed by onReceivedOrderSuccess or
            // onReceivedOrderFail.
            showProgressDialog(R.string.accept_order_now_pls_wait)
            mPresenter.submitOrder(it as OrderInfoItem)
        })
        rv_wait_accept.adapter = mAdapter
    }

    override fun onLazyLoad() {
        mPresenter.initData()
    }

    override fun onOrderList(orderList: List<OrderInfoItem>?, isFirstPage: Boolean, isLastPage: Boolean) {
        // A first page replaces the list and decides between the empty view and the content view.
        // Later pages are appended without changing the view state.
        if (isFirstPage) {
            if (orderList.isNullOrEmpty()) showEmptyView() else showContentView()
            mAdapter.setData(orderList)
        } else {
            mAdapter.addData(orderList)
        }
        mAdapter.notifyDataSetChanged()
        // On the last page only pull-down refresh remains; otherwise pull-up also loads the next
        // page.
        wait_swipe_refresh.mode = if (isLastPage) SwipeRefresh.Mode.PULL_FROM_START else SwipeRefresh.Mode.BOTH
    }

    override fun onReceivedOrderSuccess(orderInfoItem: OrderInfoItem, msg: String) {
        dismissProgressDialog()
        UIHelper.shortToast(R.string.accept_order_success)
        // Removes the accepted item locally instead of reloading the list.
        mAdapter.data.remove(orderInfoItem)
        mAdapter.notifyDataSetChanged()
        if (mAdapter.itemCount == 0) showEmptyView()
        // Posts the presenter's reduced total on the key that UnHandlerOrderFragment listens to
        // and adds to its grab count.
        RxBusManager.post("wait_accept_order_num", mPresenter.orderTotalDecline())
    }

    override fun onReceivedOrderFail(code: Int, msg: String?) {
        dismissProgressDialog()
        UIHelper.shortToast(msg)
    }

    override fun loadComplete() {
        wait_swipe_refresh.isRefreshing = false
        wait_swipe_refresh.setPullUpRefreshing(false)
    }

    override fun onLoadFail(code: Int, msg: String, isFirstPage: Boolean) {
        // Only a failed first page swaps in the error view. A failed later page keeps the loaded
        // items and just shows the message.
        if (isFirstPage) showErrorView()
        UIHelper.shortToast(msg)
    }

    override fun onClickEmpty() {
        // The empty view and the error view both reload from the first page behind a progress
        // view.
        showProgressView()
        mPresenter.initData()
    }

    override fun onClickRetry() {
        showProgressView()
        mPresenter.initData()
    }

    override fun getLayoutBuilder(): BaseLayout.Builder {
        return super.getLayoutBuilder().setEmptyView(R.layout.vw_order_empty)
    }

    override fun getProgressBg(): Int = R.color.bg_main

    override fun hasBaseLayout(): Boolean = true
}
