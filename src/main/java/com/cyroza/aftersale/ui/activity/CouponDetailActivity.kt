/*
 * Shows a paged list of coupon details for one time range, chosen by an integer flag that arrives
 * at launch together with a summary text. The view model supplies the pages: refresh replaces the
 * list and a pull-up load appends to it, and both feed the same adapter. Every request, whether it
 * succeeds or fails, ends in doOnTerminate, which stops both refresh indicators. Errors close the
 * dialog and show the message as a toast.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.CouponDetail
import com.cyroza.aftersale.model.ShareRecordModel
import com.cyroza.aftersale.ui.adapter.CouponDetailRecyclerAdapter
import com.cyroza.core.ui.BaseActivity
import com.cyroza.core.ui.widget.SwipeRefresh
import com.cyroza.core.utils.ValidateUtil
import com.cyroza.core.utils.helper.UIHelper
import kotlinx.android.synthetic.main.activity_coupon_detail.*

class CouponDetailActivity : BaseActivity<ShareRecordModel>() {

    companion object {
        const val DATA = "data"
        const val TIME_FLAG = "time_flag"

        /**
         * timeFlag picks the title: 0 all, 1 today, 2 yesterday, 3 month. data is shown unchanged
         * in the total field.
         */
        fun launch(context: Context, timeFlag: Int, data: String?) {
            val intent = Intent(context, CouponDetailActivity::class.java)
            intent.putExtra(DATA, data)
            intent.putExtra(TIME_FLAG, timeFlag)
            context.startActivity(intent)
        }
    }

    private lateinit var mAdapter: CouponDetailRecyclerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_coupon_detail)

        // A missing extra falls back to 0, the "all" range. A value outside 0..3 sets no title,
        // but the same flag is still sent to the view model.
        val timeFlag = intent.getIntExtra(TIME_FLAG, 0)

        when (timeFlag) {
            0 -> {
                mToolbarLayout.setTitle(R.string.all_coupon_detail)
            }
            1 -> {
                mToolbarLayout.setTitle(R.string.today_coupon_detail)
            }
            2 -> {
                mToolbarLayout.setTitle(R.string.yesterday_coupon_detail)
            }
            3 -> {
                mToolbarLayout.setTitle(R.string.month_coupon_detail)
            }
        }

        detail_all_num.text = intent.getStringExtra(DATA)

        val linearLayoutManager = LinearLayoutManager(this)
        detail_recycler.layoutManager = linearLayoutManager

        mAdapter = CouponDetailRecyclerAdapter()
        detail_recycler.adapter = mAdapter

        // BOTH turns on pull-down refresh and pull-up load-more on the same widget.
        swipe_refresh.setMode(SwipeRefresh.Mode.BOTH)
        // Either onRefreshNext or onError closes this dialog, depending on how the first request
        // ends.
        showProgressDialog(R.string.loading_txt)

        refresh(timeFlag)

        swipe_refresh.setOnRefreshListener {
            refresh(timeFlag)
        }

        swipe_refresh.setOnPullUpRefreshListener {
            loadMore(timeFlag)
        }
    }

    // The lambda given to couponRefresh empties the adapter; the view model decides when it runs.
    private fun refresh(timeFlag: Int) {
        addSubscription(mViewModel.couponRefresh(timeFlag){ mAdapter.clear() }
                .doOnTerminate { doOnTerminate() }
                .subscribe({ onRefreshNext(it) }, { onError(it) }))
    }

    private fun onError(it: Throwable) {
        dismissProgressDialog()
        UIHelper.shortToast(it.message)
    }

    private fun onRefreshNext(it: List<CouponDetail>?) {
        dismissProgressDialog()
        // A null or invalid list leaves the adapter as it is, apart from any clearing the refresh
        // callback has already done.
        if (ValidateUtil.isValidate(it)) {
            mAdapter.setData(it)
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun loadMore(timeFlag: Int) {
        // Closes the loading dialog if it is still open, for example when the user pulls up before
        // the first refresh returns.
        dismissProgressDialog()
        addSubscription(mViewModel.couponLoadMore(timeFlag)
                .doOnTerminate{ doOnTerminate() }
                .subscribe({ onLoadMore(it) }, { onError(it)
                }))
    }

    private fun onLoadMore(it: List<CouponDetail>?) {
        if (ValidateUtil.isValidate(it)) {
            // New rows are appended after the ones already shown; an invalid page adds nothing.
            mAdapter.addData(it)
            mAdapter.notifyDataSetChanged()
        }
    }

    // Both request chains call this on success and on error, so neither indicator stays visible
    // after a request ends.
    fun doOnTerminate() {
        swipe_refresh.isRefreshing = false
        swipe_refresh.isPullUpRefreshing = false
    }
}
