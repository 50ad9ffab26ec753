/*
 * Runs the home screen. It shows the logged-in user's avatar and name and the newest notice title,
 * and its entry tiles open order lists, web pages or the scanner. On view creation it wires every
 * tile to one click handler, asks the presenter to initialise and fetch config, then subscribes to
 * the notice feed. Web tiles, and the scan-result flow, first copy the login token into a cookie
 * for the target URL so the page can read it. Scanning is a round trip: the scanner starts with a
 * request code, and its result returns through onActivityResult.
 */
package com.cyroza.aftersale.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.NoticeMessage
import com.cyroza.aftersale.bean.User
import com.cyroza.aftersale.constants.ApiConstant
import com.cyroza.aftersale.iviewcall.IHomeView
import com.cyroza.aftersale.model.LoginManager
import com.cyroza.aftersale.model.NoticeMessageModel
import com.cyroza.aftersale.presenter.HomePresenter
import com.cyroza.aftersale.ui.activity.CleanWebActivity
import com.cyroza.aftersale.ui.activity.DelayOrderListActivity
import com.cyroza.aftersale.ui.activity.EOrderListActivity
import com.cyroza.aftersale.ui.activity.NoticeMessageListActivity
import com.cyroza.aftersale.ui.activity.OrderListActivity
import com.cyroza.aftersale.ui.activity.RecoveryWebActivity
import com.cyroza.aftersale.ui.activity.RepairWebActivity
import com.cyroza.aftersale.ui.activity.ScanActivity
import com.cyroza.aftersale.ui.activity.WebActivity
import com.cyroza.core.ui.mvpbase.BaseAppFragment
import com.cyroza.core.utils.Logger
import com.cyroza.core.utils.PixelUtil
import com.cyroza.core.utils.ValidateUtil
import com.cyroza.core.utils.helper.ViewUtils
import kotlinx.android.synthetic.main.fragment_home.*

/**
 * 扫码下单请求码
 * */
private const val REQUEST_CODE_ORDER = 201

class HomeFragment : BaseAppFragment<HomePresenter>(), IHomeView, View.OnClickListener {

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        // The presenter gets this view before onViewCreated calls init, so IHomeView callbacks
        // such as updateUI have a target.
        mPresenter.setIView(this)
        return view
    }

    override fun initView(view: View) {
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached here, not in createView, because the synthetic view references
        // resolve against the fragment's view once it exists.
        initClick()
        mPresenter.init()
        mPresenter.requestConfig()
        getNoticeMessage()
    }

    private fun initClick() {
        vw_tab_install.setOnClickListener(this)
        add_value_layout.setOnClickListener(this)
        vw_tab_repair.setOnClickListener(this)
        tv_notice.setOnClickListener(this)
        vw_tab_e_rebate.setOnClickListener(this)
        vw_tab_clean.setOnClickListener(this)
        vw_tab_sale.setOnClickListener(this)
        vw_tab_recovery.setOnClickListener(this)
        scan_code_order.setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All three checks must pass, so a cancelled scan, a result without data or another
        // request's result is ignored.
        if(resultCode == Activity.RESULT_OK && data != null && requestCode == REQUEST_CODE_ORDER) {
            val orderId = data.getStringExtra("result")
            // The scanned text becomes the orderId query parameter of the scan-order page.
            val url = "${ApiConstant.URL_SCAN_CODE_ORDER}?orderId=$orderId"
            val token = LoginManager.getInstance().token
            if(!token.isNullOrEmpty()){
                // The cookie is keyed to the base URL without the query, and it is skipped when
                // there is no token.
                android.webkit.CookieManager.getInstance().setCookie(ApiConstant.URL_SCAN_CODE_ORDER, "token="+token)
            }
            // requireActivity throws when the fragment is detached, so the launch is guarded by
            // isAdded.
            if(isAdded){
                WebActivity.launch(requireActivity(), url, true)
            }
        }

    }

    /**
     * 更新用户信息
     */
    override fun updateUI(user: User) {
        // The ring width is given as 2dp converted to pixels, so it looks the same across screen
        // densities.
        ViewUtils.showRingAvatar(mContext, avatar_iv, user.pictureUrl, PixelUtil.dp2px(2f), 0f,
                0x4dffffff)
        name_tv.text = user.employeeName

    }

    /**
     * 获取消息通知
     */
    private fun getNoticeMessage() {
        // Failures go to onError, which only logs, so the notice view keeps its layout state.
        addSubscription(NoticeMessageModel().refresh().subscribe({ onNoticeMessageNext(it) }, { onError(it) }))
    }

    private fun onNoticeMessageNext(list: List<NoticeMessage>?) {
        // Only the first notice's title is shown. When the list is empty or null, nothing changes.
        // The non-null assertion relies on isValidate rejecting null.
        if (ValidateUtil.isValidate(list)) {
            tv_notice.visibility = View.VISIBLE
            tv_notice.text = list!![0].notificationTitle
        }
    }

    private fun onError(throwable: Throwable) {
        Logger.e(throwable)
    }

    override fun onClick(v: View) {
        //获取token，通过cookie给到h5页面
        val token = LoginManager.getInstance().token
        // The token is read once per click. Only the repair, clean and recovery tiles write it as
        // a cookie, and each only when it is non-empty.
        when (v.id) {
        //扫一扫下单
            R.id.scan_code_order -> {
                // The result comes back through onActivityResult under REQUEST_CODE_ORDER.
                ScanActivity.launch(requireActivity(), REQUEST_CODE_ORDER)
            }
        //电话单
            R.id.vw_tab_repair -> {
                if(!token.isNullOrEmpty())
                   android.webkit.CookieManager.getInstance().setCookie(ApiConstant.URL_PHONE_ORDER, "token="+token)
                RepairWebActivity.launch(requireActivity(), ApiConstant.URL_PHONE_ORDER, true)
            }
        //售后下单
            R.id.vw_tab_install -> {
                OrderListActivity.launch(requireActivity(), OrderListActivity.STATE_ALL)
            }
        //延保
            R.id.add_value_layout -> {
                DelayOrderListActivity.launch(requireActivity(), DelayOrderListActivity.STATE_ALL)

            }
        //代清洗
            R.id.vw_tab_clean -> {
                if(!token.isNullOrEmpty())
                   android.webkit.CookieManager.getInstance().setCookie(ApiConstant.URL_CLEAN, "token="+token)

                CleanWebActivity.launch(requireActivity(), ApiConstant.URL_CLEAN, true)
            }
        //代维护
            R.id.vw_tab_sale -> {
                // This tile sets no cookie and calls WebActivity.launch without the third argument
                // that the other web launches pass.
                WebActivity.launch(requireActivity(), ApiConstant.URL_GOME_GJ)
            }
        //代以旧换新
            R.id.vw_tab_e_rebate -> {
                EOrderListActivity.launch(requireActivity())
            }
        //代回收
            R.id.vw_tab_recovery -> {
                if(!token.isNullOrEmpty())
                    android.webkit.CookieManager.getInstance().setCookie(ApiConstant.URL_RECOVERY, "token="+token)
                RecoveryWebActivity.launch(requireActivity(), ApiConstant.URL_RECOVERY, true)
            }
        //消息通知
            R.id.tv_notice -> {
                NoticeMessageListActivity.launch(requireActivity())
            }
        }
    }

}
