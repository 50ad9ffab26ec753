/*
 * Builds a three-tab pager of the waiting, grab and timeout order lists. The tab layout and the
 * ViewPager are linked both ways through a page-change listener and a tab-selected listener.
 * Counts for the waiting and grab lists arrive on the RxBus and are cached in two fields. Every
 * change republishes their sum.
 */
package com.cyroza.aftersale.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.FragmentInfo
import com.cyroza.aftersale.presenter.EmptyPresenter
import com.cyroza.aftersale.ui.adapter.CommonPagerAdapter
import com.cyroza.aftersale.ui.adapter.TabSelectedAdapter
import com.cyroza.core.data.manager.RxBusManager
import com.cyroza.core.ui.mvpbase.BaseAppFragment
import com.cyroza.core.utils.Logger
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.frg_unhandler_order.*
import rx.android.schedulers.AndroidSchedulers

/**
 * 未处理工单：待接单、抢单、超时单三页；待接单数与抢单数之和作为 "all_un_handle_num" 发出
 */
class UnHandlerOrderFragment : BaseAppFragment<EmptyPresenter>() {
    /**
     * Both counts start at 0, so the first event posts only that list's number until the other
     * list reports.
     */
    private var mWaitAcceptNum = 0
    private var mGrabNum = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.frg_unhandler_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pager = CommonPagerAdapter(childFragmentManager)
        // Each entry adds one custom tab view and one page in the same order, so a tab's index
        // equals its page's index.
        for (info in arrayOf(
            FragmentInfo(R.string.un_handler_wait_accept, -1, WaitAcceptOrderFragment()),
            FragmentInfo(R.string.un_handler_grab, -1, RobOrderFragment()),
            FragmentInfo(R.string.un_handler_time_out, -1, TimeoutOrderFragment())
        )) {
            // Inflated with no parent, so the root layout params from vw_tab_item are not applied.
            val tabItem = layoutInflater.inflate(R.layout.vw_tab_item, null, false) as TextView
            tabItem.setText(info.titleRes)
            un_handler_tab_layout.addTab(un_handler_tab_layout.newTab().setCustomView(tabItem))
            pager.addData(info.fragment)
        }
        un_handler_view_pager.adapter = pager
        // A limit of 2 keeps every other page of the three alive, so no page is destroyed when
        // switching.
        un_handler_view_pager.offscreenPageLimit = 2
        // Swipes move the tab indicator. The tab listener below moves the pager when a tab is
        // tapped, without a smooth scroll.
        un_handler_view_pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(un_handler_tab_layout))
        un_handler_tab_layout.addOnTabSelectedListener(object : TabSelectedAdapter() {
            override fun onTabSelected(tab: TabLayout.Tab) {
                un_handler_view_pager.setCurrentItem(tab.position, false)
            }
        })

        // Each count event replaces its cached value on the main thread and republishes the total.
        RxBusManager.register(this, "wait_accept_order_num", Int::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mWaitAcceptNum = it
                postAllNum()
            }, { Logger.e(it) })
        RxBusManager.register(this, "grab_order_num", Int::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mGrabNum = it
                postAllNum()
            }, { Logger.e(it) })
    }

    private fun postAllNum() {
        // Timeout orders are not counted; for example, 3 waiting plus 5 grab posts 8.
        RxBusManager.post("all_un_handle_num", mWaitAcceptNum + mGrabNum)
    }
}
