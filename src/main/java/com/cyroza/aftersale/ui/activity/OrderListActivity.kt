/*
 * Shows the order lists as ViewPager pages, one page per order state, with a horizontal
 * RecyclerView of state titles acting as tabs. Tapping a title and selecting a page both end in
 * invalidateRecyclerView, which scrolls that title toward the screen's centre, and page selection
 * also marks the title as selected. The first page comes from the launch extra, and the toolbar
 * menu opens search. Activity results go to the fragment on the current page. Two RxBus events
 * registered in initView let other screens refresh or switch pages and remove an order from the
 * pending-install page.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.cyroza.aftersale.R
import com.cyroza.aftersale.ui.adapter.OrderTitleAdapter
import com.cyroza.aftersale.ui.adapter.OrderViewPagerAdapter
import com.cyroza.aftersale.ui.fragment.OrderListFragment
import com.cyroza.core.data.manager.RxBusManager
import com.cyroza.core.ui.BaseActivity
import com.cyroza.core.ui.mvpbase.BaseModel
import com.cyroza.core.utils.Logger
import com.cyroza.core.utils.helper.ResHelper
import kotlinx.android.synthetic.main.act_order_list.*

class OrderListActivity : BaseActivity<BaseModel>() {
    companion object {
        private const val PARAMS_SATE = "params_state"
        /**
         * These values are used directly as page indexes, so each one maps to the entry at that
         * position in getOrderStateList; for example, STATE_INSTALLING 2 maps to "INSTALLING".
         */
        const val STATE_ALL = 0
        const val STATE_PREPARE_INSTALL = 1
        const val STATE_INSTALLING = 2
        const val STATE_REPLY = 3
        const val STATE_COMPLETED = 4
        const val STATE_REVIEW = 5
        const val STATE_CANCEL = 6
        fun launch(context: Context, state: Int) {
            val intent = Intent(context, OrderListActivity::class.java)
            intent.putExtra(PARAMS_SATE, state)
            context.startActivity(intent)
        }
    }

    private lateinit var mViewPagerAdapter: OrderViewPagerAdapter
    private lateinit var mOrderTitleAdapter: OrderTitleAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_order_list)
        initView()
    }

    // Results are forwarded only to the fragment on the page currently shown, looked up by
    // navigate_view_pager.currentItem.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragment: Fragment =
            mViewPagerAdapter.getItem(navigate_view_pager.currentItem)
        fragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onToolbarMenuItemClick(item: MenuItem) {
        when (item.itemId) {
            R.id.action_search -> OrderSearchActivity.launch(this)
        }
    }

    private fun initView() {
        mToolbarLayout.setTitle(R.string.my_order)
        mToolbarLayout.inflateMenu(R.menu.order_search)
        //viewPager
        mViewPagerAdapter = OrderViewPagerAdapter(supportFragmentManager)
        // Title texts come from a string array resource, while page states come from
        // getOrderStateList; titles and pages are matched by position.
        var stateList = resources.getStringArray(R.array.order_state_array).toMutableList()
        //titleList
        mOrderTitleAdapter = OrderTitleAdapter()
        mOrderTitleAdapter.setOnItemClickListener(mOnItemClickListener)
        mOrderTitleAdapter.setData(stateList)
        // 设置recyclerView
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        title_recycler_view.layoutManager = layoutManager
        title_recycler_view.adapter = mOrderTitleAdapter
        navigate_view_pager.addOnPageChangeListener(mOnPageChangeListener)
        // A limit of 7 pages on each side covers all eight entries of getOrderStateList from any
        // selected page.
        navigate_view_pager.offscreenPageLimit = 7
        mViewPagerAdapter.setData(getOrderStateList())
        navigate_view_pager.adapter = mViewPagerAdapter
        // A missing extra falls back to STATE_ALL, which is page 0, and setCurrentItem with false
        // jumps there without animation.
        val currentState = intent.getIntExtra(PARAMS_SATE, STATE_ALL)
        navigate_view_pager.setCurrentItem(currentState, false)

        // 接收刷新事件：已在该页则刷新，否则切换到该页
        RxBusManager.register(this, "order_refresh", Int::class.java)
            .subscribe {
                // The event carries a page index. Posting 2 while page 2 is shown refreshes that
                // fragment, while posting 2 from page 0 only switches to page 2.
                if (navigate_view_pager.currentItem == it) {
                    val fragment: OrderListFragment =
                        mViewPagerAdapter.getItem(it)
                    fragment.refresh()
                } else {
                    navigate_view_pager.currentItem = it
                }
            }
        // 接收无法服务事件：从待安装列表移除该单，并跳转到第5页
        RxBusManager.register(this, "cannot_service", String::class.java)
            .subscribe(
                { params ->
                    val fragment: OrderListFragment =
                        mViewPagerAdapter.getItem(STATE_PREPARE_INSTALL)
                    // The String payload is handed to removeItem on page 1, STATE_PREPARE_INSTALL,
                    // whose state is "WORKER_ACCEPT".
                    fragment.removeItem(params)
                    // Page 5 holds "CANCEL_NOT_INSTALL" in getOrderStateList. It is refreshed here
                    // only when its isInit flag is false, and it is then shown without animation.
                    if (!mViewPagerAdapter.getItem(5).isInit) {
                        mViewPagerAdapter.getItem(5).refresh()
                    }
                    navigate_view_pager.setCurrentItem(5, false)
                }
            ) { e: Throwable? -> Logger.e(e) }
    }

    private val  mOnItemClickListener: OrderTitleAdapter.OnItemClickListener = object :
        OrderTitleAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            // Centres the tapped title first. onPageSelected then marks it as selected if the page
            // actually changes.
            invalidateRecyclerView(position)
            navigate_view_pager.setCurrentItem(position, false)
        }
    }

    private fun getOrderStateList(): MutableList<String> {
        val orderState = ArrayList<String>()
        // An empty state string stands for the "all" page at index 0.
        orderState.add("")
        orderState.add("WORKER_ACCEPT")
        orderState.add("INSTALLING")
        orderState.add("EVALUATE_FINISH")
        orderState.add("RECEIPT_FINISH")
        orderState.add("CANCEL_NOT_INSTALL")
        orderState.add("CANCEL")
        orderState.add("HISTORY")
        return orderState
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    private val mOnPageChangeListener: ViewPager.OnPageChangeListener =
        object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                mOrderTitleAdapter.setSelected(position)
                invalidateRecyclerView(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        }

    private fun invalidateRecyclerView(position: Int) {
        // Only title views currently attached to the RecyclerView are scanned, matching each
        // view's Int tag against position; views with a null tag are skipped.
        val childCount: Int = title_recycler_view.childCount // 可见Item数量
        var left = 0 // 获取child相对于parent的位置
        var width = 0 // childWidth  获取child的大小
        var found = false
        if (childCount > 0) {
            var afterDo = 0
            do {
                val child: View = title_recycler_view.getChildAt(afterDo)
                val tag = child.tag as Int?
                if (tag != null && tag == position) {
                    left = child.left
                    width = child.width
                    found = true
                }
            } while (++afterDo < childCount)
        }
        // 使选中项在屏幕中居中
        if (!found) {
            // When the title isn't attached, scrollToPosition only brings it into view, without
            // centring.
            title_recycler_view.scrollToPosition(position)
        } else {
            // For a 1080px screen and a title 200px wide at left 700: scrollX = 700 - (1080 - 200)
            // / 2 = 260. Scrolling by 260 moves the title's left edge to 440, so its centre sits
            // at 540.
            val scrollX = left - (ResHelper.getScreenWidth() - width) / 2
            title_recycler_view.scrollBy(scrollX, 0)
        }
        // Rebinds every title so the selection set by setSelected is drawn.
        mOrderTitleAdapter.notifyDataSetChanged()
    }
}
