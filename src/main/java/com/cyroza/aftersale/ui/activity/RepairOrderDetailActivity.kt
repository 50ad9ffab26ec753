/*
 * Shows the detail screen of one repair order. launch packs an order id and an order type into the
 * intent; onCreate binds the presenter and calls initView, which asks the presenter for that
 * order. The loaded order comes back through loadComplete into refreshUI, which fills each section
 * of the layout and hides sections that have no data. The two phone numbers and the order type are
 * kept in fields, because the dial listeners set up in initView read them only after loading.
 * Money values are integers that are divided by 100 for display.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.RepairOrderInfo
import com.cyroza.aftersale.bean.SelectBean
import com.cyroza.aftersale.iviewcall.IRepairOrderDetailView
import com.cyroza.aftersale.presenter.RepairOrderDetailPresenter
import com.cyroza.aftersale.ui.adapter.InstallcConditionPicAdapter
import com.cyroza.aftersale.ui.adapter.ReceiptRecyclerAdapter
import com.cyroza.aftersale.ui.view.FullyGridLayoutManager
import com.cyroza.aftersale.ui.view.ReceiptItemView
import com.cyroza.aftersale.ui.view.divider.GridSpacingItemDecoration
import com.cyroza.core.utils.NumberUtil
import com.cyroza.core.utils.ValidateUtil
import com.cyroza.core.utils.helper.ViewUtils

import java.util.ArrayList
import java.util.StringTokenizer

import kotlin.annotation.AnnotationRetention

import kotlinx.android.synthetic.main.activity_repair_order_detail.*

/**
 * 保修单--详情
 */
class RepairOrderDetailActivity : BaseOrderDetailActivity<RepairOrderDetailPresenter>(), IRepairOrderDetailView {


    // Number dialed by tv_phone. refreshUI copies it from data.customerPhone, so it stays null
    // until an order has been shown.
    private var mCustomerPhone: String? = null
    /**
     * 备用手机号，“联系人电话”
     */
    private var mLinkPhone: String? = null

    @Retention(AnnotationRetention.SOURCE)
    annotation class OrderType

    companion object {

        /**
         * Default type. Only with this type does refreshUI enable the dial buttons.
         */
        const val TYPE_NORMAL = 0
        /**
         * 公司转单
         */
        const val TYPE_SECRET = 1

        @JvmOverloads
        fun launch(context: Context, orderId: String?, type: Int = TYPE_NORMAL) {
            val intent = Intent(context, RepairOrderDetailActivity::class.java)
            intent.putExtra("orderId", orderId)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    // setContentView must come before initView, because the synthetic view properties are looked
    // up in that layout. setIView must also come first, because initView already calls the
    // presenter.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_repair_order_detail)
        mPresenter.setIView(this)
        initView()
    }

    // Read in refreshUI to decide whether the phone numbers may be dialed. Any value other than
    // TYPE_NORMAL, such as TYPE_SECRET, disables both dial buttons.
    private var mOrderType = 0

    override fun initView() {
        super.initView()
        mToolbarLayout.setTitle(R.string.service_order_detail)
        val orderId = intent.getStringExtra("orderId")
        // The id comes from the intent as it is and may be null if launch was given null.
        mPresenter.getOrderDetail(orderId)
        mOrderType = intent.getIntExtra("type", TYPE_NORMAL)
        // Receipt photos are shown as a three-column grid inside the scrolling page. Nested
        // scrolling is off, so the grid moves with the page instead of scrolling by itself.
        mReceiptRecyclerAdapter = ReceiptRecyclerAdapter(this, true)
        val manager = GridLayoutManager(this, 3)
        receipt_upload_recycler.layoutManager = manager
        receipt_upload_recycler.adapter = mReceiptRecyclerAdapter
        receipt_upload_recycler.addItemDecoration(GridSpacingItemDecoration(3, 16, false))
        receipt_upload_recycler.isNestedScrollingEnabled = false
        // setOnClickListener also makes the view clickable. refreshUI runs later and sets
        // isClickable again, so its choice decides whether a tap dials.
        tv_phone.setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mCustomerPhone))
            // FLAG_ACTIVITY_NEW_TASK opens the dialer as a separate task. ACTION_DIAL only fills
            // in the number and does not place the call.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        tv_phone1.setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mLinkPhone))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    // Assigned in initView; refreshUI uses it, so initView must run before any order is shown.
    private lateinit var mReceiptRecyclerAdapter: ReceiptRecyclerAdapter

    override fun loadComplete(data: RepairOrderInfo?) {
        refreshUI(data)
    }

    // showContentView and geoCode run before the null check, so even a null order ends the loading
    // state.
    private fun refreshUI(data: RepairOrderInfo?) {
        showContentView()
        geoCode()
        if (data == null) {
            return
        }
        val receipt = data.receipt
        if (receipt != null) {
            findViewById<LinearLayout>(R.id.receipt).visibility = View.VISIBLE
            if (!TextUtils.isEmpty(receipt.receiptRemark)) {
                et_remark.setText(receipt.receiptRemark)
            } else {
                remark_container.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(receipt.completeImg)) {
                val list = ArrayList<SelectBean>()
                // StringTokenizer skips empty pieces, so "a.jpg,,b.jpg" gives two images. A value
                // made only of commas gives none, which the size check then skips.
                val stk = StringTokenizer(receipt.completeImg, ",")
                while (stk.hasMoreTokens()) {
                    val bean = SelectBean()
                    val imgUrl = stk.nextToken()
                    bean.fileName = imgUrl
                    list.add(bean)
                }
                if (list.size >= 1) {
                    mReceiptRecyclerAdapter.setData(list)
                    mReceiptRecyclerAdapter.notifyDataSetChanged()
                }
            }
        } else {
            findViewById<LinearLayout>(R.id.receipt).visibility = View.GONE
        }
        install_order_no.text = getString(R.string.order_num, data.repOrderId)
        tv_order_status.text = data.orderState?.desc
        tv_user_name.text = data.customerName
        tv_phone.text = data.customerPhone
        // Falls back to the booking's contact phone. For example, linkPhone null and
        // book.linkPhone "138..." gives the booking number.
        mLinkPhone = data.linkPhone ?: (data.book?.linkPhone)

        // The row is hidden only when both sources are null. An empty string still shows the row,
        // with the call icon greyed out.
        if (data.linkPhone == null && data.book?.linkPhone == null) {
            mCustomerPhone1.visibility = View.GONE
        } else {
            mCustomerPhone1.visibility = View.VISIBLE
            tv_phone1.text = mLinkPhone
            //若手机号合法且不是公司转单
            if (mPresenter.isPhoneValid(mLinkPhone)
                    && mOrderType == TYPE_NORMAL) {
                tv_phone1.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.ic_phone), null)
                tv_phone1.isClickable = true
            } else {
                tv_phone1.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.ic_call_dis), null)
                tv_phone1.isClickable = false
            }
        }
        tv_address.text = getString(R.string.contact_address, data.customerAddr)
        mCustomerPhone = data.customerPhone
        //收款类型
        ll_pay_type.visibility = View.VISIBLE
        // When payType is null, the fallback text is shown instead of an empty label.
        tv_pay_name.text = data.payType?.desc ?: "暂无收款类型"
        if (mPresenter.isPhoneValid(mCustomerPhone)
                && mOrderType == TYPE_NORMAL) {//若手机号合法
            tv_phone.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.ic_phone), null)
            tv_phone.isClickable = true
        } else {
            tv_phone.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.ic_call_dis), null)
            tv_phone.isClickable = false
        }

        tv_good_name.text = data.good?.goodName
        if (data.oldRepairType != null) {
            ll_old_good_container.visibility = View.VISIBLE
            tv_old_good_repair_type.text = data.oldRepairType?.desc
        } else {
            ll_old_good_container.visibility = View.GONE
        }
        tv_good_repair_type.text = data.repairType?.desc
        tv_type_code.text = data.good?.categoryCode
        tv_fault_desc.text = data.good?.faultDesc
        tv_category_desc.text = data.good?.categoryName

        tv_remark.text = data.remark
        tv_customer_phone.text = mCustomerPhone
        tv_customer_address.text = data.customerAddr

        // Missing start or end times are replaced by the whole-day bounds before formatting. With
        // bookTimeStart empty and bookTimeEnd "12:00", the range reads "00:00:00~12:00". The
        // defaults are written back into data.book, so later reads of this object see them too.
        if (data.book != null) {
            if (TextUtils.isEmpty(data.book.bookTimeStart)) {
                data.book.bookTimeStart = "00:00:00"
            }
            if (TextUtils.isEmpty(data.book.bookTimeEnd)) {
                data.book.bookTimeEnd = "23:59:59"
            }
            tv_repair_book_time.text = String.format("预约时间：%s %s~%s", data.book.bookDay,
                data.book.bookTimeStart, data.book.bookTimeEnd)
        }

        if (ValidateUtil.isValidate(data.repairOrderFaultDescList)) {
            findViewById<View>(R.id.fault_container).visibility = View.VISIBLE
            val inflater = LayoutInflater.from(this)
            // One row is appended for each fault. Inflating with a null parent means the row's
            // root layout params are not applied.
            data.repairOrderFaultDescList.forEach {
                val itemView = inflater.inflate(R.layout.vw_fault_item, null, false)
                itemView.findViewById<TextView>(R.id.fault_description).text = it.faultName
                layout_fault.addView(itemView)
            }
        } else {
            findViewById<View>(R.id.fault_container).visibility = View.GONE
        }
        //配件
        if (data.parts != null && data.parts.isNotEmpty()) {
            ll_accessories_content.visibility = View.VISIBLE
            val parts = data.parts
            val inflater = LayoutInflater.from(this)
            parts.forEach {
                val orderDetailParts = inflater.inflate(R.layout.view_order_detail_parts, ll_accessories_content, false)
                val tvPartName = orderDetailParts.findViewById<TextView>(R.id.tv_part_name)
                tvPartName.text = it.partName
                val tvPartPrice = orderDetailParts.findViewById<TextView>(R.id.tv_part_price)
                // The unit price is an integer: 1250 becomes 12.5 through Double division, and
                // that text is passed to the rmb_format string.
                tvPartPrice.text = getString(R.string.rmb_format, "" + it.unitPrice * 1.0 / 100)
                val tv_part_num = orderDetailParts.findViewById<TextView>(R.id.tv_part_num)
                tv_part_num.text = "x" + it.partNumber
                ll_accessories_content.addView(orderDetailParts)
            }
        } else {
            ll_accessories_content.visibility = View.GONE
        }
        if(data.measures != null && data.measures.size > 0){
            ll_service.visibility = View.VISIBLE
            val measures = data.measures
            val inflater = LayoutInflater.from(this)
            measures.forEach {
                val view = inflater.inflate(R.layout.view_order_item_service, ll_service, false)
                val tv_measure_name = view.findViewById<TextView>(R.id.tv_measures_name)
                tv_measure_name.text = getString(R.string.the_measure_name) + it.measureName
                val tv_measure_no = view.findViewById<TextView>(R.id.tv_measures_no)
                tv_measure_no.text = getString(R.string.measure_code,it.measureCode)
                val tv_measure_price = view.findViewById<TextView>(R.id.tv_measures_price)
                // A negative measureMoney means the cost is not yet known, so "待检修" is shown
                // instead of a price.
                tv_measure_price.text = if (it.measureMoney < 0) "待检修" else getString(R.string.rmb_format, "" + it.measureMoney * 1.0 / 100)
                ll_service.addView(view)
            }
        }else{
            ll_service.visibility = View.GONE
        }

        //特殊费用
        if (ValidateUtil.isValidate(data.specialMoney)) {
            val inflater = LayoutInflater.from(this)
            data.specialMoney.forEach {
                val view = inflater.inflate(R.layout.view_order_item_service, layout_special_money, false)
                val measureName = view.findViewById<TextView>(R.id.tv_measures_name)
                if (it.moneyType != null) {
                    measureName.text = it.moneyType.desc
                }
                val measureCode = view.findViewById<TextView>(R.id.tv_measures_no)
                measureCode.text = it.moneyName
                val measureMoney = view.findViewById<TextView>(R.id.tv_measures_price)
                measureMoney.text = getString(R.string.rmb_format, "" + it.price * 1.0 / 100)
                layout_special_money.addView(view)
            }
        } else {
            // Here the outer vw_special_money block is hidden, while rows are added to
            // layout_special_money.
            vw_special_money.visibility = View.GONE
        }
        ll_all_price.visibility = View.VISIBLE
        // A negative total shows "待检修". Otherwise 12345 becomes 123.45, which
        // NumberUtil.format2Double formats, prefixed with the yen sign.
        tv_all_price.text = if (data.orderTotalMoney >= 0) "\u00a5" + NumberUtil.format2Double(data.orderTotalMoney * 1.0 / 100) else "待检修"
        //取消单信息
        if (data.cancel != null) {
            ll_install_condition_info.visibility = View.VISIBLE

            // An empty cancel remark hides its view, but the text is still assigned on the next
            // line.
            if (TextUtils.isEmpty(data.cancel.cancelRemark)) {
                tv_install_condition.visibility = View.GONE
            }
            tv_install_condition.text = data.cancel.cancelRemark

            // The cancel type is matched by its enum name. REFUSAL_REPAIR shows the reject-reason
            // tip and no photos; every other type shows the unable-repair tip and any cancel
            // photos.
            if (data.cancel.cancelType != null && "REFUSAL_REPAIR" == data.cancel.cancelType.name) {
                tv_unable_repair_tip1.setText(R.string.reject_repair_reason)
                tv_unable_repair_tip2.visibility = View.GONE
                rc_install_condition_pic.visibility = View.GONE
            } else {
                tv_unable_repair_tip1.visibility = View.GONE
                tv_unable_repair_tip2.setText(R.string.unable_repair)
                tv_unable_repair_tip2.visibility = View.VISIBLE

                if (!TextUtils.isEmpty(data.cancel.cancelImg)) {
                    rc_install_condition_pic.visibility = View.VISIBLE
                    val manager = FullyGridLayoutManager(this, 3)
                    rc_install_condition_pic.layoutManager = manager
                    manager.orientation = GridLayoutManager.VERTICAL
                    val conditionPicAdapter = InstallcConditionPicAdapter(this)
                    val list = ArrayList<String>()
                    val cancelImg = data.cancel.cancelImg
                    // Unlike the tokenizer used for receipt photos, String.split keeps empty
                    // pieces: "a,,b" gives three entries, one of them "".
                    val split = cancelImg.split(",")
                    list.addAll(split)
                    conditionPicAdapter.setData(list)
                    rc_install_condition_pic.adapter = conditionPicAdapter
                }
            }
        } else {
            ll_install_condition_info.visibility = View.GONE
        }

        //维修师父
        if (data.workers != null && data.workers.isNotEmpty()) {
            val context = this@RepairOrderDetailActivity
            val inflater = LayoutInflater.from(context)
            // One card per worker, showing avatar, name and phone. The score row is always hidden
            // on this screen.
            data.workers.forEach {
                val view = inflater.inflate(R.layout.vw_install_master_item, ll_install_master, false)
                ViewUtils.showCircleAvatar(context,view.findViewById(R.id.iv_avatar),it.workerImgUrl)
                view.findViewById<TextView>(R.id.tv_master_name).text = it.workerName
                view.findViewById<View>(R.id.ll_worker_score).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_master_phone).text = it.workerPhone

                ll_install_master.addView(view)
            }
        } else {
            ll_install_master.visibility = View.GONE
        }
        val repairSalesPromotions = data.repairSalesPromotions
        // Each promotion becomes a discount line. An amount of 500 is divided to 5.0 and formatted
        // by NumberUtil.format2Double, then shown after "-￥".
        if (repairSalesPromotions != null && repairSalesPromotions.size != 0) {
            val inflater = LayoutInflater.from(this)
            repairSalesPromotions.forEach {
                val view = inflater.inflate(R.layout.item_coupon, receipt_coupon_layout, false)
                val couponView: ReceiptItemView = view.findViewById(R.id.layout_coupon)
                couponView.setLeftText(it.salesPromotionName)
                couponView.setRightText("-￥" + NumberUtil.format2Double(it.salesPromotionMoney * 1.0 / 100))
                receipt_coupon_layout.addView(view)
            }
        } else {
            vw_coupon.visibility = View.GONE
        }
    }

    override fun getProgressBg(): Int = R.color.bg_main


    // Builds the pair [booking city, customer address] from the order the presenter holds. It
    // returns null while no order is loaded or when the order has no booking.
    override fun getAddress(): Array<String>? {
        val orderDetailInfo = mPresenter.getOrderDetailInfo()
        return if (orderDetailInfo?.book != null) arrayOf(orderDetailInfo.book.addrCity, orderDetailInfo.customerAddr) else null
    }


    override fun hasBaseLayout(): Boolean = true
}
