/*
 * Lets the user pick a goods item, a brand or a category for an extended warranty, then hands the
 * choice back to the launching activity. The request code passed to launch is stored in mType,
 * which sets the title and decides which family of SelectGoodPresenter searches runs. A search
 * starts from the keyboard's search key or from debounced typing and replaces the list, while
 * pulling up loads the next page and appends to it. All three kinds share one adapter and one
 * progress dialog, and tapping a row returns it under the "select" extra and finishes.
 */
package com.cyroza.aftersale.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.DelayBrandBean
import com.cyroza.aftersale.bean.DelayCategoryBean
import com.cyroza.aftersale.bean.DelayGoodBean
import com.cyroza.aftersale.bean.InfoPage
import com.cyroza.aftersale.iviewcall.ISelectOrderView
import com.cyroza.aftersale.presenter.SelectGoodPresenter
import com.cyroza.aftersale.ui.adapter.SelectDelayRecyclerAdapter
import com.cyroza.aftersale.ui.view.RecyclerViewDivider
import com.cyroza.core.ui.mvpbase.BaseAppActivity
import com.cyroza.core.ui.widget.SwipeRefresh
import com.cyroza.core.utils.Logger
import com.cyroza.core.utils.PixelUtil
import com.cyroza.core.utils.ValidateUtil
import com.cyroza.core.utils.helper.UIHelper
import com.jakewharton.rxbinding.widget.RxTextView
import kotlinx.android.synthetic.main.activity_select_delay_good.*
import java.io.Serializable
import java.util.concurrent.TimeUnit
import rx.android.schedulers.AndroidSchedulers

/**
 * 延长保修选择品牌、分类、商品页
 */
class SelectDelayGoodActivity : BaseAppActivity<SelectGoodPresenter>(), ISelectOrderView,SelectDelayRecyclerAdapter.ISelectListener  {


    /**
     * Holds the launch request code and defaults to the goods code when the extra is absent. The
     * title, the refresh path and the load-more path all branch on it.
     */
    private var mType:Int =0

    /**
     * Assigned in onCreate before any listener or subscription that uses it is set up.
     */
    private lateinit var mAdapter: SelectDelayRecyclerAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_delay_good)

        // The view is registered first so the presenter can deliver results to the callbacks
        // below.
        mPresenter.setIView(this)
        // 105: goods, 106: brand, 107: category
        mType = intent.getIntExtra(TYPE,DelayArchiveActivity.REQUEST_GOOD_CODE)
        // This when has no else branch, so an unknown code keeps the default title. The later
        // branches send any code other than goods or brand to the category searches.
        when (mType) {
            DelayArchiveActivity.REQUEST_GOOD_CODE -> mToolbarLayout.setTitle(R.string.select_delay_good)
            DelayArchiveActivity.REQUEST_BRAND -> mToolbarLayout.setTitle(R.string.main_brand)
            DelayArchiveActivity.REQUEST_CATEGORY -> mToolbarLayout.setTitle(R.string.main_category)
        }
        mAdapter = SelectDelayRecyclerAdapter(this)
        search_recycler.adapter = mAdapter
        search_recycler.addItemDecoration(RecyclerViewDivider(this,0,PixelUtil.dp2px(1f).toInt(), Color.parseColor("#e5ecf3")))
        val linearLayoutManager = LinearLayoutManager(this)
        search_recycler.layoutManager = linearLayoutManager

        // This is null when the activity is started through the one-argument launch. Only the
        // goods searches pass it on.
        val categoryCode = intent.getStringExtra(PARAMS_CATEGORY_CODE)

        // Only pull-up paging is enabled here; the list is refreshed through search instead.
        swipe_refresh.setMode(SwipeRefresh.Mode.PULL_FROM_END)
        swipe_refresh.setOnPullUpRefreshListener(SwipeRefresh.OnPullUpRefreshListener {
            when (mType) {
                // Paging reuses the text currently in the box, so it continues whatever query is
                // typed there.
                DelayArchiveActivity.REQUEST_GOOD_CODE -> mPresenter.searchLoadMore(search_edit.text.toString(),categoryCode)
                DelayArchiveActivity.REQUEST_BRAND -> mPresenter.searchBrandLoadMore(search_edit.text.toString())
                else -> mPresenter.searchCategoryLoadMore(search_edit.text.toString())
            }
        })
        // Caps the query at 30 characters.
        search_edit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(30))


        // The keyboard search key runs a refresh at once, without the debounce. The debounced
        // watcher can still fire for the last edit, so the same text may be searched twice.
        search_edit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val s = search_edit.text.toString()
                showProgressDialog()
                when (mType) {
                    // Each refresh gives the presenter a lambda that empties the adapter.
                    DelayArchiveActivity.REQUEST_GOOD_CODE -> mPresenter.searchRefresh(s,categoryCode) {mAdapter.clear()}
                    DelayArchiveActivity.REQUEST_BRAND -> mPresenter.searchBrandRefresh(s) {mAdapter.clear()}
                    else -> mPresenter.searchCategoryRefresh(s) {mAdapter.clear()}
                }

                // Returning true marks the search action as handled, and false leaves other editor
                // actions to their default handling.
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        // RxBinding's textChanges emits the current text when subscribed, so an initial search
        // with the starting text runs 600 ms after the screen opens. Typing "abc" in quick bursts
        // produces one search for "abc" rather than three.
        addSubscription(RxTextView.textChanges(search_edit)
                .debounce(600L, TimeUnit.MILLISECONDS)
                .map({ k -> k.toString() })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ s: String? ->
                    showProgressDialog()
                    when (mType) {
                        DelayArchiveActivity.REQUEST_GOOD_CODE -> mPresenter.searchRefresh(s, categoryCode) {mAdapter.clear()}
                        DelayArchiveActivity.REQUEST_BRAND -> mPresenter.searchBrandRefresh(s) {mAdapter.clear()}
                        else -> mPresenter.searchCategoryRefresh(s) {mAdapter.clear()}
                    }
                }, { k ->
                    Logger.e(k)
                }))

    }


    fun showProgressDialog() {
        showProgressDialog(R.string.searching_pls_wait)
    }

    /**
     * Ends both the pull-up spinner and the search dialog, whichever one is showing.
     */
    override fun doOnTerminate() {
        swipe_refresh.setPullUpRefreshing(false)
        dismissProgressDialog()
    }

    /**
     * The list is swapped only if ValidateUtil accepts it. Otherwise this callback leaves the
     * adapter as it is.
     */
    override fun onRefreshNext(infoPage: InfoPage<DelayGoodBean>?) {
        val delayGoodBeanList = infoPage?.list
        if (ValidateUtil.isValidate( delayGoodBeanList)) {
            mAdapter.data.clear()
            for (bean in delayGoodBeanList!!) {
                mAdapter.addData(bean)
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Appends the next page of goods to the existing rows without clearing them.
     */
    override fun onLoadMore(infoPage: InfoPage<DelayGoodBean>?) {
        val delayGoodBeanList = infoPage?.list
        if (ValidateUtil.isValidate(delayGoodBeanList)){

            for (bean in delayGoodBeanList!!) {
                mAdapter.addData(bean)
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The toast text comes from the throwable's message, which may be null.
     */
    override fun onError(e: Throwable?) {
        dismissProgressDialog()
        UIHelper.shortToast(e?.message)
    }

    /**
     * Brand results replace the rows the same way goods results do.
     */
    override fun onRefreshBrandNext(delayBrandInfoPage: InfoPage<DelayBrandBean>?) {
        val list = delayBrandInfoPage?.list
        if (ValidateUtil.isValidate(list)){

            mAdapter.data.clear()
            for (per in list!!){
                mAdapter.addData(per)
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Appends a further page of brands to the list.
     */
    override fun onLoadMoreBrand(delayBrandInfoPage: InfoPage<DelayBrandBean>?) {
        val list = delayBrandInfoPage?.list
        if (ValidateUtil.isValidate(list)){
            for (per in list!!){
                mAdapter.addData(per)
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Category results replace the rows the same way goods results do.
     */
    override fun onRefreshCatNext(delayCategoryInfoPage: InfoPage<DelayCategoryBean>?) {
        val list = delayCategoryInfoPage?.list
        if (ValidateUtil.isValidate(list)){
            mAdapter.data.clear()
            for (per in list!!){
                mAdapter.addData(per)
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Appends a further page of categories to the list.
     */
    override fun onLoadMoreCat(delayCategoryInfoPage: InfoPage<DelayCategoryBean>?) {
        val list = delayCategoryInfoPage?.list
        if (ValidateUtil.isValidate(list)){
            for (per in list!!){
                mAdapter.addData(per)
            }
            mAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Reuses the launching intent as the result, so its extras go back as well. All three
     * overloads use the "select" key, and the caller tells them apart by request code.
     */
    override fun clickItem(bean: DelayGoodBean) {
        val intent = intent
        intent.putExtra("select",bean as Serializable)
        setResult(Activity.RESULT_OK,intent)
        finish()
    }

    override fun clickItem(bean: DelayBrandBean) {
        val intent = intent
        intent.putExtra("select",bean as Serializable)
        setResult(Activity.RESULT_OK,intent)
        finish()
    }

    override fun clickItem(bean: DelayCategoryBean) {
        val intent = intent
        intent.putExtra("select",bean as Serializable)
        setResult(Activity.RESULT_OK,intent)
        finish()
    }

    companion object {


        /**
         * Intent extra keys shared by launch and onCreate.
         */
        private val PARAMS_CATEGORY_CODE = "category_code"
        private val TYPE = "type"

        /**
         * The request code doubles as the TYPE extra, so it must be one of the three
         * DelayArchiveActivity codes for the title and search routing to match.
         */
        fun launch(context: Activity, requestCode: Int) {
            val intent =  Intent(context, SelectDelayGoodActivity::class.java)
            intent.putExtra(TYPE,requestCode)
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * The category code is used only when the request code selects goods.
         */
        fun launch(context: Activity, categoryCode: String?, requestCode: Int) {
            val intent =  Intent(context, SelectDelayGoodActivity::class.java)
            intent.putExtra(PARAMS_CATEGORY_CODE, categoryCode)
            intent.putExtra(TYPE,requestCode)
            context.startActivityForResult(intent, requestCode)
        }
    }


}
