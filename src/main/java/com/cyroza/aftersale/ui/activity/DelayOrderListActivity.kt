/*
 * Shows orders in four tabs: a horizontal title strip above a ViewPager whose pages are built from
 * the state codes in getOrderStateList. The two stay in step. A title tap moves the pager, a page
 * change marks that title as selected, and both re-centre the strip. The first page comes from the
 * intent extra. RxBus events can switch pages later: "order_refresh" carries a page index, and
 * "cannot_service" posts refreshes for pages 1 and 3 and then jumps to page 3.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cyroza.aftersale.R
import com.cyroza.aftersale.presenter.EmptyPresenter
import com.cyroza.aftersale.ui.adapter.DelayOrderViewPagerAdapter
import com.cyroza.aftersale.ui.adapter.OrderTitleAdapter
import com.cyroza.core.data.manager.RxBusManager
import com.cyroza.core.ui.mvpbase.BaseAppActivity
import com.cyroza.core.utils.Logger
import com.cyroza.core.utils.helper.ResHelper
import kotlinx.android.synthetic.main.activity_delay_order_list.*

class DelayOrderListActivity : BaseAppActivity<EmptyPresenter>() {

  private lateinit var mViewPagerAdapter: DelayOrderViewPagerAdapter
  private lateinit var mOrderTitleAdapter: OrderTitleAdapter

  // The strip is centred first, and the pager then switches without animation. When the page
  // actually changes, onPageSelected updates the selected title.
  private val mOnItemClickListener = object : OrderTitleAdapter.OnItemClickListener {
    override fun onItemClick(view: View, position: Int) {
      invalidateRecyclerView(position)
      navigate_view_pager.setCurrentItem(position, false)
    }
  }

  private val mOnPageChangeListener = object : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int) {

    }

    // A swipe marks the matching title as selected before centring the strip on it.
    override fun onPageSelected(position: Int) {
      mOrderTitleAdapter.setSelected(position)
      invalidateRecyclerView(position)
    }
  }

  override fun isSwipeBackEnabled(): Boolean {
    return false
  }

  override fun onToolbarMenuItemClick(item: MenuItem) {
    if (item.itemId == R.id.action_search) {
      DelayOrderSearchActivity.launch(this)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_delay_order_list)
    mToolbarLayout.setTitle(R.string.my_delay_order)
    mToolbarLayout.inflateMenu(R.menu.order_search)
    mViewPagerAdapter = DelayOrderViewPagerAdapter(supportFragmentManager)
    // Titles and pages share one position index, so entry i of this array labels the page built
    // from entry i of getOrderStateList.
    val titles = resources.getStringArray(R.array.delay_order_state_array).toList()
    mOrderTitleAdapter = OrderTitleAdapter()
    mOrderTitleAdapter.setOnItemClickListener(mOnItemClickListener)
    mOrderTitleAdapter.setData(titles)
    title_recycler_view.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
    title_recycler_view.adapter = mOrderTitleAdapter
    navigate_view_pager.addOnPageChangeListener(mOnPageChangeListener)
    // With four pages, a limit of 4 keeps every page fragment alive while switching tabs.
    navigate_view_pager.offscreenPageLimit = 4
    mViewPagerAdapter.setData(getOrderStateList())
    navigate_view_pager.adapter = mViewPagerAdapter
    // When the extra is missing, the list opens on STATE_ALL (page 0). The STATE_ constants are
    // used directly as page indices.
    val currentPage = intent.getIntExtra(PARAMS_SATE, STATE_ALL)
    navigate_view_pager.setCurrentItem(currentPage, false)
    // The posted Int is taken as a page index and applied with the default page-change animation.
    RxBusManager.register<Int>(this, "order_refresh", Int::class.java)
      .subscribe { position ->
        navigate_view_pager.currentItem = position
      }
    RxBusManager.register<String>(this, "cannot_service", String::class.java)
      .subscribe({
        // Positions 1 and 3 are STATE_UN_RECEIPT and STATE_CANCEL. After asking both to refresh,
        // the activity shows page 3 without animation.
        RxBusManager.post("order_refresh", 1)
        RxBusManager.post("order_refresh", 3)
        navigate_view_pager.setCurrentItem(3, false)
      }, { error ->
        Logger.e(error)
      })
  }

  // Index 0 holds an empty state, which lines up with STATE_ALL. The other entries line up with
  // STATE_UN_RECEIPT, STATE_FINISH and STATE_CANCEL.
  private fun getOrderStateList(): List<String> {
    val states = java.util.ArrayList<String>()
    states.add("")
    states.add("WORKER_ASSIGNED")
    states.add("FINISH")
    states.add("CANCEL")
    return states
  }

  // Only attached children are scanned, and each child's tag must be an Int position. If the
  // target title is not attached, left and width stay 0, so the strip scrolls back by half a
  // screen width.
  private fun invalidateRecyclerView(position: Int) {
    val childCount = title_recycler_view.childCount
    var left = 0
    var width = 0
    var i = 0
    while (i < childCount) {
      val child = title_recycler_view.getChildAt(i)
      if (child.tag as Int == position) {
        left = child.left
        width = child.width
      }
      ++i
    }
    // This scrolls the child so it sits centred on screen. For a 1080 px screen and a child at
    // left 700 with width 200, offX = 700 - (1080 - 200) / 2 = 260.
    val offX = left - (ResHelper.getScreenWidth() - width) / 2
    title_recycler_view.scrollBy(offX, 0)
    // Rebinds every title so the selected state set through setSelected is drawn.
    mOrderTitleAdapter.notifyDataSetChanged()
  }

  companion object {
    private const val PARAMS_SATE = "params_state"

    @kotlin.jvm.JvmStatic
    fun launch(context: Context, state: Int) {
      val intent = Intent(context, DelayOrderListActivity::class.java)
      intent.putExtra(PARAMS_SATE, state)
      context.startActivity(intent)
    }

    const val STATE_ALL = 0
    const val STATE_UN_RECEIPT = 1
    const val STATE_FINISH = 2
    const val STATE_CANCEL = 3
  }
}
