/*
 * Binds DelayOrderInfo records into RecyclerView rows built from the shared order-item layout, and
 * hides that layout's pay-type, state and cooperation parts. onBindViewHolder passes each record
 * and the current listener to ViewHolder.setData. setData fills the texts, writes default booking
 * times back into empty fields on the record, and wires the row and button clicks. The status text
 * comes from getOrderState in the companion, keyed by the name of orderState. Of the states mapped
 * there, only WORKER_ASSIGNED gets action buttons.
 */
package com.cyroza.aftersale.ui.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.DelayOrderInfo
import com.cyroza.aftersale.ui.activity.CancelOrderActivity
import com.cyroza.aftersale.ui.activity.DelayArchiveActivity
import com.cyroza.aftersale.ui.view.OrderItemLayout
import com.cyroza.core.AppContextManager
import com.cyroza.core.ui.adapter.AbsRecycleAdapter
import com.cyroza.core.utils.NumberUtil

import kotlinx.android.extensions.LayoutContainer

class DelayOrderListAdapter : AbsRecycleAdapter<DelayOrderInfo, DelayOrderListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.vw_order_info_item, parent, false))
    }

    /**
     * Each holder receives this on bind, and its click lambda captures the value present at that
     * moment. A listener set later only reaches rows that are bound afterwards.
     */
    private var mOrderOperationListener: DelayOrderOperationListener? = null
    fun setOrderOperationListener(orderOperationListener: DelayOrderOperationListener?) {
        mOrderOperationListener = orderOperationListener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position indexes mData from AbsRecycleAdapter, so the row shows the record at that
        // index.
        val bean = mData[position]
        holder.setData(bean, mOrderOperationListener)
    }

    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        /**
         * Holders are recycled, so every call sets each view again, including visibility, instead
         * of relying on what a previous record left behind.
         */
        fun setData(info: DelayOrderInfo, listener: DelayOrderOperationListener?) {
            containerView.findViewById<View>(R.id.item_pay_type).visibility = View.GONE
            containerView.findViewById<View>(R.id.item_state).visibility = View.GONE
            containerView.findViewById<FrameLayout>(R.id.vw_cooperation).visibility = View.GONE
            // Shows insExtOrderId through the delay_num format string, with ic_value_added as a
            // left drawable and no other drawables.
            containerView.findViewById<TextView>(R.id.tv_order_num).text = AppContextManager.gContext.getString(R.string.delay_num, info.insExtOrderId)
            containerView.findViewById<TextView>(R.id.tv_order_num).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_value_added, 0, 0, 0)
            // A null orderState shows the same fixed fallback text that getOrderState returns for
            // unknown names.
            info.orderState?.let {
                containerView.findViewById<TextView>(R.id.tv_order_state).text = getOrderState(it.name)
            } ?: kotlin.run {
                containerView.findViewById<TextView>(R.id.tv_order_state).text = "暂无状态"
            }
            if (TextUtils.isEmpty(info.extInsureGoodName)) {
                containerView.findViewById<OrderItemLayout>(R.id.item_name).setContent(R.string.delay_order_good_ame, "暂无商品名称")
            } else {
                containerView.findViewById<OrderItemLayout>(R.id.item_name).setContent(R.string.delay_order_good_ame, info.extInsureGoodName)
            }
            // price is stored in cents
            containerView.findViewById<OrderItemLayout>(R.id.item_fault_desc).setContent(R.string.price, "￥" + NumberUtil.format2Double(1.toDouble() * info.extInsureGoodPrice / 100))
            containerView.findViewById<OrderItemLayout>(R.id.item_customer_name).setContent(R.string.customer_name, info.customerName)
            containerView.findViewById<OrderItemLayout>(R.id.item_phone).setContent(R.string.customer_phone, info.customerPhone)
            containerView.findViewById<OrderItemLayout>(R.id.item_address).setContent(R.string.customer_addr, info.customerAddr)
            // These defaults are written onto the record itself, so they persist in the adapter's
            // data. If all three fields are empty, the time row reads " 00:00:00~23:59:59", with a
            // leading space from the empty day.
            if (TextUtils.isEmpty(info.bookTimeStart)) {
                info.bookTimeStart = "00:00:00"
            }
            if (TextUtils.isEmpty(info.bookTimeEnd)) {
                info.bookTimeEnd = "23:59:59"
            }
            if (TextUtils.isEmpty(info.bookDay)) {
                info.bookDay = ""
            }
            containerView.findViewById<OrderItemLayout>(R.id.item_time).setContent(R.string.reserve_time, String.format("%s %s~%s", info.bookDay, info.bookTimeStart, info.bookTimeEnd))
            // With a null listener, tapping the row does nothing.
            itemView.setOnClickListener {
                listener?.onOrderClick(info)
            }
            // Only WORKER_ASSIGNED shows buttons. Any other state, or none, hides both, since a
            // recycled view may still show them.
            info.orderState?.let {
                // The match is on the constant's name as a string, the same key getOrderState
                // uses.
                when (it.name) {
                    "WORKER_ASSIGNED" -> {
                        containerView.findViewById<TextView>(R.id.button_left).visibility = View.VISIBLE
                        containerView.findViewById<TextView>(R.id.button_left).setText(R.string.cannot_service)
                        // Inside this lambda, `it` is the clicked View, not the orderState. Its
                        // context launches CancelOrderActivity with insExtOrderId.
                        containerView.findViewById<TextView>(R.id.button_left).setOnClickListener { CancelOrderActivity.launch(it.getContext(), info.insExtOrderId) }
                        containerView.findViewById<TextView>(R.id.button_right).setBackgroundResource(R.drawable.shape_rec_blue_15dp)
                        containerView.findViewById<TextView>(R.id.button_right).setTextColor(AppContextManager.gContext.getResources().getColor(R.color.colorPrimary))
                        containerView.findViewById<TextView>(R.id.button_right).visibility = View.VISIBLE
                        containerView.findViewById<TextView>(R.id.button_right).setText(R.string.input_reply)
                        // Passes insOrderId, insExtOrderId, categoryCode and a fixed 0 to
                        // DelayArchiveActivity.
                        containerView.findViewById<TextView>(R.id.button_right).setOnClickListener { DelayArchiveActivity.launch(it.context, info.insOrderId, info.insExtOrderId, info.categoryCode, 0) }
                    }
                    else -> {
                        containerView.findViewById<TextView>(R.id.button_left).visibility = View.GONE
                        containerView.findViewById<TextView>(R.id.button_right).visibility = View.GONE
                    }
                }
            } ?: kotlin.run {
                containerView.findViewById<TextView>(R.id.button_left).visibility = View.GONE
                containerView.findViewById<TextView>(R.id.button_right).visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * Two receipt states map to the same text. A null or unlisted name falls to the same
         * fallback that setData uses for a missing state.
         */
        fun getOrderState(orderState: String?): String {
            return when (orderState) {
                "RECEIPT_INSURANCE" -> "已完成-待审核"
                "RECEIPT_VERIFY" -> "已完成-待审核"
                "RECEIPT_VERIFY_FAIL" -> "已完成-审核不通过"
                "CANCEL" -> AppContextManager.gContext.getString(R.string.order_cancel)
                "FINISH" -> AppContextManager.gContext.getString(R.string.order_complete)
                "WORKER_ASSIGNED" -> AppContextManager.gContext.getString(R.string.order_un_recepit)
                else -> "暂无状态"
            }
        }
    }

    /**
     * Called with the bound record when a whole row is tapped. It is not called for the two
     * buttons.
     */
    interface DelayOrderOperationListener {
        fun onOrderClick(infoItem: DelayOrderInfo)
    }
}
