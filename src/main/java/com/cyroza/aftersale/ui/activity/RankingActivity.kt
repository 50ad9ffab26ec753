/*
 * Shows a paged ranking list in a RecyclerView with pull-down refresh and pull-up load-more. mPage
 * tracks the last requested page: refresh paths reset it to 1 and call RankingPresenter.refresh,
 * while pull-up increments it and calls loadMore. The presenter answers through the IRankingView
 * callbacks. A page holding at least MAX_PAGE_SIZE rows is taken as a sign that more may exist,
 * which enables pull-up. doOnTerminate clears both refresh indicators.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.RankingBean
import com.cyroza.aftersale.iviewcall.IRankingView
import com.cyroza.aftersale.presenter.RankingPresenter
import com.cyroza.aftersale.ui.adapter.RankingRecyclerAdapter
import com.cyroza.core.ui.widget.BaseLayout
import com.cyroza.core.ui.widget.SwipeRefresh
import com.cyroza.core.ui.widget.SwipeRefreshLayout
import com.cyroza.core.utils.helper.UIHelper

import kotlinx.android.synthetic.main.activity_ranking.*
import kotlinx.android.synthetic.main.view_empty.view.*

const val MAX_PAGE_SIZE = 20

/**
 * 排行榜
 */
class RankingActivity : StatisticsActivity<RankingPresenter>(),
        IRankingView,
        SwipeRefresh.OnRefreshListener,
        SwipeRefreshLayout.OnPullUpRefreshListener {

    private lateinit var mAdapter : RankingRecyclerAdapter

    private var mPage = 1 // 当前页

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, RankingActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ranking)
        mPresenter.iView = this
        mToolbarLayout.setTitle(R.string.all_ranking)
        // Starts with pull-down only; refreshSwipe enables pull-up once a full page arrives.
        swipe_layout.setMode(SwipeRefresh.Mode.PULL_FROM_START)
        swipe_layout.onRefreshListener = this
        swipe_layout.onPullUpRefreshListener = this
        mAdapter = RankingRecyclerAdapter(this)
        ranking_recycler.adapter = mAdapter
        ranking_recycler.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        // Initial load of page 1, shown behind the progress view.
        showProgressView()
        mPresenter.refresh(mPage, MAX_PAGE_SIZE)
    }

    override fun doOnTerminate() {
        // Stops both the pull-up and pull-down spinners.
        swipe_layout.setPullUpRefreshing(false)
        swipe_layout.isRefreshing = false
    }

    override fun onRefreshMyRankingComplete(rankingBeans: ArrayList<RankingBean>?) {
        // A null or empty first page shows the empty view; otherwise the adapter's rows are
        // replaced.
        if (rankingBeans != null && rankingBeans!!.size >= 1) {
            showContentView()
            mAdapter.setData(rankingBeans)
            mAdapter.notifyDataSetChanged()
        } else {
            showEmptyView()
        }
        // Also runs for an empty result, which resets the layout to pull-down only.
        refreshSwipe(rankingBeans)
    }

    override fun onLoadRankingListComplete(list: List<RankingBean>?) {
        showContentView()
        // Appends the new page to the rows already shown.
        mAdapter.addData(list)
        mAdapter.notifyDataSetChanged()
        refreshSwipe(list)
    }
    private fun refreshSwipe(list: List<RankingBean>?) {
        // A page of 20 or more rows enables pull-up for the next page. For example, 20 rows gives
        // BOTH, while 13 rows or null gives PULL_FROM_START and ends load-more.
        if ((list?.size ?: 0) >= MAX_PAGE_SIZE) {
            swipe_layout.setMode(SwipeRefresh.Mode.BOTH)
        } else {
            swipe_layout.setMode(SwipeRefresh.Mode.PULL_FROM_START)
        }
    }
    override fun onLoadError(error: String?) {
        // A failure on the first page shows the empty view. On a later page, mPage is stepped back
        // so the next pull-up asks for the same page; for example, a failed page 3 leaves mPage at
        // 2.
        if (mPage==1) {
            showEmptyView()
        } else {
            mPage--
        }
        if (!TextUtils.isEmpty(error)) {
            UIHelper.shortToast(error)
        }
    }
    /**
     * 刷新
     */
    override fun onRefresh() {
        mPage = 1
        mPresenter.refresh(mPage,MAX_PAGE_SIZE)
    }

    /**
     * 加载更多
     */
    override fun onPullUpRefresh() {
        // Incremented before the request is made; onLoadError undoes it on failure.
        mPage++
        mPresenter.loadMore(mPage,MAX_PAGE_SIZE)
    }

    override fun getLayoutBuilder(): BaseLayout.Builder {
        val view:View = View.inflate(this, R.layout.view_empty, null)
        // Replaces the default empty text with the ranking-specific message.
        view.empty_tv.setText(R.string.no_ranking)

        return super.getLayoutBuilder()
                .setEmptyView(view)
    }
    override fun getStatusBarColor(): Int {
        return resources.getColor(R.color.ranking_theme_color)
    }
    override fun getToolbarBgColor(): Int {
        return resources.getColor(R.color.ranking_theme_color)
    }


    /**
     * Tapping the empty view restarts from page 1 behind the progress view.
     */
    override fun onClickEmpty() {
        super.onClickEmpty()
        showProgressView()
        mPage = 1
        mPresenter.refresh(mPage,MAX_PAGE_SIZE)
    }

    /**
     * Enables the base layout whose empty view comes from getLayoutBuilder.
     */
    override fun hasBaseLayout() = true

}
