/*
 * Shows a paged list of member details for one time range, chosen by the "time_flag" extra that
 * launch() puts in the intent together with a summary string shown above the list. onCreate sets
 * the title and adapter, then starts the first refresh. Swiping down calls refresh again and
 * pulling up calls loadMore, both with the same flag. Refresh hands memberRefresh a callback that
 * clears the adapter and then replaces the rows, while loadMore appends them. Both paths reset the
 * swipe indicators through doOnTerminate, and errors are shown as a toast.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.MemberDetail
import com.cyroza.aftersale.model.ShareRecordModel
import com.cyroza.aftersale.ui.adapter.MemberDetailRecyclerAdapter
import com.cyroza.core.ui.BaseActivity
import com.cyroza.core.ui.widget.SwipeRefresh
import com.cyroza.core.utils.ValidateUtil
import com.cyroza.core.utils.helper.UIHelper
import kotlinx.android.synthetic.main.activity_member_detail.*

/**
 * 会员详情(全部、今日、昨日、本月)
 */
class MemberDetailActivity : BaseActivity<ShareRecordModel>() {

    private lateinit var mAdapter: MemberDetailRecyclerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_detail)
        // The flag defaults to 0, so a missing extra shows the "all" title; values outside 0–3
        // leave the title unset but are still passed to the view model.
        val timeFlag = intent.getIntExtra("time_flag", 0)
        when (timeFlag) {
            0 -> mToolbarLayout.setTitle(R.string.all_member_detail)
            1 -> mToolbarLayout.setTitle(R.string.today_member_detail)
            2 -> mToolbarLayout.setTitle(R.string.yesterday_member_detail)
            3 -> mToolbarLayout.setTitle(R.string.month_member_detail)
        }
        detail_all_num.text = intent.getStringExtra("data")

        val layoutManager = LinearLayoutManager(this)
        detail_recycler.layoutManager = layoutManager
        mAdapter = MemberDetailRecyclerAdapter()
        detail_recycler.adapter = mAdapter

        // The progress dialog appears only for the first load and is dismissed in onRefreshNext or
        // onError.
        showProgressDialog(R.string.loading_txt)
        refresh(timeFlag)

        // BOTH is needed for the pull-up listener below to fire as well as the pull-down one.
        swipe_refresh.mode = SwipeRefresh.Mode.BOTH
        swipe_refresh.setOnRefreshListener {
            refresh(timeFlag)
        }
        swipe_refresh.setOnPullUpRefreshListener {
            loadMore(timeFlag)
        }
    }

    private fun refresh(timeFlag: Int) {
        // The lambda clears the adapter's rows; when it runs is decided by memberRefresh.
        addSubscription(mViewModel.memberRefresh(timeFlag) {
            mAdapter.clear()
        }.doOnTerminate {
            doOnTerminate()
        }.subscribe({
            onRefreshNext(it)
        }, {
            onError(it)
        }))
    }

    private fun onError(throwable: Throwable) {
        dismissProgressDialog()
        UIHelper.shortToast(throwable.message)
    }

    private fun onRefreshNext(memberDetails: List<MemberDetail>?) {
        dismissProgressDialog()
        // If isValidate rejects the list, setData is skipped and no redraw is requested.
        if (ValidateUtil.isValidate(memberDetails)) {
            mAdapter.setData(memberDetails)
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun loadMore(timeFlag: Int) {
        addSubscription(mViewModel.memberLoadMore(timeFlag).doOnTerminate {
            doOnTerminate()
        }.subscribe({
            onLoadMore(it)
        }, {
            onError(it)
        }))
    }

    private fun onLoadMore(memberDetails: List<MemberDetail>?) {
        dismissProgressDialog()
        // A rejected or empty page appends nothing, so the list stays as it was.
        if (ValidateUtil.isValidate(memberDetails)) {
            mAdapter.addData(memberDetails)
            mAdapter.notifyDataSetChanged()
        }
    }

    // Both indicators are reset whichever gesture started the request.
    fun doOnTerminate() {
        swipe_refresh.isRefreshing = false
        swipe_refresh.isPullUpRefreshing = false
    }

    companion object {
        /**
         * These keys must match the ones onCreate reads: "data" for the summary text and
         * "time_flag" for the range.
         */
        fun launch(context: Context, timeFlag: Int, data: String?) {
            val intent = Intent(context, MemberDetailActivity::class.java)
            intent.putExtra("data", data)
            intent.putExtra("time_flag", timeFlag)
            context.startActivity(intent)
        }
    }
}
