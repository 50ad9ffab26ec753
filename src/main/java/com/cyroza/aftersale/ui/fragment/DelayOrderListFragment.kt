/*
 * Shows a paged list of delay orders for one order state, with the data loaded by a presenter that
 * this fragment registers itself with as its view. Pull-down, retry, a tap on the empty view, lazy
 * load and a matching bus event all call the presenter's refresh with a callback that clears the
 * adapter, and pull-up calls loadMore. The presenter reports back through onRefreshNext or
 * onLoadMore, then onComplete or onError, which choose between the content, empty and error views.
 * Build it with newInstance so that the state and index arguments exist when onViewCreated reads
 * them.
 */
package com.cyroza.aftersale.ui.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.DelayOrderInfo
import com.cyroza.aftersale.bean.InfoPage
import com.cyroza.aftersale.iviewcall.IDelayOrderListView
import com.cyroza.aftersale.presenter.DelayOrderListPresenter
import com.cyroza.aftersale.ui.activity.DelayDetailActivity
import com.cyroza.aftersale.ui.activity.OrderSearchCallback
import com.cyroza.aftersale.ui.adapter.DelayOrderListAdapter
import com.cyroza.aftersale.ui.view.divider.LinearLayoutManagerDivider
import com.cyroza.core.data.manager.RxBusManager
import com.cyroza.core.ui.mvpbase.BaseAppFragment
import com.cyroza.core.ui.widget.BaseLayout
import com.cyroza.core.ui.widget.SwipeRefresh
import com.cyroza.core.utils.PixelUtil
import com.cyroza.core.utils.ValidateUtil
import com.cyroza.core.utils.helper.UIHelper
import com.fennotix.volley.utils.NetworkUtil
import kotlinx.android.synthetic.main.frag_order_list.*
import kotlinx.android.synthetic.main.frag_order_list.view.*

/**
 * @desp 延保订单列表页
 */

class DelayOrderListFragment : BaseAppFragment<DelayOrderListPresenter>(), DelayOrderListAdapter.DelayOrderOperationListener, IDelayOrderListView {

    override fun getProgressBg(): Int {
        return R.color.bg_main
    }

    override fun hasBaseLayout(): Boolean {
        return true
    }

    override fun initView(view: View?) {
    }

    // Set only when the host context implements OrderSearchCallback and cleared in onDetach;
    // onRefreshNext uses it to close the host's progress view.
    private var mCallback: OrderSearchCallback? = null
    // A bus "order_refresh" event refreshes this fragment only when its Int equals this index,
    // e.g. an event of 2 reloads only the fragment created with index 2.
    private var mCurrentIndex = 0

    companion object {
        private const val PARAMS_STATE = "order_state"
        private const val PARAMS_INDEX = "current_index"

        /**
         * The values go into the arguments Bundle, which the framework restores when it recreates
         * the fragment.
         */
        fun newInstance(state: String, currentIndex: Int): DelayOrderListFragment {
            val fragment = DelayOrderListFragment()
            val bundle = Bundle()
            bundle.putString(PARAMS_STATE, state)
            bundle.putInt(PARAMS_INDEX, currentIndex)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Created in onViewCreated, so nothing may touch it before the view exists.
    private lateinit var mAdapter: DelayOrderListAdapter

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.frag_order_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recycler_view.layoutManager = LinearLayoutManager(context)
        // The divider's only non-zero value is 10dp, converted to pixels.
        recycler_view.addItemDecoration(LinearLayoutManagerDivider(0, 0, 0, PixelUtil.dp2px(10f).toInt()))
        mAdapter = DelayOrderListAdapter()
        mAdapter.setOrderOperationListener(this)
        recycler_view.adapter = mAdapter
        // BOTH enables pull-down, which refreshes, and pull-up, which loads the next page.
        swipe_refresh.setMode(SwipeRefresh.Mode.BOTH)
        swipe_refresh.setOnRefreshListener {
            // The clear step is passed as a callback, so the presenter decides when the old rows
            // are dropped.
            mPresenter.refresh { mAdapter.clear() }
        }
        swipe_refresh.setOnPullUpRefreshListener {
            mPresenter.loadMore()
        }
        val state = arguments?.getString(PARAMS_STATE)
        // The view must be set before the state and before any refresh, because results come back
        // through it.
        mPresenter.setIView(this@DelayOrderListFragment)
        mPresenter.setOrderState(state)

        // getInt returns 0 when the key is absent, and the elvis covers only missing arguments.
        mCurrentIndex = arguments?.getInt(PARAMS_INDEX) ?: 0
        RxBusManager.register(this@DelayOrderListFragment, "order_refresh", Int::class.java)
                .subscribe { integer: Int ->
                    if (integer == mCurrentIndex) {
                        // A bus-triggered refresh comes from no swipe, so the spinner is turned on
                        // here.
                        swipe_refresh.isRefreshing = true
                        mPresenter.refresh {
                            mAdapter.clear()
                        }
                    }
                }
    }

    fun searchRefresh(keyword: String?) {
        // Returns while the layout is not yet inflated, which also keeps the uninitialised adapter
        // from being touched.
        if (view?.swipe_refresh == null) return
        swipe_refresh.isRefreshing = true
        mPresenter.searchRefresh(keyword) {
            mAdapter.clear()
        }
    }

    override fun onLazyLoad() {
        mPresenter.refresh {
            mAdapter.clear()
        }
    }

    // Reloads only when a network is connected; otherwise only a toast is shown.
    override fun onClickRetry() {
        if (NetworkUtil.isConnected(context)) {
            showProgressView()
            mPresenter.refresh {
                mAdapter.clear()
            }
        } else {
            UIHelper.shortToast(R.string.network_error)
        }
    }

    // Same handling as onClickRetry, applied to a tap on the empty view.
    override fun onClickEmpty() {
        if (NetworkUtil.isConnected(context)) {
            showProgressView()
            mPresenter.refresh {
                mAdapter.clear()
            }
        } else {
            UIHelper.shortToast(R.string.network_error)
        }
    }

    // Keeps the base builder and replaces only its empty view with the order-specific layout.
    override fun getLayoutBuilder(): BaseLayout.Builder? {
        return super.getLayoutBuilder()
                .setEmptyView(R.layout.vw_order_empty)
    }

    override fun onOrderClick(infoItem: DelayOrderInfo) {
        DelayDetailActivity.launch(requireActivity(), infoItem.insExtOrderId)
    }

    // Stops both the pull-down and the pull-up spinner, whatever the result.
    override fun doOnTerminate() {
        swipe_refresh.isRefreshing = false
        swipe_refresh.setPullUpRefreshing(false)
    }

    override fun onRefreshNext(info: InfoPage<DelayOrderInfo>?) {
        mCallback?.closeProgressView()
        val list = info?.list
        // A null or empty first page clears the adapter rather than leaving old rows in place.
        if (ValidateUtil.isValidate(list)) {
            mAdapter.setData(list)
            mAdapter.notifyDataSetChanged()
        } else {
            mAdapter.clear()
        }
    }

    override fun onLoadMore(info: InfoPage<DelayOrderInfo>?) {
        val list = info?.list

        // A null or empty page leaves the rows already shown untouched.
        if (ValidateUtil.isValidate(list)) {
            mAdapter.addData(list)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onError(e: Throwable?) {
        // Shows the error view only when the list is empty; when rows exist they stay visible and
        // only the message is toasted.
        if (mAdapter.itemCount <= 0) {
            showErrorView()
        }
        if (!TextUtils.isEmpty(e?.message)) {
            UIHelper.shortToast(e!!.message)
        }
    }

    override fun onComplete() {
        // The item count decides between the content view and the empty view.
        if (mAdapter.itemCount > 0) {
            showContentView()
            mAdapter.notifyDataSetChanged()
        } else {
            showEmptyView()
        }
    }

    override fun showProgressDialog() {
        showProgressDialog(R.string.commit_now_pls_wait)
    }

    override fun onAttach(context: Context) {
        // A host that does not implement OrderSearchCallback leaves mCallback null.
        if (context is OrderSearchCallback) {
            mCallback = context
        }
        super.onAttach(context)
    }

    override fun onDetach() {
        mCallback = null
        super.onDetach()
    }
}
