/*
 * A searchable, paged list of goods for choosing a replacement for an order. Searching calls the
 * presenter's refresh, and pages come back through onRefreshNext and onLoadMoreNext. Page size
 * decides whether pull-up loading stays on. The confirm button sends the selected good's code and
 * the order id to changeGood. After a successful submit, the screen closes after one second and
 * posts two "order_refresh" events.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.GoodBeanPage
import com.cyroza.aftersale.iviewcall.IChangeGoodView
import com.cyroza.aftersale.presenter.ChangeGoodPresenter
import com.cyroza.aftersale.ui.adapter.GoodListAdapter
import com.cyroza.aftersale.ui.view.BugFixLayoutManager
import com.cyroza.aftersale.ui.view.divider.LinearLayoutManagerDivider
import com.cyroza.core.data.manager.RxBusManager
import com.cyroza.core.ui.widget.SwipeRefresh
import com.cyroza.core.utils.PixelUtil
import com.cyroza.core.utils.ValidateUtil
import com.cyroza.core.utils.helper.UIHelper
import kotlinx.android.synthetic.main.activity_change_good.*

class ChangeGoodActivity : AbsSearchActivity<ChangeGoodPresenter>(), IChangeGoodView {

    private lateinit var mAdapter: GoodListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_good)
        initView()
    }

    override fun search(keyWords: String?) {
        // Gives the presenter a callback that empties the adapter, so a new search does not add to
        // the old results.
        mPresenter.refresh(keyWords) { mAdapter.clear() }
    }

    override fun loadMore() {
        mPresenter.loadMore()
    }

    // Stops every loading indicator: the dialog, the progress view and the pull-up spinner.
    override fun doOnTerminate() {
        dismissProgressDialog()
        closeProgressView()
        refresh_layout.setPullUpRefreshing(false)
    }

    override fun onComplete() {
    }

    override fun onLoadMoreNext(t: GoodBeanPage?) {
        val list = t?.list
        if (ValidateUtil.isValidate(list)) {
            // A page of 20 or more items is taken to mean more may follow. For example, 20 items
            // keeps pull-up on, while 13 items turns it off.
            refresh_layout!!.mode = if (list!!.size >= 20) SwipeRefresh.Mode.PULL_FROM_END else SwipeRefresh.Mode.DISABLED
            mAdapter.addData(list!!)
            mAdapter.notifyDataSetChanged()

            // The content area is shown only after a page with data has arrived.
            layout_content!!.visibility = View.VISIBLE
        }
    }

    override fun onError(e: Throwable?) {
        UIHelper.shortToast(e?.message)
    }

    override fun onRefreshNext(t: GoodBeanPage?) {
        val list = t?.list
        if (ValidateUtil.isValidate(list)) {
            refresh_layout.mode = if (list!!.size >= 20) SwipeRefresh.Mode.PULL_FROM_END else SwipeRefresh.Mode.DISABLED
            mAdapter.setData(list!!)
            mAdapter.notifyDataSetChanged()

            layout_content.visibility = View.VISIBLE
        } else {
            // If the result is empty or null, the adapter keeps whatever it had. The size counts
            // as 0, so pull-up is disabled.
            mAdapter.notifyDataSetChanged()
            refresh_layout.mode = if ((list?.size ?: 0) >= 20) SwipeRefresh.Mode.PULL_FROM_END else SwipeRefresh.Mode.DISABLED
        }
    }

    override fun onSubmitNext(t: String?) {
        // Waits 1000 ms, then finishes and posts "order_refresh" with 0 and then with 2.
        recycler_view.postDelayed({
            finish()
            RxBusManager.post("order_refresh", 0)
            RxBusManager.post("order_refresh", 2)
        }, 1000)
    }

    override fun initView() {
        super.initView()
        search_edit.hint = "商品名称/商品编码"
        mPresenter.setIView(this)

        val linearLayoutManager = BugFixLayoutManager(this)

        recycler_view.layoutManager = linearLayoutManager
        // Only the fourth argument is non-zero: 2 dp converted to pixels.
        recycler_view.addItemDecoration(
                LinearLayoutManagerDivider(0, 0, 0, PixelUtil.dp2px(2f).toInt())
        )
        mAdapter = GoodListAdapter()
        recycler_view.adapter = mAdapter
        // Pull-up is on before any page loads, and it calls the presenter's loadMore directly.
        refresh_layout.mode = SwipeRefresh.Mode.PULL_FROM_END
        refresh_layout.setOnPullUpRefreshListener { mPresenter.loadMore() }

        // Read once and captured by the confirm handler. It can be null.
        val orderId = intent.getStringExtra(KEY_ID)
        tv_sure.setOnClickListener {
            val select = mAdapter.getSelect()
            // Rejects a missing selection first, then a selection with an empty good code, and
            // shows a toast for each.
            if (select == null) {
                UIHelper.shortToast("请选择商品")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(select?.goodCode)) {
                UIHelper.shortToast("商品编码为空")
                return@setOnClickListener
            }

            // The progress dialog is shown before the request.
            showProgressDialog(R.string.loading_txt)
            mPresenter.changeGood(select?.goodCode, orderId)
        }
        tv_cancel.setOnClickListener { finish() }
    }

    override fun isToolbarEnable(): Boolean = false

    companion object {

        const val KEY_ID = "id"

        fun launch(context: Context, insOrderId: String?) {
            context.startActivity(Intent(context, ChangeGoodActivity::class.java).apply {
                putExtra(KEY_ID, insOrderId)
            })
        }
    }
}
