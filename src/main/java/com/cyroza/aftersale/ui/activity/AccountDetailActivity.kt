/*
 * Shows one page-by-page list of account detail entries, with a header number and a title that
 * depend on where the screen was opened from. launch packs the header text and a source tag into
 * the Intent. onCreate reads them back, picks the title, sets up the list and the two-way swipe
 * control, and passes the tag to the view model before the first load. A pull-down reload goes
 * through refresh and replaces the rows; a pull-up goes through loadMore and appends them. Both
 * paths share onError and doOnTerminate, which close the loading dialog or toast and stop the
 * spinners.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.AccountDetail
import com.cyroza.aftersale.model.ShareRecordModel
import com.cyroza.aftersale.ui.adapter.AccountDetailRecyclerAdapter
import com.cyroza.core.ui.BaseActivity
import com.cyroza.core.ui.widget.SwipeRefresh
import com.cyroza.core.utils.ValidateUtil
import com.cyroza.core.utils.helper.UIHelper
import kotlinx.android.synthetic.main.activity_account_detail.*

/**
 * 描述：我的资产明细界面
 */
class AccountDetailActivity : BaseActivity<ShareRecordModel>() {
    companion object {
        const val FROM_USE_COUPON = "use_coupon"
        const val FROM_GOOD = "good"
        private const val FROM = "from"
        /**
         * The "data" extra is shown as-is in detail_all_num, and from picks the title and is
         * passed to the view model; FROM is private, so callers set it only through this method.
         */
        fun launch(context: Context, data: String?, from: String) {
            val intent = Intent(context, AccountDetailActivity::class.java)
            intent.putExtra("data", data)
            intent.putExtra(FROM, from)
            context.startActivity(intent)
        }
    }

    private lateinit var mAdapter: AccountDetailRecyclerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_detail)
        val from = intent.getStringExtra(FROM)
        // A missing or unknown from value, null included, falls to the else branch and gets the
        // account detail title.
        when (from) {
            FROM_USE_COUPON -> {
                record_title.setText(R.string.all_use_coupon_receive)
                mToolbarLayout.setTitle(R.string.all_use_coupon_receive)
            }
            FROM_GOOD -> {
                record_title.setText(R.string.all_good_receive)
                mToolbarLayout.setTitle(R.string.all_good_receive)
            }
            else -> {
                record_title.setText(R.string.all_account_detail)
                mToolbarLayout.setTitle(R.string.all_account_detail)
            }
        }
        detail_all_num.text = intent.getStringExtra("data")
        val linearLayoutManager = LinearLayoutManager(this)
        detail_recycler.layoutManager = linearLayoutManager
        mAdapter = AccountDetailRecyclerAdapter()
        detail_recycler.adapter = mAdapter
        // BOTH turns on the pull-down and the pull-up gestures, which the two listeners below map
        // to refresh and loadMore.
        swipe_refresh.setMode(SwipeRefresh.Mode.BOTH)
        showProgressDialog(R.string.loading_txt)
        // The source has to reach the view model before refresh() so that the first request is
        // made for the right list.
        mViewModel.setFrom(from)
        refresh()
        swipe_refresh.setOnRefreshListener { refresh() }
        swipe_refresh.setOnPullUpRefreshListener { loadMore() }
    }

    private fun refresh() {
        // The adapter's clear is handed to the view model as a callback, and the new rows arrive
        // in onRefreshNext; doOnTerminate runs on both success and error.
        addSubscription(mViewModel.accountRefresh { mAdapter.clear() }
                .doOnTerminate { doOnTerminate() }
                .subscribe({ onRefreshNext(it) }, { onError(it) }))
    }

    private fun onError(throwable: Throwable) {
        dismissProgressDialog()
        UIHelper.shortToast(throwable.message)
    }

    private fun onRefreshNext(accountDetails: List<AccountDetail>?) {
        dismissProgressDialog()
        // When ValidateUtil.isValidate rejects the result, the adapter and what it shows are left
        // unchanged.
        if (ValidateUtil.isValidate(accountDetails)) {
            mAdapter.setData(accountDetails)
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun loadMore() {
        addSubscription(mViewModel.accountLoadMore().doOnTerminate { doOnTerminate() }.subscribe({ onLoadMore(it) }, { onError(it) }))
    }

    private fun onLoadMore(accountDetails: List<AccountDetail>?) {
        dismissProgressDialog()
        if (ValidateUtil.isValidate(accountDetails)) {
            mAdapter.addData(accountDetails)
            mAdapter.notifyDataSetChanged()
        }
    }

    // Both indicators are reset because the call that just ended may have come from either
    // gesture.
    fun doOnTerminate() {
        swipe_refresh.setRefreshing(false)
        swipe_refresh.setPullUpRefreshing(false)
    }
}
