/*
 * Displays the notice message list with paging. onCreate builds the RecyclerView and swipe widget,
 * then calls refresh for the first load, and each pull-up calls loadMore. Both requests come from
 * NoticeMessageModel and are held through addSubscription. Both feed the same onNext and onError
 * handlers, which update the shared adapter and switch between content, empty and error views
 * based on its item count.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.NoticeMessage
import com.cyroza.aftersale.model.NoticeMessageModel
import com.cyroza.aftersale.ui.adapter.NoticeMessageListAdapter
import com.cyroza.aftersale.ui.view.divider.LinearLayoutManagerDivider
import com.cyroza.core.ui.BaseActivity
import com.cyroza.core.ui.widget.SwipeRefresh
import com.cyroza.core.utils.PixelUtil
import kotlinx.android.synthetic.main.act_notice_message_list.*

/**
 * @desc   : 消息中心
 */
class NoticeMessageListActivity :  BaseActivity<NoticeMessageModel>() {
    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, NoticeMessageListActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var mAdapter: NoticeMessageListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_notice_message_list)
        initView()
        refresh()
    }

    private fun initView() {
        mToolbarLayout.setTitle(R.string.notice_message_center)
        // 设置recyclerView
        val layoutManager = LinearLayoutManager(this)
        recycler_view.layoutManager = layoutManager
        recycler_view.addItemDecoration(
            LinearLayoutManagerDivider(
                0, 0,
                0, PixelUtil.dp2px(1f).toInt()
            )
        )
        mAdapter = NoticeMessageListAdapter()
        recycler_view.adapter = mAdapter
        // 设置上拉加载模式
        swipe_refresh.setMode(SwipeRefresh.Mode.PULL_FROM_END)
        swipe_refresh.setOnPullUpRefreshListener {
            loadMore()
        }
    }

    /**
     * 刷新
     */
    private fun refresh() {
        // doOnTerminate runs on both completion and error, so the pull-up indicator is cleared
        // whatever the outcome.
        addSubscription(mViewModel.refresh()
            .doOnTerminate {
                // 不管成功或失败都回调
                swipe_refresh.setPullUpRefreshing(false)
            }
            .subscribe({
                onNext(it)
            }, {
                // 错误回调
                onError()
            })
        )
    }

    /**
     * 加载更多
     */
    private fun loadMore() {
        // Same pipeline as refresh, but asks the model for more data, and results also go through
        // onNext into the same adapter.
        addSubscription(mViewModel.loadMore()
            .doOnTerminate {
                // 不管成功或失败都回调
                swipe_refresh.setPullUpRefreshing(false)
            }
            .subscribe({
                onNext(it)
            }, {
                // 错误回调
                onError()
            })
        )
    }

    private fun onNext(list: List<NoticeMessage>?) {
        // The list is passed to addData as returned, even if null. The view choice below uses the
        // adapter's total count after this call, so an empty page that follows earlier pages still
        // shows content.
        mAdapter.addData(list)
        mAdapter.notifyDataSetChanged()
        if (mAdapter.itemCount <= 0){
            showEmptyView()
        }else{
            showContentView()
        }
    }

    private fun onError() {
        // A failure while items are already listed leaves them visible. The error view appears
        // only when nothing has loaded, for example when the first refresh fails.
        if (mAdapter.itemCount <= 0){
            showErrorView()
        }
    }

    override fun hasBaseLayout(): Boolean {
        return true
    }

    override fun getProgressBg(): Int {
        return R.color.bg_main
    }
}
