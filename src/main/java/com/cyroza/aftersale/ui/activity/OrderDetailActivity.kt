/*
 * Shows one install order's details, including its driver's position on a map, and keeps the
 * screen in step with the presenter's callbacks. onCreate binds the presenter, and initView then
 * asks it for the order detail and the driver location. The presenter answers through
 * loadComplete, which hands the data to refreshUI to fill every section, and through
 * onLocationLoadCompleted, which starts a reverse geocode whose result onGetReverseGeoCodeResult
 * turns into a map marker. Three fields carry state between these steps: the customer phone for
 * the dial button, the order type from the launch intent, and the driver coordinates used for the
 * marker.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.donkingliang.labels.LabelsView
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.OrderDetailInfo
import com.cyroza.aftersale.iviewcall.IOrderDetailView
import com.cyroza.aftersale.presenter.OrderDetailPresenter
import com.cyroza.aftersale.ui.adapter.GoodsInfoPagerAdapter
import com.cyroza.aftersale.ui.adapter.InstallcConditionPicAdapter
import com.cyroza.aftersale.ui.adapter.TabSelectedAdapter
import com.cyroza.aftersale.ui.view.FullyGridLayoutManager
import com.cyroza.aftersale.ui.view.GuideDialog
import com.cyroza.aftersale.ui.view.WrapContentHeightViewPager
import com.cyroza.aftersale.utils.AppUtil
import com.cyroza.core.AppContextManager
import com.cyroza.core.utils.NumberUtil
import com.cyroza.core.utils.PreferenceUtil
import com.cyroza.core.utils.helper.ViewUtils
import com.google.android.material.tabs.TabLayout

class OrderDetailActivity : BaseOrderDetailActivity<OrderDetailPresenter>(), IOrderDetailView {
    /**
     * Moves the pager to the tapped tab with a smooth scroll. Together with the
     * TabLayoutOnPageChangeListener added in refreshUI, this keeps tabs and pages in step both
     * ways.
     */
    private val mOnTabSelectedListener = object : TabSelectedAdapter() {
        override fun onTabSelected(tab: TabLayout.Tab) {
            findViewById<WrapContentHeightViewPager>(R.id.goods_info_view_pager).setCurrentItem(tab.position, true)
        }
    }
    /**
     * Set from the loaded order in refreshUI. The dial listener reads it only when tapped, so it
     * always dials the most recently loaded number.
     */
    private var mCustomerPhone: String? = null
    /**
     * Holds TYPE_NORMAL or TYPE_SECRET from the launch intent. refreshUI enables dialing only for
     * TYPE_NORMAL.
     */
    private var mOrderType = 0
    /**
     * Set in onLocationLoadCompleted before the reverse geocode starts, then read in
     * onGetReverseGeoCodeResult as the marker position.
     */
    private var mDriverLatLng: LatLng? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_order_detail)
        // The view must be attached before initView, because initView issues the requests whose
        // results come back to this activity.
        mPresenter.setIView(this)
        initView()
    }

    override fun initView() {
        super.initView()
        mToolbarLayout.setTitle(R.string.order_detail)
        // getStringExtra gives null when the extra is absent, and that value goes to both requests
        // unchanged.
        val orderId = intent.getStringExtra("orderId")
        // The history flag reaches the presenter before either request is issued.
        mPresenter.setHistory(intent.getBooleanExtra(KEY_HISTORY, false))
        mPresenter.getOrderDetail(orderId)
        mPresenter.getDriverLocation(orderId)
        mOrderType = intent.getIntExtra("type", TYPE_NORMAL)
        findViewById<TextView>(R.id.tv_phone).setOnClickListener {
            // ACTION_DIAL only opens the dialer with the number filled in; it places no call by
            // itself.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mCustomerPhone))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    /**
     * Gives the base class a pair of city (from the booking) and street address (from the install
     * order). Returns null while no detail has loaded or when the order has no booking.
     */
    override fun getAddress(): Array<String>? {
        val data: OrderDetailInfo? = mPresenter.getOrderDetailInfo()
        if (data?.book != null) {
            val bookCity = data.book.addrCity
            val bookAddress = data.insOrder.customerAddr
            return arrayOf(bookCity, bookAddress)
        }
        return null
    }


    override fun loadComplete(data: OrderDetailInfo?) {
        refreshUI(data)
    }

    /**
     * Expects index 0 to be latitude and index 1 longitude, both non-null; the !! operators throw
     * otherwise. A null list is ignored, leaving any earlier coordinates in place.
     */
    override fun onLocationLoadCompleted(location: List<Double?>?) {
        if (location == null) return
        mDriverLatLng = LatLng(location[0]!!, location[1]!!)
        mGeoCoder.reverseGeoCode(ReverseGeoCodeOption().location(mDriverLatLng))
    }

    /**
     * showContentView and geoCode run even when the data is null; only the section filling below
     * needs the order.
     */
    fun refreshUI(orderDetailInfo: OrderDetailInfo?) {
        showContentView()
        geoCode()
        orderDetailInfo ?: return
        // Delivery-with-install orders get their own number label and icon, a one-time guide
        // dialog and a handshake status icon; other orders only get the plain number label and
        // install icon.
        if (orderDetailInfo.insOrder.deliverInstall) {
            findViewById<TextView>(R.id.install_order_no)
                .text = AppContextManager.gContext.getString(R.string.deliver_install_num, orderDetailInfo.insOrder.insOrderId)
            findViewById<TextView>(R.id.install_order_no).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_deliver_install, 0, 0, 0)

            //展示司机引导弹窗
            if (PreferenceUtil.getBoolean("SendDetailDialogShow", true)) {
                // The preference defaults to true and turns false on dismiss, so the guide keeps
                // appearing until the user dismisses it once.
                val dialog = GuideDialog()
                dialog.setRes(R.drawable.img_driver)
                        .setOndismissListener {
                            PreferenceUtil.putBoolean("SendDetailDialogShow", false)
                        }
                dialog.show(supportFragmentManager, "SendDetailDialog")
            }
            //设置订单状态的icon
            val drawable = AppContextManager.gContext.resources.getDrawable(R.drawable.ic_shake_hands)
            findViewById<TextView>(R.id.tv_order_status).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        } else {
            findViewById<TextView>(R.id.install_order_no).text = getString(R.string.order_num, orderDetailInfo.insOrder.insOrderId)
            findViewById<TextView>(R.id.install_order_no).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_install, 0, 0, 0)
        }

        // The enum constant's name is mapped to display text by getOrderState; unknown states show
        // as empty.
        findViewById<TextView>(R.id.tv_order_status).text = getOrderState(orderDetailInfo.insOrder.orderState.name)
        findViewById<TextView>(R.id.tv_user_name).text = orderDetailInfo.insOrder.customerName
        findViewById<TextView>(R.id.tv_phone).text = orderDetailInfo.insOrder.customerPhone
        // Fills in missing booking times in place on the order object, so an empty range reads as
        // the whole day. For example, a start day D with both times empty prints "D
        // 00:00:00~23:59:59".
        if (orderDetailInfo.book != null && TextUtils.isEmpty(orderDetailInfo.book.bookTimeStart)) {
            orderDetailInfo.book.bookTimeStart = "00:00:00"
        }
        if (orderDetailInfo.book != null && TextUtils.isEmpty(orderDetailInfo.book.bookTimeEnd)) {
            orderDetailInfo.book.bookTimeEnd = "23:59:59"
        }
        // A non-empty remark is shown read-only in the disabled EditText; otherwise the whole
        // remark container is hidden.
        if (orderDetailInfo.insOrder != null && !TextUtils.isEmpty(orderDetailInfo.insOrder.remark)) {
            findViewById<EditText>(R.id.et_remark).visibility = View.VISIBLE
            findViewById<EditText>(R.id.et_remark).isEnabled = false
            findViewById<EditText>(R.id.et_remark).setText(orderDetailInfo.insOrder.remark)
        } else {
            findViewById<RelativeLayout>(R.id.remark_container).visibility = View.GONE
        }

        if (orderDetailInfo.book != null) {
            findViewById<TextView>(R.id.tv_book_time).text = String.format("预约时间：%s %s~%s", orderDetailInfo.book.bookDayStart, orderDetailInfo.book.bookTimeStart, orderDetailInfo.book.bookTimeEnd)
        }

        findViewById<TextView>(R.id.tv_address).text = getString(R.string.contact_address, orderDetailInfo.insOrder.customerAddr)
        // Shows a placeholder meaning "no card number" when vipCardNo is null or empty.
        findViewById<TextView>(R.id.tv_vip_card).text = "示例会员卡：" + (if (TextUtils.isEmpty(orderDetailInfo.insOrder.vipCardNo)) "暂无卡号" else orderDetailInfo.insOrder.vipCardNo)
        mCustomerPhone = orderDetailInfo.insOrder.customerPhone
        // Dialing is enabled only when the presenter accepts the number and the order was opened
        // as TYPE_NORMAL. Secret orders always get the disabled call icon and a non-clickable
        // view.
        if (mPresenter.isPhoneValid(mCustomerPhone) && mOrderType == TYPE_NORMAL) {
            findViewById<TextView>(R.id.tv_phone).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.ic_phone), null)
            findViewById<TextView>(R.id.tv_phone).isClickable = true
        } else {
            findViewById<TextView>(R.id.tv_phone).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.ic_call_dis), null)
            findViewById<TextView>(R.id.tv_phone).isClickable = false
        }

        // Tab captions: goods information, and delivery driver information.
        val tabTitles = arrayOf("商品信息", "配送司机信息")
        val context: Context = this
        val layoutInflater = LayoutInflater.from(context)
        // Pages are inflated without a parent because the pager adapter attaches them. Page 0 is
        // always the goods view; the driver view becomes page 1 only in the tabbed branch below,
        // which matches the tab positions.
        val goodInfo = layoutInflater.inflate(R.layout.view_order_detail_product, null, false)
        val driverInfoView = layoutInflater.inflate(R.layout.vw_deliver_info, null, false)
        val goodsInfoPagerAdapter = GoodsInfoPagerAdapter()
        val views: MutableList<View> = ArrayList()
        views.add(goodInfo)
        // An empty name is passed to AppUtil.isChannel when the channel order or its type is
        // missing.
        val channelOrderTypeName = if (orderDetailInfo.channelOrder != null && orderDetailInfo.channelOrder.orderType != null) {
            orderDetailInfo.channelOrder.orderType.name
        } else {
            ""
        }

        // An order with a null origin never counts as a channel order.
        val isChannel = orderDetailInfo.insOrder.origin != null && AppUtil.isChannel(orderDetailInfo.insOrder.origin.name, channelOrderTypeName)
        //非渠道订单且 deliverInstall 为 true 时，组装商品信息和配送司机信息的 tab
        if (orderDetailInfo.insOrder.deliverInstall && !isChannel) {
            // Non-channel delivery-with-install orders show the two tabs over the pager in place
            // of the plain goods title.
            findViewById<TabLayout>(R.id.vw_tab_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_goods_title).visibility = View.GONE
            for (i in tabTitles.indices) {
                val itemTab = layoutInflater.inflate(R.layout.vw_tab_item, null, false) as TextView
                itemTab.text = tabTitles[i]
                findViewById<TabLayout>(R.id.vw_tab_layout)
                        .addTab(findViewById<TabLayout>(R.id.vw_tab_layout)
                                .newTab().setCustomView(itemTab))
            }
            // Swipes on the pager select the matching tab, the reverse direction of
            // mOnTabSelectedListener.
            findViewById<WrapContentHeightViewPager>(R.id.goods_info_view_pager)
                    .addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(findViewById<TabLayout>(R.id.vw_tab_layout)))
            findViewById<TabLayout>(R.id.vw_tab_layout).addOnTabSelectedListener(mOnTabSelectedListener)
            views.add(driverInfoView)
        } else {
            findViewById<TextView>(R.id.tv_goods_title).visibility = View.VISIBLE
            findViewById<TabLayout>(R.id.vw_tab_layout).visibility = View.GONE
            // Channel orders swap the pager for the channel goods block; other orders keep the
            // pager and hide that block.
            if (isChannel) {
                findViewById<LinearLayout>(R.id.channel_good).visibility = View.VISIBLE
                findViewById<View>(R.id.goods_info_view_pager).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.channel_good).visibility = View.GONE
                findViewById<WrapContentHeightViewPager>(R.id.goods_info_view_pager).visibility = View.VISIBLE
            }
        }
        val good = orderDetailInfo.good
        // Builds the goods line as model/spec/spec2/category/brand, skipping empty parts. For
        // example, model "A", category "B" and brand "C" give "A/B/C". With only a category "B",
        // the line keeps its trailing slash: "B/".
        var goodMessage = StringBuilder()
        orderDetailInfo.channelOrder?.let { channelOrder ->
            if (!TextUtils.isEmpty(channelOrder.goodModelName)) {
                goodMessage.append(channelOrder.goodModelName).append("/")
            }
            if (!TextUtils.isEmpty(channelOrder.goodSpecName)) {
                goodMessage.append(channelOrder.goodSpecName).append("/")
            }
            if (!TextUtils.isEmpty(channelOrder.goodSpecName2)) {
                goodMessage.append(channelOrder.goodSpecName2).append("/")
            }
            // Source, factory and logistics code are filled only when a channel order exists;
            // otherwise these views keep their previous text.
            findViewById<TextView>(R.id.tv_good_resource).text = channelOrder.sourceName
            findViewById<TextView>(R.id.tv_good_company_message).text = channelOrder.factoryName
            findViewById<TextView>(R.id.tv_good_send_no).text = orderDetailInfo.channelOrder.logisticsCode
        }
        if (!TextUtils.isEmpty(good.goodCate)) {
            goodMessage.append(good.goodCate).append("/")
        }
        if (!TextUtils.isEmpty(good.goodBrand)) {
            goodMessage.append(good.goodBrand)
        }
        findViewById<TextView>(R.id.tv_good_message).text = goodMessage.toString()
        // The adapter is set only after the views list is complete, so the pager sees one page or
        // two depending on the branch above.
        goodsInfoPagerAdapter.setData(views)
        findViewById<WrapContentHeightViewPager>(R.id.goods_info_view_pager).adapter = goodsInfoPagerAdapter
        val goodName = goodInfo.findViewById<TextView>(R.id.tv_good_name)
        val goodIfaceCode = goodInfo.findViewById<TextView>(R.id.tv_good_iface_code)
        val goodCount = goodInfo.findViewById<TextView>(R.id.tv_good_count)
        val goodTv = goodInfo.findViewById<TextView>(R.id.tv_good_status)
        val ladingNo = goodInfo.findViewById<TextView>(R.id.tv_lading_no)
        val goodMarket = goodInfo.findViewById<TextView>(R.id.tv_market)
        val goodRemark = goodInfo.findViewById<TextView>(R.id.tv_remark)
        val driverName = driverInfoView.findViewById<TextView>(R.id.tv_driver_name)
        val tel = driverInfoView.findViewById<TextView>(R.id.tv_tel)
        val time = driverInfoView.findViewById<TextView>(R.id.tv_send_time)
        val deliverInfo = orderDetailInfo.deliverInfo
        // Driver fields stay empty without delivery info. The time reads as the delivery time and
        // the latest delivery time joined by "-".
        if (deliverInfo != null) {
            driverName.text = deliverInfo.deliverName
            tel.text = deliverInfo.deliverPhone
            time.text = "${deliverInfo.deliverTime}-${deliverInfo.latestDeliverTime}"
        }
        goodName.text = orderDetailInfo.good.goodName
        goodIfaceCode.text = orderDetailInfo.good.goodCode
        goodCount.text = String.format("%d", orderDetailInfo.good.goodNum)
        // The status text is cleared when there is no logistics state, so no stale text stays
        // behind.
        if (orderDetailInfo.good != null && orderDetailInfo.good.logisticsState != null) {
            goodTv.text = orderDetailInfo.good.logisticsState.desc
        } else {
            goodTv.text = ""
        }
        ladingNo.text = orderDetailInfo.insOrder.deliveryNo
        goodMarket.text = orderDetailInfo.good.buyMarket
        goodRemark.text = orderDetailInfo.good.remark
        //渠道订单展示服务费、配件费、合计
        var needPayPartsPrice = 0
        // Adds one row per channel measure, but only for channel orders with a non-empty list.
        // Each row shows the unit income divided by 100, while the running total adds quantity
        // times income. For example, no 2 and income 1500 show 15.0 on the row and add 3000 to
        // needPayPartsPrice.
        orderDetailInfo.channelMeasureList?.let { measureList ->
            if (isChannel && measureList.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.ll_service_content).visibility = View.VISIBLE
                measureList.forEach {
                    val view = layoutInflater.inflate(R.layout.view_order_measure_parts, findViewById(R.id.ll_service_content), false)
                    view.findViewById<TextView>(R.id.tv_part_name).text = it.measureName
                    view.findViewById<TextView>(R.id.value).text = getString(R.string.rmb_format, NumberUtil.format2Double(it.income.toDouble() * 1 / 100))
                    needPayPartsPrice += it.no * it.income
                    val count = view.findViewById<TextView>(R.id.count)
                    val iv = view.findViewById<ImageView>(R.id.iv)
                    iv.visibility = View.VISIBLE
                    count.text = "" + it.no
                    // Shows the company icon when the paid type is MANUFACTURER; a null or any
                    // other paid type shows the user icon.
                    if (it.measurePaidType != null && "MANUFACTURER" == it.measurePaidType.name) {
                        iv.setImageResource(R.drawable.ic_company)
                    } else {
                        iv.setImageResource(R.drawable.ic_user)
                    }
                    findViewById<LinearLayout>(R.id.ll_service_content).addView(view)
                }
            }
        }
        //展示配件信息和合计
        orderDetailInfo.let {
            // Part rows follow the same rule: they appear only for channel orders, show the unit
            // price divided by 100 and add quantity times the integer price to the same total.
            it.partsPriceList?.let { parts ->
                if (isChannel && parts.size > 0) {
                    findViewById<LinearLayout>(R.id.ll_service_content).visibility = View.VISIBLE
                    parts.forEach {
                        val view = layoutInflater.inflate(R.layout.view_order_measure_parts, findViewById(R.id.ll_service_content), false)
                        view.findViewById<TextView>(R.id.tv_part_name).text = it.partsName
                        view.findViewById<TextView>(R.id.value).text = getString(R.string.rmb_format, NumberUtil.format2Double(it.price.toDouble() * 1 / 100))
                        needPayPartsPrice += it.no * it.price.toInt()
                        val count = view.findViewById<TextView>(R.id.count)
                        count.text = "" + it.no
                        findViewById<LinearLayout>(R.id.ll_service_content).addView(view)
                    }
                }
            }
            // Adds the total row whenever the service container is visible, which the two loops
            // above set when they add rows. For example, totals of 3000 and 2 x 500 give 4000,
            // shown as 40.0 before format2Double.
            if (findViewById<LinearLayout>(R.id.ll_service_content).visibility == View.VISIBLE) {
                val view = layoutInflater.inflate(R.layout.view_order_measure_parts, findViewById(R.id.ll_service_content), false)
                view.findViewById<TextView>(R.id.tv_part_name).text = "合计:"
                view.findViewById<TextView>(R.id.value).text = getString(R.string.rmb_format, NumberUtil.format2Double(needPayPartsPrice.toDouble() * 1 / 100))
                findViewById<LinearLayout>(R.id.ll_service_content).addView(view)
            }
        }


        //配件
        orderDetailInfo.receiptPart?.takeIf { it.isNotEmpty() }?.let { parts ->
            findViewById<LinearLayout>(R.id.ll_accessories_content).visibility = View.VISIBLE
            // Unlike the channel rows, partPrice goes into rmb_format as it is, without being
            // divided by 100, and the quantity is shown as "x" followed by the count.
            parts.forEachIndexed { i, part ->
                val item = layoutInflater.inflate(R.layout.view_order_detail_parts, findViewById(R.id.ll_accessories_content), false)
                item.findViewById<TextView>(R.id.tv_part_name).text = part.partName
                item.findViewById<TextView>(R.id.tv_part_price).text = getString(R.string.rmb_format, part.partPrice)
                item.findViewById<TextView>(R.id.tv_part_num).text = "x${part.partNum}"
                findViewById<LinearLayout>(R.id.ll_accessories_content).addView(item)
            }
        } ?: run {
            findViewById<LinearLayout>(R.id.ll_accessories_content).visibility = View.GONE
        }

        // The rating section appears only when a score exists with a non-empty insOrderId. Inside
        // run, score and scoreLabels refer to that score object's own fields.
        orderDetailInfo.score?.takeIf { !TextUtils.isEmpty(it.insOrderId) }?.run {
            findViewById<LinearLayout>(R.id.ll_customer_comment).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_customer_title).visibility = View.VISIBLE
            // The rating bar takes the raw score, and the text shows the presenter's formatted
            // score followed by the points suffix.
            findViewById<AppCompatRatingBar>(R.id.rb_service_quality).rating = score.toFloat()
            findViewById<TextView>(R.id.tv_service_quality).text = String.format("%s分", mPresenter.format(score.toDouble()))
            if (scoreLabels != null) {
                val labels = ArrayList<String?>()
                for (customerBean in scoreLabels) {
                    labels.add(customerBean.tagTitle)
                }
                findViewById<LabelsView>(R.id.labels).setLabels(labels)
            }
        } ?: run {
            findViewById<LinearLayout>(R.id.ll_customer_title).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_customer_comment).visibility = View.GONE
        }


        // A non-empty unableInstallType decides between two panels. INSTALL_CONDITION_LIMIT shows
        // the limited-install panel with photos; any other value shows the refusal panel; with no
        // type, both panels are hidden.
        orderDetailInfo.installOrderAssign?.takeIf { !TextUtils.isEmpty(it.unableInstallType) }?.run {
            if ("INSTALL_CONDITION_LIMIT" != unableInstallType) {//拒单
                findViewById<LinearLayout>(R.id.ll_refuse_install_info).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_install_condition_info).visibility = View.GONE
                findViewById<TextView>(R.id.refuse_install_case).text = orderDetailInfo.installOrderAssign.unableInstallDesc
            } else {//安装受限
                findViewById<LinearLayout>(R.id.ll_refuse_install_info).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_install_condition_info).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_install_condition).text = orderDetailInfo.installOrderAssign.unableInstallDesc


                // Lays out the photos in a three-column grid. Here context is the activity
                // captured earlier, not the run receiver.
                val layoutManager = FullyGridLayoutManager(context, 3)
                findViewById<RecyclerView>(R.id.rc_install_condition_pic).layoutManager = layoutManager
                layoutManager.orientation = RecyclerView.VERTICAL
                val picAdapter = InstallcConditionPicAdapter(context)
                val picList: MutableList<String?> = ArrayList()
                // imgUrl is split on commas, so "a,b" gives two photos. A trailing comma adds an
                // empty string entry to the list.
                for (s in orderDetailInfo.installOrderAssign.imgUrl.split(",").toTypedArray()) {
                    picList.add(s)
                }
                picAdapter.setData(picList)
                findViewById<RecyclerView>(R.id.rc_install_condition_pic).adapter = picAdapter
            }
        } ?: run {
            findViewById<LinearLayout>(R.id.ll_refuse_install_info).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_install_condition_info).visibility = View.GONE
        }

        // Adds one row per install master, and hides the container when the list is null or empty.
        orderDetailInfo.installMasters?.takeIf { it.size > 0 }?.run {
            for (installMasters in this) {
                // Inside run, this is the masters list, so the inflater needs the qualified
                // activity reference.
                val view = LayoutInflater.from(this@OrderDetailActivity).inflate(R.layout.vw_install_master_item, findViewById(R.id.ll_install_master), false)
                ViewUtils.showCircleAvatar(context, view.findViewById(R.id.iv_avatar), installMasters.headerUrl)
                view.findViewById<TextView>(R.id.tv_master_name).text = installMasters.name
                view.findViewById<AppCompatRatingBar>(R.id.rb_master_quality).rating = installMasters.score.toFloat()
                view.findViewById<TextView>(R.id.tv_master_quality).text = String.format("%s分", mPresenter.format(installMasters.score.toDouble()))
                findViewById<LinearLayout>(R.id.ll_install_master).addView(view)
            }
        } ?: run {
            findViewById<LinearLayout>(R.id.ll_install_master).visibility = View.GONE
        }

    }


    /**
     * Maps an order-state name to display text, falling back to an empty string. EVALUATE_FINISH
     * and INSTALL_FINISH share the same text, as do both cancel-review states.
     */
    private fun getOrderState(state: String): String {
        when (state) {
            "RECEIPT_FINISH" ->
                return AppContextManager.gContext.getString(R.string.order_complete)
            "WORKER_ACCEPT" ->
                return AppContextManager.gContext.getString(R.string.order_uninstall)
            "EVALUATE_FINISH" ->
                return AppContextManager.gContext.getString(R.string.order_un_recepit)
            "INSTALLING" ->
                //正在安装
                return AppContextManager.gContext.getString(R.string.order_installing)
            "WORKER_ASSIGNED" ->
                return AppContextManager.gContext.getString(R.string.order_unrecevied)
            "INSTALL_FINISH" ->
                return AppContextManager.gContext.getString(R.string.order_un_recepit)
            "CANCEL" ->   //已取消
                return AppContextManager.gContext.getString(R.string.order_cancel)
            "WORKER_GRABBING" ->
                return AppContextManager.gContext.getString(R.string.order_worker_grabbing)
            "CANCEL_FIRST_STATION_AGREE", "CANCEL_NOT_INSTALL" ->   //审核中
                return AppContextManager.gContext.getString(R.string.order_verify)
        }
        return ""
    }


    /**
     * Renders the inflated marker layout into a bitmap icon placed at mDriverLatLng. The address
     * text is null when the result is null. Every result adds a new overlay rather than replacing
     * the previous one.
     */
    override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult?) {
        val view = LayoutInflater.from(this).inflate(R.layout.vw_order_driver_marker, null, false)
        view.findViewById<TextView>(R.id.tv_address).text = reverseGeoCodeResult?.address
        val mMarkerOptions = MarkerOptions()
                .icon(BitmapDescriptorFactory.fromView(view))
                .position(mDriverLatLng)
                .draggable(true)
        mAMap.addOverlay(mMarkerOptions)
    }


    /**
     * Lets lint limit launch's type argument to the two constants. Source retention keeps the
     * annotation out of the class file.
     */
    @IntDef(TYPE_NORMAL, TYPE_SECRET)
    @Retention(AnnotationRetention.SOURCE)
    annotation class OrderType

    companion object {
        private const val KEY_HISTORY = "history"
        const val TYPE_NORMAL = 0
        const val TYPE_SECRET = 1

        @JvmOverloads
        fun launch(context: Context, orderId: String?, @OrderType type: Int = TYPE_NORMAL, history: Boolean = false) {
            val intent = Intent(context, OrderDetailActivity::class.java)
            intent.putExtra("orderId", orderId)
            intent.putExtra("type", type)
            intent.putExtra(KEY_HISTORY, history)
            context.startActivity(intent)
        }

        /**
         * Opens an order as TYPE_NORMAL with a history flag. Its Boolean third parameter gives it
         * a different signature from the generated Int overload.
         */
        fun launch(context: Context, orderId: String?, history: Boolean) {
            launch(context, orderId, TYPE_NORMAL, history)
        }
    }

    /**
     * Background color resource for the base class's loading view.
     */
    override fun getProgressBg(): Int {
        return R.color.bg_main
    }

    /**
     * Tells the base class to wrap this layout in its shared base layout.
     */
    override fun hasBaseLayout(): Boolean {
        return true
    }

}
