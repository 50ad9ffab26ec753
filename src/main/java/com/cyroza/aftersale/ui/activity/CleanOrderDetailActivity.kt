/*
 * Shows the details of a cleaning service order. initView reads the order id and type from the
 * launching Intent and asks CleanOrderDetailPresenter for the order; the presenter hands the
 * result back through loadComplete, and refreshUI fills in the sections. The customer phone and
 * link phone are kept in fields, so the dial click handlers set up in initView use whatever
 * refreshUI stored last. Prices arrive as integers in hundredths and are divided by 100 for
 * display, and needPay decides whether the money rows are shown. launch in the companion builds
 * the Intent with the same extra keys that initView reads.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.baidu.mapapi.search.geocode.GeoCoder
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.CleanOrderInfo
import com.cyroza.aftersale.bean.CleanSalesPromotion
import com.cyroza.aftersale.iviewcall.ICleanOrderDetailView
import com.cyroza.aftersale.presenter.CleanOrderDetailPresenter
import com.cyroza.aftersale.ui.adapter.InstallcConditionPicAdapter
import com.cyroza.aftersale.ui.view.FullyGridLayoutManager
import com.cyroza.aftersale.ui.view.ReceiptItemView
import com.cyroza.core.AppContextManager
import com.cyroza.core.utils.NumberUtil
import com.cyroza.core.utils.ValidateUtil
import com.cyroza.core.utils.helper.ViewUtils

import kotlin.annotation.AnnotationRetention

/**
 * Builds on BaseOrderDetailActivity for the toolbar, content and progress views and the geocoding
 * hooks, and implements ICleanOrderDetailView so the presenter can deliver the loaded
 * CleanOrderInfo.
 */
class CleanOrderDetailActivity : BaseOrderDetailActivity<CleanOrderDetailPresenter>(), ICleanOrderDetailView {

    /**
     * Filled by refreshUI from the order; the tv_phone click handler puts it into a tel: URI.
     */
    private var mCustomerPhone: String? = null
    /**
     * Link phone for the second dial row: the order's own linkPhone if present, otherwise the
     * booking's linkPhone.
     */
    private var mLinkPhone: String? = null
    /**
     * Either TYPE_NORMAL or TYPE_SECRET from the launch Intent; any value other than TYPE_NORMAL
     * disables both dial buttons in refreshUI.
     */
    private var mOrderType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clear_order_detail)
        // The presenter gets its view before initView requests the order, so the result has a
        // target to be delivered to.
        mPresenter.iView = this
        initView()
    }

    override fun initView() {
        super.initView()
        mToolbarLayout.setTitle(R.string.service_order_detail)
        findViewById<RelativeLayout>(R.id.vw_fault).visibility = View.GONE
        // Key "orderId" matches the extra written by launch; a missing extra passes null on to the
        // presenter.
        val orderId = intent.getStringExtra("orderId")
        mPresenter.getOrderDetail(orderId)
        // Defaults to TYPE_NORMAL when the extra is absent, so dialing stays allowed unless a
        // caller asks otherwise.
        mOrderType = intent.getIntExtra("type", TYPE_NORMAL)
        mGeoCoder = GeoCoder.newInstance()
        // The activity itself receives the geocode results; geoCode() is triggered later from
        // refreshUI.
        mGeoCoder.setOnGetGeoCodeResultListener(this)
        // Tapping does nothing once refreshUI has set the view to not clickable, which happens
        // when the number fails isPhoneValid or the order type is not TYPE_NORMAL.
        findViewById<TextView>(R.id.tv_phone).setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mCustomerPhone"))
            // NEW_TASK is set on the dial Intent before it is started from this activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }

        findViewById<TextView>(R.id.tv_phone1).setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mLinkPhone"))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    /**
     * Presenter callback once the order has loaded; all rendering happens in refreshUI.
     */
    override fun loadComplete(orderDetail: CleanOrderInfo) {
        refreshUI(orderDetail)
    }

    private fun refreshUI(orderDetail: CleanOrderInfo?) {
        // The content view and geocoding run even when the order is null; only the field filling
        // below depends on it.
        showContentView()
        geoCode()
        if (orderDetail != null) {
            findViewById<TextView>(R.id.install_order_no).text = getString(R.string.order_num, orderDetail.repOrderId)
            val orderStatus = findViewById<TextView>(R.id.tv_order_status)
            val orderState = orderDetail.orderState.name
            // Status text depends on both the state enum name and the payment flag; see
            // getOrderState.
            orderStatus.text = getOrderState(orderState, orderDetail.gomePayState)

            findViewById<TextView>(R.id.tv_user_name).text = orderDetail.customerName
            findViewById<TextView>(R.id.tv_phone).text = orderDetail.customerPhone
            // Prefers the order-level link phone and falls back to the booking's, which may itself
            // be null when there is no booking.
            mLinkPhone = if (orderDetail.linkPhone != null)
                orderDetail.linkPhone
            else
                orderDetail.book?.linkPhone
            // The row is hidden only when neither source has a number; an empty string still shows
            // the row.
            if (orderDetail.linkPhone == null && orderDetail.book?.linkPhone == null) {
                findViewById<RelativeLayout>(R.id.mCustomerPhone1).visibility = View.GONE
            } else {
                findViewById<RelativeLayout>(R.id.mCustomerPhone1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_phone1).text = mLinkPhone

                // The phone icon and click are enabled only for a valid number on a normal order;
                // a secret order always gets the disabled icon, even with a valid number.
                if (mPresenter.isPhoneValid(mLinkPhone) && mOrderType == TYPE_NORMAL) {
                    findViewById<TextView>(R.id.tv_phone1).setCompoundDrawablesWithIntrinsicBounds(
                            null, null, ContextCompat.getDrawable(this, R.drawable.ic_phone), null)
                    findViewById<TextView>(R.id.tv_phone1).isClickable = true
                } else {
                    findViewById<TextView>(R.id.tv_phone1).setCompoundDrawablesWithIntrinsicBounds(
                            null, null, ContextCompat.getDrawable(this, R.drawable.ic_call_dis), null)
                    findViewById<TextView>(R.id.tv_phone1).isClickable = false
                }
            }
            findViewById<TextView>(R.id.tv_address).text = orderDetail.customerAddr
            mCustomerPhone = orderDetail.customerPhone
            findViewById<RelativeLayout>(R.id.ll_pay_type).visibility = View.VISIBLE
            // Order of checks matters: a non-empty cleanCardNo wins over payType, then the payType
            // description is used, and only when both are missing does the fixed placeholder
            // appear.
            val payName = when {
                !TextUtils.isEmpty(orderDetail.cleanCardNo) -> "清洗卡支付"
                orderDetail.payType != null && orderDetail.payType.desc != null -> orderDetail.payType.desc
                else -> "暂无收款类型"
            }
            findViewById<TextView>(R.id.tv_pay_name).text = payName

            // Same enable rule as the link phone, applied to the customer phone stored just above.
            if (mPresenter.isPhoneValid(mCustomerPhone) && mOrderType == TYPE_NORMAL) {
                findViewById<TextView>(R.id.tv_phone).setCompoundDrawablesWithIntrinsicBounds(
                        null, null, ContextCompat.getDrawable(this, R.drawable.ic_phone), null)
                findViewById<TextView>(R.id.tv_phone).isClickable = true
            } else {
                findViewById<TextView>(R.id.tv_phone).setCompoundDrawablesWithIntrinsicBounds(
                        null, null, ContextCompat.getDrawable(this, R.drawable.ic_call_dis), null)
                findViewById<TextView>(R.id.tv_phone).isClickable = false
            }

            findViewById<TextView>(R.id.tv_good_name).text = orderDetail.good.goodName
            findViewById<TextView>(R.id.tv_good_repair_type).text = orderDetail.cleanName
            findViewById<TextView>(R.id.tv_type_code).text = orderDetail.good.categoryCode
            findViewById<TextView>(R.id.tv_fault_desc).text = orderDetail.good.faultDesc
            findViewById<TextView>(R.id.tv_category_desc).text = orderDetail.good.categoryName
            findViewById<TextView>(R.id.tv_remark).text = orderDetail.remark
            findViewById<TextView>(R.id.tv_customer_phone).text = mCustomerPhone
            findViewById<TextView>(R.id.tv_customer_address).text = orderDetail.customerAddr

            // Without a booking the booking time view keeps its layout text.
            if (orderDetail.book != null) {
                // Empty booking bounds are written back into the order object as a full-day range,
                // so an empty start and end show "<bookDay> 00:00:00~23:59:59".
                if (TextUtils.isEmpty(orderDetail.book.bookTimeStart)) {
                    orderDetail.book.bookTimeStart = "00:00:00"
                }
                if (TextUtils.isEmpty(orderDetail.book.bookTimeEnd)) {
                    orderDetail.book.bookTimeEnd = "23:59:59"
                }
                findViewById<TextView>(R.id.tv_clean_book_time).text = String.format("%s %s~%s", orderDetail.book.bookDay, orderDetail.book.bookTimeStart, orderDetail.book.bookTimeEnd)
            }

            // A null or empty parts list hides the whole accessories block.
            if (orderDetail.parts != null && orderDetail.parts.size > 0) {
                findViewById<LinearLayout>(R.id.ll_accessories_content).visibility = View.VISIBLE
                var moneyTotal = 0
                val partsList:List<CleanOrderInfo.PartsBean> = orderDetail.parts
                val inflater = LayoutInflater.from(this)
                for (i in partsList.indices) {
                    val parts = partsList[i]
                    // Inflating with the parent but attachToRoot false gives the row the parent's
                    // layout params; it is attached by addView below.
                    val view = inflater.inflate(R.layout.view_order_detail_parts, findViewById(R.id.ll_accessories_content) as ViewGroup, false)
                    view.findViewById<TextView>(R.id.tv_part_name).text = parts.partName
                    // Unit prices are shown only for orders that need payment; for example
                    // unitPrice 1250 displays as 12.5, since the Double is printed with toString.
                    if(needPay(orderDetail)){
                        view.findViewById<TextView>(R.id.tv_part_price).text = getString(R.string.rmb_format, (parts.unitPrice * 1.0 / 100).toString())
                    }
                    view.findViewById<TextView>(R.id.tv_part_num).text = "x" + parts.partNumber
                    // The total sums each part's partMoney as delivered, not unitPrice times
                    // partNumber.
                    moneyTotal += parts.partMoney
                    findViewById<LinearLayout>(R.id.ll_accessories_content).addView(view)
                }
                // The total row follows the part rows and appears only when needPay is true;
                // moneyTotal 3000 prints as 30.0.
                if(needPay(orderDetail)){
                    val totalView = inflater.inflate(R.layout.vw_total_money, null)
                    totalView.findViewById<TextView>(R.id.total_money)
                        .text = getString(R.string.rmb_format, (moneyTotal * 1.0 / 100).toString())
                    findViewById<LinearLayout>(R.id.ll_accessories_content).addView(totalView)
                }
            } else {
                findViewById<LinearLayout>(R.id.ll_accessories_content).visibility = View.GONE
            }

            // Shows the service plan block when ValidateUtil accepts the measures list; this code
            // never hides that block.
            if (ValidateUtil.isValidate(orderDetail.measures)) {
                findViewById<LinearLayout>(R.id.vw_service_plan).visibility = View.VISIBLE
            }
            // A null or empty measures list hides the measure rows container.
            if (orderDetail.measures != null && orderDetail.measures.size > 0) {
                findViewById<LinearLayout>(R.id.ll_service).visibility = View.VISIBLE
                val measures:List<CleanOrderInfo.MeasuresBean> = orderDetail.measures
                val inflater = LayoutInflater.from(this)
                for (i in 0 until measures.size) {
                    val measuresBean = measures[i]
                    val view = inflater.inflate(R.layout.view_order_item_service, findViewById(R.id.ll_service) as ViewGroup, false)
                    view.findViewById<TextView>(R.id.tv_measures_name).text = getString(R.string.the_measure_name) + measuresBean.measureName
                    view.findViewById<TextView>(R.id.tv_measures_no).text = getString(R.string.measure_code, measuresBean.measureCode)
                    // Measure prices follow the same needPay rule and hundredths scaling as the
                    // part prices.
                    if(needPay(orderDetail)){
                        view.findViewById<TextView>(R.id.tv_measures_price).text = getString(R.string.rmb_format, (measuresBean.measureMoney * 1.0 / 100).toString())
                    }
                    findViewById<LinearLayout>(R.id.ll_service).addView(view)
                }
            } else {
                findViewById<LinearLayout>(R.id.ll_service).visibility = View.GONE
            }

            if (needPay(orderDetail)) {
                // Here the amount goes through NumberUtil.format2Double and gets the U+00A5 yen
                // sign, unlike the plain toString used for the part prices.
                findViewById<TextView>(R.id.tv_all_price).text = "\u00a5" + NumberUtil.format2Double(orderDetail.orderTotalMoney * 1.0 / 100)
            } else {
                findViewById<LinearLayout>(R.id.ll_all_price).visibility = View.GONE
            }
            //安装工情况
            if (orderDetail.cancel != null) {
                // A cancel record means the worker could not finish; without one the whole
                // condition section is hidden.
                findViewById<LinearLayout>(R.id.ll_install_condition_info).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_install_condition).text = orderDetail.cancel.cancelRemark
                // A customer refusal shows only the refusal tip and no pictures; any other or null
                // cancel type shows the unable-to-clean tip instead.
                if (orderDetail.cancel.cancelType != null && "REFUSAL_REPAIR" == orderDetail.cancel.cancelType.name) {
                    findViewById<TextView>(R.id.tv_unable_repair_tip1).setText(R.string.customer_reject)
                    findViewById<TextView>(R.id.tv_unable_repair_tip2).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rc_install_condition_pic).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_unable_repair_tip1).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_unable_repair_tip2).setText(R.string.unable_clean)
                    findViewById<TextView>(R.id.tv_unable_repair_tip2).visibility = View.VISIBLE
                    // Pictures appear only when cancelImg is non-empty; otherwise the grid keeps
                    // its layout visibility.
                    if (!TextUtils.isEmpty(orderDetail.cancel.cancelImg)) {
                        findViewById<RecyclerView>(R.id.rc_install_condition_pic).visibility = View.VISIBLE

                        // Three-column grid sized by FullyGridLayoutManager for the cancel
                        // pictures.
                        val gridLayoutManager = FullyGridLayoutManager(this, 3)
                        findViewById<RecyclerView>(R.id.rc_install_condition_pic).layoutManager = gridLayoutManager
                        gridLayoutManager.orientation = RecyclerView.VERTICAL
                        val mAdapter = InstallcConditionPicAdapter(this)
                        val pic = ArrayList<String>()
                        // cancelImg is a comma-separated list: "a.jpg,b.jpg" becomes two grid
                        // items.
                        pic += orderDetail.cancel.cancelImg.split(",".toRegex()).toTypedArray()
                        mAdapter.setData(pic)
                        findViewById<RecyclerView>(R.id.rc_install_condition_pic).adapter = mAdapter
                    }
                }
            } else {
                findViewById<LinearLayout>(R.id.ll_install_condition_info).visibility = View.GONE
            }

            // 维修员
            if (orderDetail.workers != null && orderDetail.workers.size > 0) {
            // One row per worker with a circular avatar, name and phone; the score area is always
            // hidden for cleaning orders.
            val inflater = LayoutInflater.from(this)
            for (worker in orderDetail.workers) {
            val workerView = inflater.inflate(R.layout.vw_install_master_item, findViewById(R.id.ll_install_master) as ViewGroup, false)
            ViewUtils.showCircleAvatar(this, workerView.findViewById<ImageView>(R.id.iv_avatar),
            worker.workerImgUrl)
            workerView.findViewById<TextView>(R.id.tv_master_name).text = worker.workerName
            workerView.findViewById<View>(R.id.ll_worker_score).visibility = View.GONE
            workerView.findViewById<TextView>(R.id.tv_master_phone).text = worker.workerPhone
            findViewById<LinearLayout>(R.id.ll_install_master).addView(workerView)
            }
            } else {
            findViewById<LinearLayout>(R.id.ll_install_master).visibility = View.GONE
            }

            //清洗优惠券
            val cleanSalesPromotion: CleanSalesPromotion? = orderDetail.cleanSalesPromotion
            // The coupon line needs both a promotion and a paying order; otherwise the coupon
            // container is hidden.
            if (cleanSalesPromotion != null && needPay(orderDetail)) {
            findViewById<ReceiptItemView>(R.id.layout_coupon).setLeftText(cleanSalesPromotion.salesPromotionName)
            // Uses the full-width U+FFE5 yen sign; salesPromotionMoney 500 becomes "-￥" followed
            // by format2Double(5.0).
            findViewById<ReceiptItemView>(R.id.layout_coupon).setRightText("-\uffe5" + NumberUtil.format2Double(cleanSalesPromotion.salesPromotionMoney * 1.0 / 100))
            } else {
            findViewById<View>(R.id.vw_coupon).visibility = View.GONE
            }

        //小程序减免金额
        if (orderDetail.wechatReduce > 0) {
            findViewById<ReceiptItemView>(R.id.layout_weixin_reduc).setRightText("-\uffe5" + orderDetail.wechatReduce * 1.0 / 100)
        } else {
            findViewById<LinearLayout>(R.id.vm_weixin_reduce).visibility = View.GONE
        }
    }
    }

    /**
     * Returns true when payType is null or is anything other than NONE_PAY or CLEAN_CARD_PAY; for
     * example CLEAN_CARD_PAY gives false, so the prices, total and coupon are all suppressed.
     */
    private fun needPay(orderDetail: CleanOrderInfo): Boolean {
        return orderDetail.payType == null ||
                (orderDetail.payType.name != "NONE_PAY" &&
                        orderDetail.payType.name != "CLEAN_CARD_PAY")
    }

    /**
     * Maps the order state enum name to status text through the app-wide context; REPAIR_COMPLETE
     * picks paid or unpaid text from payState, and any unlisted state yields an empty string.
     */
    private fun getOrderState(orderState: String, payState: Boolean): String {
        when (orderState) {
            "WORKER_ACCEPT" -> return AppContextManager.gContext.getString(R.string.un_clean)
            "REPAIR_COMPLETE" -> return if (payState)"服务完成-已支付"  else "服务完成-待支付"

            "RECEIPT_RE_VERIFY" -> return AppContextManager.gContext.getString(R.string.re_receipt)

            "RECEIPT_VERIFY", "CANCEL_WORKER_APPLY", "RECEIPT_VERIFY_AGAIN" -> return AppContextManager.gContext.getString(R.string.order_verify)

            "FINISH" -> return AppContextManager.gContext.getString(R.string.order_complete)

            "CANCEL" -> return AppContextManager.gContext.getString(R.string.order_cancel)

            "REPAIRING" -> return AppContextManager.gContext.getString(R.string.servicing)

            "WORKER_ASSIGNED" -> return AppContextManager.gContext.getString(R.string.order_unrecevied)

            "RECEIPT_VERIFY_FAIL" ->  return AppContextManager.gContext.getString(R.string.repair_order_verify_failed)

            else -> return ""
        }
    }

    override fun getAddress(): Array<String>? {
        // Reads the order the presenter already holds, so it returns null until a load has
        // completed.
        val orderDetailInfo = mPresenter.getOrderDetailInfo()
        // Returns the booking city and the customer address, in that order, or null when there is
        // no booking.
        return if (orderDetailInfo?.book != null) {
            arrayOf(orderDetailInfo.book.addrCity, orderDetailInfo.customerAddr)
        } else null
    }

    /**
     * Background color resource for the base class's progress view.
     */
    override fun getProgressBg(): Int {
        return R.color.bg_main
    }

    /**
     * Tells the base class to supply its shared layout around this content.
     */
    override fun hasBaseLayout(): Boolean {
        return true
    }

    companion object {

        /**
         * Values passed as the "type" extra; only TYPE_NORMAL permits dialing in refreshUI.
         */
        const val TYPE_NORMAL = 0
        const val TYPE_SECRET = 1
        private const val KEY_HISTORY = "history"

        /**
         * JvmOverloads also generates a Java overload without the type argument, which defaults to
         * TYPE_NORMAL.
         */
        @JvmOverloads
        fun launch(context: Context, orderId: String?, @OrderType type: Int = TYPE_NORMAL) {
            // Extras "orderId" and "type" must stay in step with the keys read in initView.
            val intent = Intent(context, CleanOrderDetailActivity::class.java)
            intent.putExtra("orderId", orderId)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    /**
     * SOURCE retention: the marker on launch's type parameter is not kept in compiled output.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class OrderType
}
