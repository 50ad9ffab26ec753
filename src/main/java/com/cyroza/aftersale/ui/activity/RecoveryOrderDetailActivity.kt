/*
 * Shows the details of one recycle order. launch passes the id under "orderId", and onCreate sets
 * the layout, registers the activity with RecoveryDetailPresenter and calls initView, which asks
 * for the detail. The presenter delivers it through loadComplete, and refreshUI fills every
 * section from that one RecoveryOrderInfo. mCustomerPhone is the only state held here: refreshUI
 * writes it and the phone view's click listener reads it. The final amount divides payMoney by 100
 * in floating point, so 12345 becomes 123.45 before NumberUtil formats it.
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
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.RecoveryOrderInfo
import com.cyroza.aftersale.iviewcall.IRecoveryOrderDetailView
import com.cyroza.aftersale.presenter.RecoveryDetailPresenter
import com.cyroza.aftersale.ui.adapter.InstallcConditionPicAdapter
import com.cyroza.aftersale.ui.view.FullyGridLayoutManager
import com.cyroza.aftersale.ui.view.OrderDetailItemView
import com.cyroza.aftersale.ui.view.RecoveryGoodsInfoView
import com.cyroza.core.AppContextManager
import com.cyroza.core.utils.NumberUtil
import com.cyroza.core.utils.ValidateUtil
import com.cyroza.core.utils.helper.ViewUtils

/**
 * 描述: 回收订单详情界面
 */
class RecoveryOrderDetailActivity : BaseOrderDetailActivity<RecoveryDetailPresenter>(), IRecoveryOrderDetailView {
    /**
     * Stays null until refreshUI copies the customer phone into it; the dial listener reads it
     * when tapped, so it uses the most recently loaded number.
     */
    private var mCustomerPhone: String? = null

    /**
     * The layout is set before initView so that its findViewById calls find the views; initView is
     * called here directly.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recovery_order_detail)
        mPresenter.setIView(this)
        initView()
    }

    override fun initView() {
        super.initView()
        mToolbarLayout.setTitle(R.string.recovery_order_detail)
        val orderId = intent.getStringExtra("orderId")
        // The page is filled later, when the presenter calls loadComplete, not from this call.
        mPresenter.getOrderDetail(orderId)

        findViewById<TextView>(R.id.tv_phone).setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mCustomerPhone))
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }

    }

    override fun loadComplete(orderDetailRecovery: RecoveryOrderInfo?) {
        refreshUI(orderDetailRecovery)
    }

    private fun refreshUI(detailRecovery: RecoveryOrderInfo?) {
        // These run before the null check, so a null detail still shows the content area with
        // nothing filled in.
        showContentView()
        geoCode()
        if (detailRecovery != null) {
            findViewById<TextView>(R.id.install_order_no).text = getString(R.string.order_num, detailRecovery.recOrderId)
            // orderState.name must equal one of the RepairOrderState strings; any other name shows
            // an empty status.
            findViewById<TextView>(R.id.tv_order_status).setText(getOrderState(detailRecovery.orderState.name))
            findViewById<TextView>(R.id.tv_user_name).text = detailRecovery.customerName
            findViewById<TextView>(R.id.tv_phone).text = detailRecovery.customerPhone
            if (detailRecovery.book != null) {
                // Missing times are written back into the book object itself, so a booking with no
                // start time and an end of 18:00:00 reads "预约时间:<day> 00:00:00~18:00:00".
                if (TextUtils.isEmpty(detailRecovery.book.bookTimeStart)) {
                    detailRecovery.book.bookTimeStart = "00:00:00"
                }
                if (TextUtils.isEmpty(detailRecovery.book.bookTimeEnd)) {
                    detailRecovery.book.bookTimeEnd = "23:59:59"
                }

                findViewById<TextView>(R.id.tv_book_time).text = String.format("预约时间:%s %s~%s", detailRecovery.book.bookDay, detailRecovery.book.bookTimeStart, detailRecovery.book.bookTimeEnd)

            }
            findViewById<TextView>(R.id.tv_address).text = getString(R.string.contact_address, detailRecovery.customerAddr)


            mCustomerPhone = detailRecovery.customerPhone
            // An invalid number gets the disabled icon and is made unclickable, so the dial
            // listener does not fire for it.
            if (mPresenter.isPhoneValid(mCustomerPhone)) {
                findViewById<TextView>(R.id.tv_phone).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.ic_phone), null)
                findViewById<TextView>(R.id.tv_phone).setClickable(true)
            } else {
                findViewById<TextView>(R.id.tv_phone).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.ic_call_dis), null)
                findViewById<TextView>(R.id.tv_phone).setClickable(false)
            }
            // An empty remark leaves the text view with its layout default.
            if (!TextUtils.isEmpty(detailRecovery.remark)) {
                findViewById<TextView>(R.id.tv_remark).text = detailRecovery.remark
            }
            (findViewById<View>(R.id.vw_original_device_info) as RecoveryGoodsInfoView).setContent(detailRecovery, detailRecovery.quotationItem, R.string.device_info)
            // Without a second quotation, both the re-evaluation block and its companion view are
            // hidden; with one, it is shown through the same view type as the original device
            // info.
            if (detailRecovery.reQuotationItem == null) {
                findViewById<View>(R.id.vw_re_evaluation_info).visibility = View.GONE
                findViewById<View>(R.id.re_evaluation_view).visibility = View.GONE

            } else {
                (findViewById<View>(R.id.vw_re_evaluation_info) as RecoveryGoodsInfoView).setContent(detailRecovery, detailRecovery.reQuotationItem, R.string.re_evaluation_info)

            }
            (findViewById<View>(R.id.vw_finally_money) as OrderDetailItemView).setContent(R.string.finally_money, "￥" + NumberUtil.format2Double(1.0 * detailRecovery.payMoney / 100), R.color.colorPrimary)


            // The cancel section is shown only when the order carries a cancel record.
            if (detailRecovery.cancel != null) {
                findViewById<LinearLayout>(R.id.ll_install_condition_info).visibility = View.VISIBLE
                // Once hidden for an empty remark, the view stays hidden even though its text is
                // set just after.
                if (TextUtils.isEmpty(detailRecovery.cancel.cancelRemark)) {
                    findViewById<TextView>(R.id.tv_install_condition).visibility = View.GONE
                }
                findViewById<TextView>(R.id.tv_install_condition).text = detailRecovery.cancel.cancelRemark
                // cancelType is compared by enum name, and a null cancelType takes the other
                // branch. The refusal case puts the customer-rejection text in the first tip and
                // hides the second tip and the photos.
                if ("REFUSAL_Recycle" == detailRecovery.cancel.cancelType?.name) {
                    findViewById<TextView>(R.id.tv_unable_repair_tip1).setText(R.string.customer_reject)
                    findViewById<TextView>(R.id.tv_unable_repair_tip2).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rc_install_condition_pic).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_unable_repair_tip1).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_unable_repair_tip2).setText(R.string.can_not_recovery)
                    findViewById<TextView>(R.id.tv_unable_repair_tip2).visibility = View.VISIBLE
                    // split keeps empty pieces, so "a.jpg,,b.jpg" gives three entries, one of them
                    // empty, and all of them go to the adapter.
                    if (!TextUtils.isEmpty(detailRecovery.cancel.cancelImg)) {
                        findViewById<RecyclerView>(R.id.rc_install_condition_pic).visibility = View.VISIBLE

                        // Photos are laid out three per row in a vertical grid.
                        val manager = FullyGridLayoutManager(this,
                                3)
                        findViewById<RecyclerView>(R.id.rc_install_condition_pic).layoutManager = manager
                        manager.orientation = LinearLayoutManager.VERTICAL
                        val adapter = InstallcConditionPicAdapter(this)
                        val data = ArrayList<String>()
                        val img = detailRecovery.cancel.cancelImg
                        data.addAll(img.split(","))
                        adapter.setData(data)
                        findViewById<RecyclerView>(R.id.rc_install_condition_pic).adapter = adapter
                    }

                }

            } else {
                findViewById<LinearLayout>(R.id.ll_install_condition_info).visibility = View.GONE
            }


            // Each worker gets its own inflated row appended to the container; if
            // ValidateUtil.isValidate rejects the list, the whole container is hidden.
            if (ValidateUtil.isValidate(detailRecovery.workers)) {
                val inflater = LayoutInflater.from(this)
                for (staffBean in detailRecovery.workers) {
                    // Passing the parent with attachToRoot false gives the row the container's
                    // layout params without adding it; addView below attaches it.
                    val master = inflater.inflate(R.layout.vw_recovery_master_item, findViewById<ViewGroup>(R.id.ll_install_master), false)
                    ViewUtils.showCircleAvatar(this, master.findViewById<ImageView>(R.id.iv_avatar), staffBean.workerImgUrl)
                    master.findViewById<TextView>(R.id.tv_master_name).text = staffBean.workerName
                    master.findViewById<TextView>(R.id.tv_master_phone).text = staffBean.workerPhone
                    findViewById<LinearLayout>(R.id.ll_install_master).addView(master)
                }
            } else {
                findViewById<LinearLayout>(R.id.ll_install_master).visibility = View.GONE
            }
        }
    }

    override fun getProgressBg(): Int {
        return R.color.bg_main
    }


    /**
     * Maps a state string to its display label. The three review states share one label, and any
     * unlisted value, including STATE_ALL, returns an empty string. Labels are read through
     * AppContextManager.gContext rather than through this activity.
     */
    private fun getOrderState(state: String): String {
        when (state) {
            RepairOrderState.STATE_CANCEL// 已取消
            -> return AppContextManager.gContext.getString(R.string.order_cancel)


            RepairOrderState.STATE_WORKER_ASSIGNED//已接单
            -> return AppContextManager.gContext.getString(R.string.order_unrecevied)

            RepairOrderState.STATE_WORKER_ACCEPT//待回收
            -> return AppContextManager.gContext.getString(R.string.will_recovery)


            RepairOrderState.STATE_REPAIRING//回收中
            -> return AppContextManager.gContext.getString(R.string.recovering)

            RepairOrderState.STATE_REPAIR_COMPLETE//退机完成
            -> return AppContextManager.gContext.getString(R.string.order_has_recovery)

            RepairOrderState.STATE_FINISH// 回收完成(钱款到账)
            -> return AppContextManager.gContext.getString(R.string.order_recovery_complete)


            RepairOrderState.STATE_CANCEL_WORKER_APPLY, RepairOrderState.STATE_RECEIPT_VERIFY, RepairOrderState.STATE_RECEIPT_VERIFY_AGAIN// 审核中
            -> return AppContextManager.gContext.getString(R.string.order_verify)

            RepairOrderState.STATE_RECEIPT_VERIFY_FAIL //【资料不全】待补件
            -> return AppContextManager.gContext.getString(R.string.repair_order_verify_failed)

            RepairOrderState.STATE_RECEIPT_RE_VERIFY //【待审核】已补件
            -> return AppContextManager.gContext.getString(R.string.re_receipt)


            else -> return ""

        }


    }

    /**
     * Returns the booking's city and the customer address only when the presenter holds an order
     * that has a booking; otherwise it returns null.
     */
    override fun getAddress(): Array<String>? {
        val orderInfo = mPresenter.getOrderDetailInfo()
        if (orderInfo != null) {
            if (orderInfo.book != null) {
                return arrayOf(orderInfo.book.addrCity, orderInfo.customerAddr)
            }
        }

        return null
    }


    /**
     * The order state names are kept as plain string constants, matched in getOrderState against
     * the enum name.
     */
    interface RepairOrderState {
        companion object {

            const val STATE_REPAIR_COMPLETE = "REPAIR_COMPLETE" // 退机完成
            const val STATE_ALL = ""// 全部
            const val STATE_CANCEL = "CANCEL"// 已取消

            const val STATE_WORKER_ASSIGNED = "WORKER_ASSIGNED"//已接单

            const val STATE_CANCEL_WORKER_APPLY = "CANCEL_WORKER_APPLY" // 取消申请

            const val STATE_WORKER_ACCEPT = "WORKER_ACCEPT" //待上门

            const val STATE_REPAIRING = "REPAIRING" //回收中
            const val STATE_RECEIPT_RE_VERIFY = "RECEIPT_RE_VERIFY"//待审核
            const val STATE_RECEIPT_VERIFY = "RECEIPT_VERIFY"// 审核中
            const val STATE_RECEIPT_VERIFY_FAIL = "RECEIPT_VERIFY_FAIL"// 审核失败
            const val STATE_RECEIPT_VERIFY_AGAIN = "RECEIPT_VERIFY_AGAIN"// 待第二次审核
            const val STATE_FINISH = "FINISH"// 回收完成(钱款到账)
        }
    }

    override fun hasBaseLayout(): Boolean {
        return true
    }


    companion object {
        /**
         * The id is stored under "orderId", the key that initView reads.
         */
        fun launch(context: Context, orderId: String?) {
            val intent = Intent(context, RecoveryOrderDetailActivity::class.java)
            intent.putExtra("orderId", orderId)
            context.startActivity(intent)
        }
    }
}
