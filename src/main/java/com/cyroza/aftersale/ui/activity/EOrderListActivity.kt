/*
 * Shows the rebate orders as four tabs, with one EOrderListFragment per order state, and keeps a
 * TabLayout and a ViewPager in step in both directions. initView builds the tabs and the pager
 * pages from getFragments in the same order. Because of that, the tab index, the page index and
 * the STATE_ constants all match, so a state passed to launch is used directly as the page to
 * open. registerEvent listens on RxBusManager: "pay_success" and "e_order_cancel" each repost
 * "order_refresh" with the current page index, and "order_refresh" moves the pager to that page.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.FragmentInfo
import com.cyroza.aftersale.ui.adapter.CommonPagerAdapter
import com.cyroza.aftersale.ui.adapter.TabSelectedAdapter
import com.cyroza.aftersale.ui.fragment.EOrderListFragment
import com.cyroza.core.data.manager.RxBusManager
import com.cyroza.core.ui.BaseActivity
import com.cyroza.core.ui.mvpbase.BaseModel
import com.cyroza.core.utils.Logger
import com.cyroza.core.utils.helper.ResHelper
import com.cyroza.core.utils.helper.ViewUtils
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.act_e_order_list.*

/**
 * E返利订单列表
 */
class EOrderListActivity : BaseActivity<BaseModel>(){

    // These values also serve as page indices, because getFragments lists the fragments in this
    // same order; reordering either one breaks launch(context, state).
    companion object{
        const val STATE_ALL = 0 //全部
        const val STATE_E_NOT_PAY = 1 //未付款
        const val STATE_COMPLETE = 2 //已完成
        const val STATE_CANCEL = 3 //已取消

        private const val PARAMS_SATE = "params_state"

        /**
         * With no state extra, initView falls back to STATE_ALL and opens the first tab.
         */
        fun launch(context: Context) {
            val intent = Intent(context, EOrderListActivity::class.java)
            context.startActivity(intent)
        }
        fun launch(context: Context,state : Int) {
            val intent = Intent(context, EOrderListActivity::class.java)
            intent.putExtra(PARAMS_SATE,state)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_e_order_list)

        initView()
        registerEvent()
    }

    private fun initView() {
        mToolbarLayout.setTitle(R.string.e_rebate_order)
        val layoutInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val fragmentPager = getFragments()
        val pager = CommonPagerAdapter(supportFragmentManager)
        for (info in fragmentPager) {
            // Each tab is a custom TextView inflated without a parent, so only the tab it is set
            // on holds it.
            val tabItem = layoutInflater.inflate(R.layout.vw_tab_item, null, false) as TextView
            tabItem.setText(info.titleRes)
            vw_tab_layout.addTab(vw_tab_layout.newTab().setCustomView(tabItem))
            pager.addData(info.fragment)
        }
        //设置居中时的间隔
        val tabAt = vw_tab_layout.getTabAt(1)?.customView as TextView?
        val padding = tabAt?.paint?.measureText(tabAt.text.toString())?:0f
        // Half of the space each tab has left beside the second tab's text width. For example, a
        // 1080 px screen with 4 tabs and 120 px of text gives (270 - 120) / 2 = 75 px.
        val gap : Int = ((ResHelper.getScreenWidth()/vw_tab_layout.tabCount -padding)/2).toInt()
        // Posted so that it runs after the tab layout has been laid out; the gap is converted with
        // px2dip and reduced by 10.
        vw_tab_layout.post(Runnable {
            ViewUtils.setUpIndicatorWidth(vw_tab_layout, ResHelper.px2dip(gap)-10 )
        })
        //针对Google 控件嵌套 Viewpager
        navigate_view_pager.adapter = pager
        // With four pages, a limit of 3 on each side keeps every page's fragment alive once it has
        // been created.
        navigate_view_pager.offscreenPageLimit = 3
        // This listener moves the tabs when the user swipes, and mOnTabSelectedListener moves the
        // pager when a tab is tapped; together they sync both ways.
        navigate_view_pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(vw_tab_layout))
        vw_tab_layout.addOnTabSelectedListener(mOnTabSelectedListener)
        val state = intent.getIntExtra(PARAMS_SATE,STATE_ALL)
        navigate_view_pager.setCurrentItem(state,false)
    }

    private fun registerEvent(){
        // The event carries a page index, and a null falls back to page 0; this listener only
        // moves the pager.
        RxBusManager.register<Int>(this,"order_refresh", Int::class.java).subscribe {
            navigate_view_pager?.setCurrentItem(it?:0)
        }
        RxBusManager.register<String>(
            this,
            "pay_success",
            String::class.java
        ).subscribe({
            // Reposts the page that is open now, so every "order_refresh" listener, including this
            // activity's, gets the current tab.
            RxBusManager.post("order_refresh", getCurrentTabIndex())
        }, {
            Logger.e(it)
        })
        RxBusManager.register<String>(
            this,
            "e_order_cancel",
            String::class.java
        ).subscribe({
            RxBusManager.post("order_refresh", getCurrentTabIndex())
        }, {
            Logger.e(it)
        })
    }

    private fun getCurrentTabIndex() : Int{
        // Falls back to STATE_ALL (page 0) when the pager view is not available.
        return navigate_view_pager?.currentItem?:STATE_ALL
    }

    // The second argument to newInstance is the state that matches the page position; the first is
    // the filter string, which is empty for the all-orders page.
    private fun getFragments() = arrayOf(
        FragmentInfo(R.string.order_all, -1, EOrderListFragment.newInstance("",STATE_ALL)),
        FragmentInfo(R.string.receive_money_standby, -1, EOrderListFragment.newInstance("RECEIVE",STATE_E_NOT_PAY)),
        FragmentInfo(R.string.order_complete, -1, EOrderListFragment.newInstance("CHARGE_FINISH",STATE_COMPLETE)),
        FragmentInfo(R.string.order_cancel, -1, EOrderListFragment.newInstance("CANCEL",STATE_CANCEL))
    )

    // A property initializer, so it is set at construction, before onCreate calls initView and
    // registers it.
    private val mOnTabSelectedListener: TabLayout.OnTabSelectedListener = object : TabSelectedAdapter() {
        override fun onTabSelected(tab: TabLayout.Tab) {
            navigate_view_pager.setCurrentItem(tab.position, false)
        }
    }
}
