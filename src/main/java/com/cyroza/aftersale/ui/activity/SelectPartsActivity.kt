/*
 * Implements a screen where the user searches parts for an order, narrows them through a
 * right-hand drawer of names and specifications, ticks some and saves them. The activity is the
 * view for SearchPartsPresenter: clicks and search input call presenter methods such as refresh,
 * loadMore, setPartsNameAndSpec and saveParts. The presenter answers through the ISearchPartsView
 * callbacks below. initView hands the order id to the presenter before the drawer's spec request
 * starts. A successful save posts "parts_refresh" on the bus and closes the screen.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.GoodsParts
import com.cyroza.aftersale.bean.PartsSpecification
import com.cyroza.aftersale.iviewcall.ISearchPartsView
import com.cyroza.aftersale.presenter.SearchPartsPresenter
import com.cyroza.aftersale.ui.adapter.PartsSpecListAdapter
import com.cyroza.aftersale.ui.adapter.SelectPartsAdapter
import com.cyroza.aftersale.ui.view.BugFixLayoutManager
import com.cyroza.core.data.manager.RxBusManager
import com.cyroza.core.ui.widget.MaterialDesignProgressBar
import com.cyroza.core.ui.widget.SwipeRefresh
import com.cyroza.core.utils.Logger
import com.cyroza.core.utils.ValidateUtil
import com.cyroza.core.utils.helper.UIHelper

class SelectPartsActivity : AbsSearchActivity<SearchPartsPresenter>(), ISearchPartsView,
    View.OnClickListener {

    companion object {
        private const val PARAMS_OID = "oid"

        /**
         * A null oid is still stored, so getStringExtra in initView then returns null and that
         * null is passed to the presenter.
         */
        fun launch(context: Context, oid: String?) {
            val intent = Intent(context, SelectPartsActivity::class.java)
            intent.putExtra(PARAMS_OID, oid)
            context.startActivity(intent)
        }
    }

    /**
     * Holds the result list and the user's ticked parts; both adapters are lateinit and only
     * assigned in initView, so no callback may arrive before it.
     */
    private lateinit var mAdapter: SelectPartsAdapter
    private lateinit var mDrawerAdapter: PartsSpecListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_search_parts)
        // Called explicitly after setContentView, because every view it looks up comes from
        // act_search_parts.
        initView()
    }

    override fun initView() {
        super.initView()
        // Registers this view before any presenter request is made, so every result callback has a
        // target.
        mPresenter.setIView(this)
        mPresenter.setInsOrderId(intent.getStringExtra(PARAMS_OID))
        mClearEditText.setHint(R.string.accessories_name)

        mRecyclerView.layoutManager = BugFixLayoutManager(this)
        findViewById<RecyclerView>(R.id.drawer_recycler_view).layoutManager =
            BugFixLayoutManager(this)

        mAdapter = SelectPartsAdapter()
        mDrawerAdapter = PartsSpecListAdapter()
        mRecyclerView.adapter = mAdapter
        findViewById<RecyclerView>(R.id.drawer_recycler_view).adapter = mDrawerAdapter

        // The drawer's specification data is requested once here; onSpecNext or onSpecError hides
        // the drawer spinner when it ends.
        mPresenter.requestGoodsSpec()
        findViewById<TextView>(R.id.tv_select).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.drawer_tv_confirm).setOnClickListener(this)
        findViewById<TextView>(R.id.drawer_tv_reset).setOnClickListener(this)
    }

    override fun search(keyWords: String) {
        // The lambda empties the current list; when it runs is decided inside the presenter's
        // refresh.
        mPresenter.refresh(keyWords) { mAdapter.clear() }
    }

    override fun loadMore() {
        mPresenter.loadMore()
    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.tv_select -> {
                hideSoftInput()
                findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(Gravity.END)
            }
            R.id.tv_confirm -> {
                // Saving only starts when ValidateUtil accepts the ticked list; otherwise a toast
                // asks the user to pick parts.
                val pList = mAdapter.getSelectedParts()
                if (ValidateUtil.isValidate(pList)) {
                    mPresenter.saveParts(pList)
                } else {
                    UIHelper.shortToast(R.string.pls_select_parts)
                }
            }
            R.id.drawer_tv_confirm -> {
                val selectNames = mDrawerAdapter.getSelectedNames()
                val spec = mDrawerAdapter.getSelectedSpec()
                // The drawer choice is stored in the presenter before closing, so the next search
                // or load uses it.
                mPresenter.setPartsNameAndSpec(selectNames, spec)
                findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.END)

                // 如果两个条件都为空，就不需要去刷新列表
                if (TextUtils.isEmpty(selectNames) && TextUtils.isEmpty(spec)) {
                    return
                }

                // Reuses the text already typed, so the drawer filter is combined with the current
                // keyword; doOnTerminate dismisses this dialog.
                val keywords = mClearEditText.text.toString()
                showProgressDialog(R.string.searching_pls_wait)
                search(keywords)
            }
            R.id.tv_cancel -> {
                finish()
            }
            R.id.drawer_tv_reset -> {
                // Clears both the drawer's ticks and the presenter's stored filter, but neither
                // reloads the list nor closes the drawer.
                mDrawerAdapter.reset()
                mPresenter.reset()
            }
        }

    }

    override fun onNext(parts: List<GoodsParts>?) {

        // a full page of 20 means more may follow
        mSwipeRefreshLayout.setMode(
            if ((parts?.size ?: 0) >= 20) SwipeRefresh.Mode.PULL_FROM_END else SwipeRefresh.Mode.DISABLED
        )
        // A new first page replaces the list, and the old ticks are dropped because they belonged
        // to the previous results. Example: 20 items gives PULL_FROM_END, while 7 items or null
        // gives DISABLED.
        mAdapter.setData(parts)
        mAdapter.clearSelectedParts()
        mAdapter.notifyDataSetChanged()

        mContentView.visibility = View.VISIBLE
    }

    override fun onLoadMoreNext(parts: List<GoodsParts>?) {
        mSwipeRefreshLayout.setMode(
            if ((parts?.size ?: 0) >= 20) SwipeRefresh.Mode.PULL_FROM_END else SwipeRefresh.Mode.DISABLED
        )
        // Later pages are appended and existing ticks are kept, unlike onNext.
        mAdapter.addData(parts)
        mAdapter.notifyDataSetChanged()

        mContentView.visibility = View.VISIBLE
    }

    override fun onSpecNext(spec: PartsSpecification?) {
        findViewById<MaterialDesignProgressBar>(R.id.drawer_progress_bar).visibility = View.GONE
        mDrawerAdapter.setPageData(spec)
        mDrawerAdapter.notifyDataSetChanged()
    }

    override fun onSpecError(e: Throwable?) {
        findViewById<MaterialDesignProgressBar>(R.id.drawer_progress_bar).visibility = View.GONE
    }

    override fun onError(e: Throwable?) {
        Logger.e(e)
        UIHelper.shortToast(e?.message)
    }

    /**
     * Closes the dialog, the progress view and the pull-up spinner together, whichever request
     * opened them.
     */
    override fun doOnTerminate() {
        dismissProgressDialog()
        closeProgressView()
        mSwipeRefreshLayout.setPullUpRefreshing(false)
    }

    override fun showSavePartsDialog() {
        showProgressDialog(R.string.commit_now_pls_wait)
    }

    override fun onSaveSuccess(s: String?) {
        dismissProgressDialog()

        // Listeners on "parts_refresh" are notified, with an empty payload, before this screen
        // finishes.
        RxBusManager.post("parts_refresh", "")
        finish()
    }

    override fun onSaveError(e: Throwable?) {
        dismissProgressDialog()
        UIHelper.shortToast(e?.message)
    }

    override fun isSwipeBackEnabled() = false

    override fun isToolbarEnable() = false

    override fun onComplete() {
    }

}
