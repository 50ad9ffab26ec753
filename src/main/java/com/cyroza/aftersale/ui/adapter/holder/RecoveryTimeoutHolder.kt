/*
 * Fills a recovery-order row from a RecoveryOrderInfo: order id, goods name, customer contact,
 * quotation text, a masked customer name, the booking window and the evaluated price. Missing
 * booking times fall back to a whole-day range before the window is formatted.
 */
package com.cyroza.aftersale.ui.adapter.holder

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.RecoveryOrderInfo
import kotlinx.android.extensions.LayoutContainer

class RecoveryTimeoutHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun setData(item: RecoveryOrderInfo) {
        containerView.findViewById<TextView>(R.id.tv_installing_no).text = item.recOrderId
        containerView.findViewById<TextView>(R.id.tv_shop_name).text = item.good.goodName
        containerView.findViewById<TextView>(R.id.tv_customer_phone).text = item.customerPhone
        containerView.findViewById<TextView>(R.id.tv_customer_addr).text = item.customerAddr
        containerView.findViewById<TextView>(R.id.tv_goods_logistics_status).text = item.quotationString
        var customerName = item.customerName
        // Mask everything after the first character of the customer name
        if (!TextUtils.isEmpty(customerName)) {
            // One-character names are shown unchanged, and longer ones keep only their first
            // character, so "Abcd" becomes "A****".
            if (customerName.length > 1) {
                customerName = customerName.substring(0, 1) + "****"
            }
        }
        containerView.findViewById<TextView>(R.id.tv_customer_name).text = customerName

        // When item.book exists, the defaults below are written into that same object, so the item
        // itself changes. A null book gets a throwaway BookBean instead.
        val book = item.book ?: RecoveryOrderInfo.BookBean()
        if (TextUtils.isEmpty(book.bookTimeStart)) {
            book.bookTimeStart = "00:00:00"
        }
        if (TextUtils.isEmpty(book.bookTimeEnd)) {
            book.bookTimeEnd = "23:59:59"
        }
        containerView.findViewById<TextView>(R.id.tv_installing_time).text = String.format("%s %s~%s", book.bookDay, book.bookTimeStart, book.bookTimeEnd)
        // evaluateMoney is multiplied by 1.0 so the division by 100 is floating; for example,
        // 12345 gives "￥123.45".
        containerView.findViewById<TextView>(R.id.tv_evaluation_price).text = "￥" + item.evaluateMoney * 1.0 / 100


    }

}
