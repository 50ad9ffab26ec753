/*
 * Hosts a delayed-order search screen: a DelayOrderListFragment fills the content area, and the
 * search box drives it by calling searchRefresh with the box's current text. A search starts in
 * one of three ways: the keyboard search action, typing that pauses for 600 ms, or the bus events
 * "cannot_service" and "receipt_complete". Searches started by typing show a progress bar in place
 * of the content, and closeProgressView reverses that. As an OrderSearchCallback, the activity
 * also lets the keyboard be hidden from outside. initView must run after setContentView, because
 * every view lookup and the fragment's container come from that layout.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView

import com.cyroza.aftersale.R
import com.cyroza.aftersale.presenter.EmptyPresenter
import com.cyroza.aftersale.ui.fragment.DelayOrderListFragment
import com.cyroza.core.data.manager.RxBusManager
import com.cyroza.core.ui.widget.ClearEditText
import com.cyroza.core.ui.widget.MaterialDesignProgressBar
import com.cyroza.core.utils.Logger
import com.jakewharton.rxbinding.widget.RxTextView

import java.util.concurrent.TimeUnit

import rx.android.schedulers.AndroidSchedulers

class DelayOrderSearchActivity : StatisticsActivity<EmptyPresenter>(), OrderSearchCallback {

    /**
     * False until the text stream's first value arrives; from then on each debounced value runs a
     * search.
     */
    private var mTextRefresh: Boolean = false
    private var mEditRefresh: Boolean = false
    /**
     * Created and added in initView; every search and every forwarded activity result goes to this
     * instance.
     */
    private lateinit var mFragment: DelayOrderListFragment

    private lateinit var mInputMethodManager: InputMethodManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_order_search)
        mInputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            finish()
        }

        // Added once into R.id.search_fragment; all later searches call this same instance.
        mFragment = DelayOrderListFragment.newInstance("", 0)
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.search_fragment, mFragment).commit()


        findViewById<ClearEditText>(R.id.search_edit).setHint(R.string.order_search_text_hint)
        // Caps the query at 30 characters, so no search path can send a longer string.
        findViewById<ClearEditText>(R.id.search_edit).filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(30))
        // Returning true marks the search action as handled; other actions return false and keep
        // their default behaviour.
        findViewById<ClearEditText>(R.id.search_edit).setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    val search = findViewById<ClearEditText>(R.id.search_edit).text.toString()
                    // The keyboard closes before the list reloads; this path does not show the
                    // progress bar that typed searches show.
                    hideSoftInput()
                    if (mEditRefresh) {
                        mFragment.searchRefresh(search)
                    } else {
                        mEditRefresh = true
                        mFragment.searchRefresh(search)
                    }
                    true
                }

                else -> false
            }
        }

        // textChanges emits the current text on subscription; that first value is skipped
        addSubscription(RxTextView.textChanges(findViewById<ClearEditText>(R.id.search_edit))
            .debounce(600L, TimeUnit.MILLISECONDS)
            .map { it.toString() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ search ->
                if (mTextRefresh) {
                    // Only searches from typing show the progress view, and it stays up until
                    // closeProgressView runs. Example: typing "ab" and then pausing for 600 ms
                    // runs one search for "ab", not one search per keystroke.
                    showSearchProgressView()
                    mFragment.searchRefresh(search)
                } else {
                    mTextRefresh = true
                }
            }, {
                Logger.e(it)
            }))


        // Either bus event reruns the current query so the list reflects the change; the String
        // payload is ignored.
        RxBusManager.register(this, "cannot_service", String::class.java)
            .subscribe({
                val search = findViewById<ClearEditText>(R.id.search_edit).text.toString()
                mFragment.searchRefresh(search)
            }, {
                Logger.e(it)
            })
        RxBusManager.register(this, "receipt_complete", String::class.java)
            .subscribe({
                val search = findViewById<ClearEditText>(R.id.search_edit).text.toString()
                mFragment.searchRefresh(search)
            }, {
                Logger.e(it)
            })

    }

    private fun showSearchProgressView() {
        findViewById<MaterialDesignProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.layout_content).visibility = View.GONE
    }

    /**
     * Reverses showSearchProgressView; as an OrderSearchCallback override it can be called from
     * outside this class.
     */
    override fun closeProgressView() {
        findViewById<MaterialDesignProgressBar>(R.id.progress_bar).visibility = View.GONE
        findViewById<FrameLayout>(R.id.layout_content).visibility = View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is also passed on to the list fragment, whatever the request code.
        mFragment.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, DelayOrderSearchActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Uses the search box's window token; flags 0 adds no extra conditions for hiding.
     */
    override fun hideSoftInput() {
        mInputMethodManager.hideSoftInputFromWindow(
            findViewById<ClearEditText>(R.id.search_edit).windowToken,
            0
        )
    }

    /**
     * The layout has its own cancel text in place of the base toolbar.
     */
    override fun isToolbarEnable(): Boolean{
        return false
    }

}
