/*
 * Hosts an order search screen where a search box feeds text into an embedded OrderListFragment,
 * which does the listing through searchRefresh. Text reaches the fragment in three ways: the
 * keyboard search action, debounced typing, and RxBus events named cannot_service and
 * receipt_complete that re-run the current query. The activity implements OrderSearchCallback so
 * the fragment side can hide the keyboard and close the progress overlay that typing opens.
 * Activity results are forwarded to the fragment. initView must run after setContentView because
 * it uses the synthetic views and sets mFragment.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import com.cyroza.aftersale.R
import com.cyroza.aftersale.presenter.EmptyPresenter
import com.cyroza.aftersale.ui.fragment.OrderListFragment
import com.cyroza.core.data.manager.RxBusManager
import com.cyroza.core.utils.Logger
import com.jakewharton.rxbinding.widget.RxTextView

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.act_order_search.*

import rx.android.schedulers.AndroidSchedulers

/**
 * 搜索Activity
 */
class OrderSearchActivity : StatisticsActivity<EmptyPresenter>(),OrderSearchCallback {
    /**
     * 点击确认需要刷新
     */
    private var mEditRefresh = false
    /**
     * 文本输入变化需要刷新
     */
    private var mTextRefresh = false
    /**
     * 返回结果时转交给Fragment onActivityResult()
     */
    private lateinit var mFragment : OrderListFragment

    /**
     * Obtained in onCreate before initView runs, because hideSoftInput depends on it.
     */
    private lateinit var mInputMethodManager : InputMethodManager

    companion object {
        /**
         * 跳转至搜索页面
         */
        fun launch(context: Context) {
            val intent = Intent(context, OrderSearchActivity::class.java)
            context.startActivity(intent)
        }
        const val CODE_TO = 100
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_order_search)

        mInputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        initView()
    }
    
    private fun initView() {
        tv_cancel.setOnClickListener { finish() }
        // Created and added on every onCreate; mFragment must be set here before any listener
        // below can call searchRefresh.
        mFragment = OrderListFragment.newInstance("",0)
        supportFragmentManager.beginTransaction().add(R.id.layout_content,mFragment).commit()



        /**
         * 搜索文本框
         */
        search_edit.setHint(R.string.order_search_text_hint)
        // Caps typed or pasted input at 30 characters, so no query handed to the fragment is
        // longer than that.
        search_edit.filters = arrayOf(InputFilter.LengthFilter(30))
        search_edit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val text = search_edit.text.toString()
                // The keyboard is hidden before the list refresh starts.
                hideSoftInput()
                // Every search action refreshes the list with the current text; the first one
                // also arms the flag.
                if (mEditRefresh) {
                    mFragment.searchRefresh(text)
                } else {
                    mEditRefresh = true
                    mFragment.searchRefresh(text)
                }
                // Returning true consumes the search action; any other action returns false and
                // gets the default handling.
                true
            } else {
                false
            }
        }
        /**
         * 文本框变化的监听
         */
        addSubscription(RxTextView.textChanges(search_edit)
                .debounce(600, TimeUnit.MILLISECONDS) // 处理onChange事件的间隔时间
                .map { it.toString() }  //转成String类型，即 实际想要的参数类型
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // textChanges emits the current text when subscribed. The first value
                            // that survives the 600 ms debounce only sets mTextRefresh; each later
                            // one shows the progress overlay and re-queries. For example, typing
                            // quickly and then pausing 600 ms gives a single refresh with the
                            // final text.
                            if (mTextRefresh) {
                                showSearchProgressView()
                                mFragment.searchRefresh(it)
                            } else {
                                mTextRefresh = true
                            }
                        },
                        {
                            Logger.e(it)
                        }
                ))
        /**
         *  无法服务后刷新
         */
        RxBusManager.register(this, "cannot_service", String::class.java).subscribe(
                {
                    // When this event arrives, the list is re-queried with whatever is currently
                    // in the box.
                    var text = search_edit.text.toString()
                    mFragment.searchRefresh(text)
                },
                { Logger.e(it) })
        /**
         *  收货刷新
         */
        RxBusManager.register(this, "receipt_complete", String::class.java).subscribe(
                {
                    var text = search_edit.text.toString()
                    mFragment.searchRefresh(text)
                },
                { Logger.e(it) })
    }
    
    /**
     * Hides the list behind the progress bar; closeProgressView reverses this.
     */
    private fun showSearchProgressView() {
        progress_bar.visibility = View.VISIBLE
        layout_content.visibility = View.GONE
    }

    /**
     * Callback entry that restores the list after the overlay opened by a typed search.
     */
    override fun closeProgressView() {
        progress_bar.visibility = View.GONE
        layout_content.visibility = View.VISIBLE
    }

    /**
     * 转交给Fragment处理
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded explicitly because the result arrives at this activity, while the fragment
        // that needs it was added here.
        mFragment.onActivityResult(requestCode, resultCode, data)
    }


    override fun hideSoftInput(){
        // Flag 0 hides the keyboard with no extra conditions.
        mInputMethodManager.hideSoftInputFromWindow(search_edit.windowToken, 0)
    }

    override fun isToolbarEnable() = false
}
