/*
 * Fills one recycled list row with a cleaning order or a repair order, using whichever of the two
 * setters is called. Both setters follow the same steps: set the order-type icon and title, copy
 * the order fields into text views, mask the customer name, and build a booking-time string with
 * default start and end times. Each ends by deciding whether to show a co-worker tip. The tip
 * names the first listed worker whose workerCode differs from the employeeCode of the user in
 * LoginManager. Because RecyclerView reuses holders, each setter sets the visibility of every
 * optional view itself rather than relying on the layout's defaults.
 */
package com.cyroza.aftersale.ui.adapter.holder

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.CleanOrderInfo
import com.cyroza.aftersale.bean.RepairOrderInfo
import com.cyroza.aftersale.bean.User
import com.cyroza.aftersale.model.LoginManager
import com.cyroza.core.AppContextManager
import com.cyroza.core.utils.ValidateUtil
import kotlinx.android.extensions.LayoutContainer

class CleanAndRepairTimeoutHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    /**
     * Cleaning rows never show a fault section; the fault text is still set, but it stays hidden.
     */
    fun setCleanData(item: CleanOrderInfo) {

        // Both fault views are hidden on every bind, because this holder may have shown a repair
        // order before, which makes them visible.
        containerView.findViewById<TextView>(R.id.tv_fault_desc).visibility = View.GONE
        containerView.findViewById<LinearLayout>(R.id.layout_fault).visibility = View.GONE
        containerView.findViewById<ImageView>(R.id.iv_order_type).setImageResource(R.drawable.ic_order_clean)
        containerView.findViewById<TextView>(R.id.tv_repair_name).setText(R.string.clean_order)
        containerView.findViewById<TextView>(R.id.tv_installing_no).setText(item.repOrderId)
        containerView.findViewById<TextView>(R.id.tv_fault_desc).setText(item.good.faultDesc)
        containerView.findViewById<TextView>(R.id.tv_shop_name).setText(item.good.goodName)
        containerView.findViewById<TextView>(R.id.tv_goods_logistics_status).setText(item.cleanName)
        containerView.findViewById<TextView>(R.id.tv_customer_phone).setText(item.customerPhone)
        containerView.findViewById<TextView>(R.id.tv_customer_addr).setText(item.customerAddr)
        var payType= item.payType
        // When payType is null, fixed placeholder text is shown instead of its desc.
        containerView.findViewById<TextView>(R.id.tv_pay_type).setText(payType?.desc ?: "暂无收款类型")
        var customerName = item.customerName
        // Keeps only the first character, so "Zhang" becomes "Z****". Empty names and
        // one-character names are shown unchanged.
        if (!TextUtils.isEmpty(customerName) && customerName.length > 1) {
            customerName = customerName.substring(0, 1) + "****"
        }
        containerView.findViewById<TextView>(R.id.tv_customer_name).setText(customerName)
        // A missing book is replaced by an empty BookBean. When book is present, the defaults
        // below are written into the item's own book object.
        var book = item.book
        if (book == null) {
            book = CleanOrderInfo.BookBean()
        }
        if (TextUtils.isEmpty(book.bookTimeStart)) {
            book.bookTimeStart = "00:00:00"
        }
        if (TextUtils.isEmpty(book.bookTimeEnd)) {
            book.bookTimeEnd = "23:59:59"
        }
        // Example: bookDay D, an empty start and an end of 18:00:00 give "D 00:00:00~18:00:00".
        // With a null book, bookDay is whatever a new BookBean holds.
        containerView.findViewById<TextView>(R.id.tv_installing_time).setText(String.format("%s %s~%s", book.bookDay, book.bookTimeStart, book.bookTimeEnd))
        // Without a copartner name the tip is hidden and nothing else is done. With one, the tip
        // still depends on the worker list below.
        if (TextUtils.isEmpty(item.copartnerName)) {
            containerView.findViewById<FrameLayout>(R.id.vw_cooperation).visibility = View.GONE
            return
        } else {
            val workers = item.workers
            if (ValidateUtil.isValidate(workers)) {
                // The tip is hidden first, so it stays hidden when every worker matches the
                // logged-in user.
                containerView.findViewById<FrameLayout>(R.id.vw_cooperation).visibility = View.GONE
                val loginUser: User? = LoginManager.getInstance().getLoginUser()
                for (bean in workers) {
                    // Skips the logged-in user. With no user logged in, workerCode is compared
                    // against null.
                    if (bean.workerCode == loginUser?.employeeCode) {
                        continue
                    }
                    // Only the first non-matching worker is shown, because of the break below.
                    containerView.findViewById<FrameLayout>(R.id.vw_cooperation).visibility = View.VISIBLE
                    containerView.findViewById<TextView>(R.id.tv_cooperation).setText(
                        AppContextManager.gContext.getString(
                            R.string.cooperation_tips,
                            bean.workerName
                        )
                        )
                    break
                }
            } else {
                containerView.findViewById<FrameLayout>(R.id.vw_cooperation).visibility = View.GONE
            }
        }
    }

    /**
     * Unlike setCleanData, this method shows the fault section, takes the subtitle from
     * repairType.desc and always sets the status text to a fixed timed-out label.
     */
    fun setRepairData(item: RepairOrderInfo) {
        // Both fault views are shown again, because a cleaning order bound earlier to this holder
        // hides them.
        containerView.findViewById<LinearLayout>(R.id.layout_fault).visibility = View.VISIBLE
        containerView.findViewById<TextView>(R.id.tv_fault_desc).visibility = View.VISIBLE
        containerView.findViewById<ImageView>(R.id.iv_order_type).setImageResource(R.drawable.ic_order_repair)
        containerView.findViewById<TextView>(R.id.tv_repair_name).setText(R.string.tv_repair_name)
        containerView.findViewById<TextView>(R.id.tv_installing_no).setText(item.repOrderId)
        containerView.findViewById<TextView>(R.id.tv_fault_desc).setText(item.good.faultDesc)
        containerView.findViewById<TextView>(R.id.tv_shop_name).setText(item.good.goodName)
        containerView.findViewById<TextView>(R.id.tv_goods_logistics_status).setText(item.repairType.desc)
        containerView.findViewById<TextView>(R.id.tv_customer_phone).setText(item.customerPhone)
        containerView.findViewById<TextView>(R.id.tv_customer_addr).setText(item.customerAddr)
        var customerName = item.customerName
        if (!TextUtils.isEmpty(customerName) && customerName.length > 1) {
            customerName = customerName.substring(0, 1) + "****"
        }
        containerView.findViewById<TextView>(R.id.tv_customer_name).setText(customerName)

        var payType= item.payType
        // Sets the pay type only when the row layout contains that view; otherwise the step is
        // skipped.
        if (containerView.findViewById<TextView>(R.id.tv_pay_type) != null) {
            containerView.findViewById<TextView>(R.id.tv_pay_type).setText(payType?.desc ?: "暂无收款类型")
        }

        // The same booking defaults as in setCleanData, including writing them into a non-null
        // item.book.
        var book = item.book
        if (book == null) {
            book = RepairOrderInfo.BookBean()
        }
        if (TextUtils.isEmpty(book.bookTimeStart)) {
            book.bookTimeStart = "00:00:00"
        }
        if (TextUtils.isEmpty(book.bookTimeEnd)) {
            book.bookTimeEnd = "23:59:59"
        }
        containerView.findViewById<TextView>(R.id.tv_installing_time).setText(String.format("%s %s~%s", book.bookDay, book.bookTimeStart, book.bookTimeEnd))
        containerView.findViewById<TextView>(R.id.tv_status).setText("已超时")

        // The same co-worker tip rule as for cleaning orders: the first worker whose code differs
        // from the logged-in employee is named, and the tip stays hidden when there is none.
        if (TextUtils.isEmpty(item.copartnerName)) {
            containerView.findViewById<FrameLayout>(R.id.vw_cooperation).visibility = View.GONE
            return
        } else {
            val workers = item.workers
            if (ValidateUtil.isValidate(workers)) {
                containerView.findViewById<FrameLayout>(R.id.vw_cooperation).visibility = View.GONE
                val loginUser: User? = LoginManager.getInstance().getLoginUser()
                for (bean in workers) {
                    if (bean.workerCode == loginUser?.employeeCode) {
                        continue
                    }
                    containerView.findViewById<FrameLayout>(R.id.vw_cooperation).visibility = View.VISIBLE
                    containerView.findViewById<TextView>(R.id.tv_cooperation).setText(
                        AppContextManager.gContext.getString(
                            R.string.cooperation_tips,
                            bean.workerName
                        )
                        )
                    break
                }
            } else {
                containerView.findViewById<FrameLayout>(R.id.vw_cooperation).visibility = View.GONE
            }
        }
    }

}
