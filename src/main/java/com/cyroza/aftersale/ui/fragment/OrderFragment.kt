/*
 * Shows badge counts for two groups of orders and opens the matching order list when an entry is
 * tapped. A first lazy load or a pull-down refresh reads the presenter's newCount and eOrderCount,
 * and the results come back through onLoadCompleted, onEOrderCompleted or onLoadError. Each of
 * those callbacks stops the refresh spinner and updates its own badges through processNumView. A
 * scroll listener is added to the view tree in onViewCreated and removed in onDestroyView, and
 * while it is attached it turns pull-to-refresh on only at the top of the scroll view.
 */
package com.cyroza.aftersale.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ScrollView
import android.widget.TextView

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.EOrderCountInfo
import com.cyroza.aftersale.bean.OrderNewsCountInfo
import com.cyroza.aftersale.iviewcall.IOrderNewCountView
import com.cyroza.aftersale.presenter.OrderNewCountPresenter
import com.cyroza.aftersale.ui.activity.EOrderListActivity
import com.cyroza.aftersale.ui.activity.OrderListActivity
import com.cyroza.core.ui.mvpbase.BaseAppFragment
import com.cyroza.core.ui.widget.SwipeRefresh
import com.cyroza.core.ui.widget.SwipeRefreshLayout

import kotlinx.android.synthetic.main.frg_order.*

class OrderFragment : BaseAppFragment<OrderNewCountPresenter>(), IOrderNewCountView, View.OnClickListener {

    // Pull-to-refresh is only allowed while the scroll view is at the top
    private val mScrollChangeListener = ViewTreeObserver.OnScrollChangedListener {
        // The lookup goes through the fragment's view, so a scroll event that arrives after the
        // view is gone does nothing instead of touching a missing widget.
        val mScrollView = view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        if (mScrollView != null) {
            // For example, scrollY 0 allows a pull from the top, while scrollY 120 disables
            // pulling so a downward swipe scrolls the content.
            swipe_refresh.mode = if (vw_scroll.scrollY == 0) SwipeRefresh.Mode.PULL_FROM_START else SwipeRefresh.Mode.DISABLED
        }
    }

    // The layout is inflated without being attached, and the container only supplies its layout
    // parameters.
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frg_order, container, false)
    }

    override fun initView(view: View?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initOnClick()

        // The presenter gets this view before the refresh listener or the lazy load can start a
        // request.
        mPresenter.iView = this

        swipe_refresh.setOnRefreshListener {
            // Both properties are read only to start the requests, and their return values are
            // unused.
            mPresenter.newCount
            mPresenter.eOrderCount
        }
        vw_scroll.getViewTreeObserver().addOnScrollChangedListener(mScrollChangeListener)
    }

    /**
     * 事件处理
     */
    private fun initOnClick() {
        tv_all_order.setOnClickListener(this)
        fl_un_install.setOnClickListener(this)
        rl_installing.setOnClickListener(this)
        fl_un_comment.setOnClickListener(this)
        fl_order_un_recepit.setOnClickListener(this)
        vw_wait_pay.setOnClickListener(this)
        vw_e_order_completed.setOnClickListener(this)
        vw_e_order_canceled.setOnClickListener(this)
        tv_all_e_order.setOnClickListener(this)
    }


    override fun onLazyLoad() {
        // The spinner is set by hand here because a lazy load is not started by a pull gesture.
        swipe_refresh.isRefreshing = true
        mPresenter.newCount
        mPresenter.eOrderCount
    }

    /**
     * 订单数据统计
     */
    override fun onLoadCompleted(info: OrderNewsCountInfo?) {
        // Whichever of the two requests finishes first stops the spinner, even if the other is
        // still pending. The null-safe lookup skips this step if the view is already destroyed.
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing = false
        /*未安装*/
        processNumView(tv_un_install_num, if (info?.preInstall == null) 0 else info.preInstall)
        //安装中
        processNumView(tv_installing_num, if (info?.installing == null) 0 else info.installing)
        //待回单
        processNumView(tv_order_un_recepit_num, if (info?.preReceipt == null) 0 else info.preReceipt)
    }

    // Counts of zero or less make the badge INVISIBLE, so it keeps its space in the layout. For
    // example, 3 shows "3" and 0 hides the badge.
    private fun processNumView(view: TextView?, num: Int) {
        view?.let {
            if (num > 0) {
                it.visibility = View.VISIBLE
                it.text = num.toString()
            } else {
                it.visibility = View.INVISIBLE
            }
        }
    }

    // A failed request only stops the spinner, and the badges keep their earlier values.
    override fun onLoadError(code: Int, msg: String?) {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing = false
    }

    override fun onEOrderCompleted(info: EOrderCountInfo?) {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing = false
        // A null info object or a null field becomes 0, which hides that badge.
        processNumView(tv_un_pay_num, info?.receiveNum ?: 0)
        processNumView(tv_e_order_completed, info?.chargeFinishNum ?: 0)
        processNumView(tv_e_order_canceled, info?.cancleNum ?: 0)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_all_order -> {
                //全部订单
                OrderListActivity.launch(requireActivity(), OrderListActivity.STATE_ALL)

            }
            R.id.fl_un_install -> {
                //未安装
                OrderListActivity.launch(requireActivity(), OrderListActivity.STATE_PREPARE_INSTALL)
            }
            R.id.rl_installing -> {
                //安装中
                OrderListActivity.launch(requireActivity(), OrderListActivity.STATE_INSTALLING)

            }
            // A literal 4 is passed as the list state instead of a named constant.
            R.id.fl_un_comment -> {
                //未评价
                OrderListActivity.launch(requireActivity(), 4)

            }
            R.id.fl_order_un_recepit -> {
                //待回单
                OrderListActivity.launch(requireActivity(), OrderListActivity.STATE_REPLY)
            }
            R.id.vw_wait_pay -> {
                //未收款
                EOrderListActivity.launch(requireActivity(), EOrderListActivity.STATE_E_NOT_PAY)
            }
            R.id.vw_e_order_completed -> {
                //已完成
                EOrderListActivity.launch(requireActivity(), EOrderListActivity.STATE_COMPLETE)
            }
            R.id.vw_e_order_canceled -> {
                //已取消
                EOrderListActivity.launch(requireActivity(), EOrderListActivity.STATE_CANCEL)
            }
            R.id.tv_all_e_order -> {
                //全部
                EOrderListActivity.launch(requireActivity(), EOrderListActivity.STATE_ALL)
            }
        }
    }

    override fun onDestroyView() {
        // If the view is already null, no listener is removed.
        val mScrollView = view?.findViewById<ScrollView>(R.id.vw_scroll)
        if (mScrollView != null) {
            val viewTreeObserver = mScrollView.viewTreeObserver
            if (viewTreeObserver != null) {
                viewTreeObserver.removeOnScrollChangedListener(mScrollChangeListener)
            }
        }
        // The listener is removed before super runs, while the view tree can still be reached.
        super.onDestroyView()
    }
}
