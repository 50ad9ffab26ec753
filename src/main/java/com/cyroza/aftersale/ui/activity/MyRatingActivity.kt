/*
 * Shows the user's ratings as a paged list with pull-down refresh, pull-up load-more and two
 * drop-down filters. mPage holds the page being requested: onRefresh and filter picks reset it to
 * 1, onPullUpRefresh advances it, and showError steps it back after a failed later page. Presenter
 * results come back through onLoadComplete, which either replaces or appends rows and decides
 * whether pull-up stays enabled. doOnTerminate stops both spinners, whichever gesture started the
 * request.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.RatingBean
import com.cyroza.aftersale.iviewcall.IMyRatingView
import com.cyroza.aftersale.presenter.MyRatingPresenter
import com.cyroza.aftersale.ui.adapter.MyRatingAdapter
import com.cyroza.aftersale.ui.view.FilterPopupWindow
import com.cyroza.aftersale.ui.view.divider.LinearLayoutManagerDivider
import com.cyroza.core.ui.widget.SwipeRefresh
import com.cyroza.core.ui.widget.SwipeRefreshLayout
import com.cyroza.core.utils.PixelUtil
import com.cyroza.core.utils.helper.UIHelper
import kotlinx.android.synthetic.main.activity_my_rating.*

class MyRatingActivity : StatisticsActivity<MyRatingPresenter>(), IMyRatingView, SwipeRefresh.OnRefreshListener, SwipeRefreshLayout.OnPullUpRefreshListener, View.OnClickListener {
    // Filter popups are built lazily on the first tap of their header and then reused, so a header
    // tap toggles the same window open or closed.
    private var mGoodWindow: FilterPopupWindow? = null
    private var mTimeWindow: FilterPopupWindow? = null
    private lateinit var mAdapter: MyRatingAdapter


    override fun hasBaseLayout(): Boolean {
        return false
    }

    // 1-based page number, sent with MAX_PAGE_SIZE on every request.
    private var mPage = 1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_rating)
        mPresenter.setIView(this)
        mToolbarLayout.setTitle(R.string.my_rating)

        swipe_layout.setMode(SwipeRefresh.Mode.PULL_FROM_START)
        swipe_layout.setOnRefreshListener(this)
        swipe_layout.setOnPullUpRefreshListener(this)
        val manager = LinearLayoutManager(this)
        recycler_view.layoutManager = manager
        recycler_view.addItemDecoration(LinearLayoutManagerDivider(0, 0, 0, PixelUtil.dp2px(10f).toInt()))
        mAdapter = MyRatingAdapter(this)
        recycler_view.adapter = mAdapter

        val mTvEmpty = empty.findViewById<View>(R.id.empty_tv) as TextView
        mTvEmpty.setText(R.string.no_rating)
        // Posted so the spinner is switched on only after the layout has been attached, making the
        // first load visible.
        swipe_layout.post(Runnable { this@MyRatingActivity.swipe_layout.setRefreshing(true) })

        ll_good.setOnClickListener(this)
        ll_time.setOnClickListener(this)
        // First load asks for page 1 with the filters the presenter currently holds.
        mPresenter.requestMyRatingList(mPage, MAX_PAGE_SIZE)
    }

    // Page 1 replaces the rows and any later page appends, so a refresh never mixes with stale
    // rows.
    override fun onLoadComplete(list: List<RatingBean>?) {
        if (mPage == 1) {
            mAdapter.setData(list)
        } else {
            mAdapter.addData(list)
        }
        mAdapter.notifyDataSetChanged()
        // A full page suggests more data: 20 rows enable pull-up, while 7 rows mean the last page,
        // so only pull-down is left.
        if (list != null && list.size >= MAX_PAGE_SIZE) {
            swipe_layout.setMode(SwipeRefresh.Mode.BOTH)
        } else {
            swipe_layout.setMode(SwipeRefresh.Mode.PULL_FROM_START)
        }

        // Uses the adapter's total rather than this page's size, so an empty later page still
        // keeps earlier rows on screen.
        if (mAdapter.itemCount > 0) {
            showContentView()
        } else {
            showEmptyView()
        }
    }

    override fun showError(error: String?) {
        // Only a failed first page shows the empty view. A failed later page keeps the loaded
        // items, shows the toast and steps the page back so the next pull-up asks for it again.
        if (mPage == 1) {
            showEmptyView()
        } else {
            mPage--
        }
        UIHelper.shortToast(error)
    }

    // Clears both the pull-down and the pull-up indicator, because either gesture may have started
    // the request.
    override fun doOnTerminate() {
        swipe_layout.setPullUpRefreshing(false)
        swipe_layout.setRefreshing(false)
    }

    override fun onRefresh() {
        mPage = 1
        mPresenter.requestMyRatingList(mPage, MAX_PAGE_SIZE)
    }

    // Advances before requesting; showError undoes this step if the page fails.
    override fun onPullUpRefresh() {
        mPage++
        mPresenter.requestMyRatingList(mPage, MAX_PAGE_SIZE)
    }

    override fun showEmptyView() {
        empty.visibility = View.VISIBLE
    }

    override fun showContentView() {
        empty.visibility = View.GONE
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_good -> {
                if (mGoodWindow == null) {
                    // Picking an item updates the header label, stores its code in the presenter
                    // and reloads from page 1 with the spinner shown.
                    mGoodWindow = FilterPopupWindow(this, MyRatingPresenter.mScoreItems) { item ->
                        tv_good.text = item.name
                        mPresenter.setScore(item.code)
                        swipe_layout.setRefreshing(true)
                        onRefresh()
                    }
                }
                // A second tap while the window is open closes it instead of showing it again.
                if (!mGoodWindow!!.isShowing) {
                    mGoodWindow!!.showAsDropDown(ll_good)
                    tv_good.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
                    arrow1.setImageResource(R.drawable.ic_dropdown_blue)
                } else {
                    mGoodWindow!!.dismiss()
                }

            }
            R.id.ll_time -> {
                if (mTimeWindow == null) {
                    mTimeWindow = FilterPopupWindow(this, MyRatingPresenter.mDateItems) { item ->
                        tv_time.text = item.name
                        mPresenter.setDate(item.code)
                        swipe_layout.setRefreshing(true)
                        onRefresh()
                    }
                }
                if (!mTimeWindow!!.isShowing) {
                    mTimeWindow!!.showAsDropDown(ll_good)
                    tv_time.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
                    arrow2.setImageResource(R.drawable.ic_dropdown_blue)
                } else {
                    mTimeWindow!!.dismiss()
                }

            }
            else -> {
            }
        }
    }

    companion object {
        /**
         * Serves both as the request size and as the threshold for enabling load-more.
         */
        private const val MAX_PAGE_SIZE = 20
        fun launch(context: Context) {
            context.startActivity(Intent(context, MyRatingActivity::class.java))
        }
    }

}
