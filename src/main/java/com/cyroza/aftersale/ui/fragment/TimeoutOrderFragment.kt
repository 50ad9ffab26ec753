/*
 * Shows a paged list of orders that have timed out and need handling, with the paging driven by
 * the presenter. initData loads the first page, a pull from the top calls refresh and a pull from
 * the bottom calls loadMore. Each page arrives in onOrderList, loadComplete clears the refresh
 * indicators, and onLoadFail handles errors. The pull mode stays disabled until a page arrives and
 * then depends on whether that page was the last one. Tapping an order item submits it through the
 * presenter.
 */
package com.cyroza.aftersale.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.BaseOrderInfo
import com.cyroza.aftersale.bean.OrderInfoItem
import com.cyroza.aftersale.iviewcall.ITimeOutOrderView
import com.cyroza.aftersale.presenter.TimeOutOrderPresenter
import com.cyroza.aftersale.ui.adapter.TimeoutOrderAdapter
import com.cyroza.aftersale.ui.view.RecyclerViewDivider
import com.cyroza.core.ui.mvpbase.BaseAppFragment
import com.cyroza.core.ui.widget.BaseLayout
import com.cyroza.core.ui.widget.SwipeRefresh
import com.cyroza.core.utils.PixelUtil
import com.cyroza.core.utils.helper.UIHelper

import kotlinx.android.synthetic.main.frg_time_out_order.*

/**
 * 超时待处理 fragment
 */
class TimeoutOrderFragment : BaseAppFragment<TimeOutOrderPresenter>(), ITimeOutOrderView {

    //列表适配器
    private lateinit var mAdapter: TimeoutOrderAdapter

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.frg_time_out_order, container, false)
    }

    override fun initView(view: View) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pulling is turned off until the first page is delivered, so no refresh or load-more can
        // start before there is data.
        swipe_refresh.mode = SwipeRefresh.Mode.DISABLED

        swipe_refresh.setOnRefreshListener {
            mPresenter.refresh()
        }

        swipe_refresh.setOnPullUpRefreshListener {
            mPresenter.loadMore()
        }

        mPresenter.iView = this

        val layoutManager = LinearLayoutManager(activity)
        rv_time_out.layoutManager = layoutManager
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // Adds a 10dp divider between rows.
        rv_time_out.addItemDecoration(RecyclerViewDivider(activity, 0, PixelUtil.dp2px(10f).toInt(), Color.parseColor("#e5ecf3")))
        mAdapter = TimeoutOrderAdapter()
        // The adapter passes the tapped item to onItemClick.
        mAdapter.onItemClick = rx.functions.Action1 { onItemClick(it) }
        rv_time_out.adapter = mAdapter
    }

    override fun onLazyLoad() {
        mPresenter.initData()
    }

    override fun onOrderList(orderList: List<BaseOrderInfo>?, isFirstPage: Boolean, isLastPage: Boolean) {
        // The choice between the empty view and the content view is made only for the first page,
        // so an empty later page leaves the list on screen.
        if (isFirstPage) {
            if (orderList == null || orderList.isEmpty()) {
                showEmptyView()
            } else {
                showContentView()
            }
        }
        // The first page replaces the adapter data and later pages are appended, followed by a
        // full redraw.
        if (isFirstPage) mAdapter.setData(orderList) else mAdapter.addData(orderList)
        mAdapter.notifyDataSetChanged()

        // If the page is the last one, only pull-down refresh stays on. Otherwise both directions
        // are on, so pulling up loads the next page.
        swipe_refresh.mode = if (isLastPage) SwipeRefresh.Mode.PULL_FROM_START else SwipeRefresh.Mode.BOTH
    }

    override fun loadComplete() {
        // Both indicators are cleared, whichever one was active.
        swipe_refresh.isRefreshing = false
        swipe_refresh.setPullUpRefreshing(false)
    }

    override fun onClickEmpty() {
        // Tapping the empty view shows the progress view and reloads from the first page.
        showProgressView()

        mPresenter.initData()
    }

    override fun onClickRetry() {
        showProgressView()
        mPresenter.initData()
    }

    override fun onLoadFail(code: Int, msg: String?, isFirst: Boolean) {
        // The full error view replaces the list only when the first page fails, so an error while
        // loading more keeps the list and only shows the toast.
        if (isFirst) {
            showErrorView()
        }
        UIHelper.shortToast(msg)
    }

    override fun getLayoutBuilder(): BaseLayout.Builder {
        // Uses an order-specific layout for the empty state.
        return super.getLayoutBuilder().setEmptyView(R.layout.vw_order_empty)
    }

    /**
     * 订单点击
     */
    private fun onItemClick(item: BaseOrderInfo) {
        // Only OrderInfoItem rows can be submitted, and taps on other BaseOrderInfo types are
        // ignored.
        if (item is OrderInfoItem) mPresenter.submitOrder(item.insOrderId)
    }

    override fun getProgressBg(): Int {
        return R.color.bg_main
    }

    override fun hasBaseLayout(): Boolean {
        return true
    }
}
