/*
 * Binds one install order item into a recycled row, showing different parts of the row depending
 * on the order. The single method `setData` runs top to bottom. First it sets the worker and title
 * area by `deliverInstall`, then the card number and order id. Next the channel check picks what
 * the goods and logistics lines show. Last come the customer, status, booking and partner fields.
 * Every view that one branch changes is set again in the other branch, so a reused holder keeps
 * nothing from the item it showed before.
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
import com.cyroza.aftersale.bean.OrderInfoItem
import com.cyroza.aftersale.utils.AppUtil
import com.cyroza.core.AppContextManager

import kotlinx.android.extensions.LayoutContainer

class InstallTimeoutHolder(override val containerView: View) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * `status` is written as given into `tv_status`. The item's own fields fill everything else,
     * and the `deliverInstall` flag decides whether the worker, phone and install-time rows
     * appear.
     */
    fun setData(item: OrderInfoItem, status: String?) {
        if (item.deliverInstall) {
            containerView.findViewById<LinearLayout>(R.id.ll_work_name).visibility = View.VISIBLE
            containerView.findViewById<LinearLayout>(R.id.ll_worker_phone).visibility = View.VISIBLE
            containerView.findViewById<LinearLayout>(R.id.ll_install_time).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.title).setText(R.string.tv_send_install_name)
            containerView.findViewById<TextView>(R.id.title).setTextColor(AppContextManager.gContext.resources.getColor(R.color.colorPrimary))
            containerView.findViewById<LinearLayout>(R.id.ll_title).setBackgroundColor(AppContextManager.gContext.resources.getColor(R.color.tag_bg))
            // The worker texts are cleared before `deliverInfo` is applied, so a null
            // `deliverInfo` leaves them blank instead of showing the previous item's worker.
            containerView.findViewById<TextView>(R.id.tv_worker_name).text = ""
            containerView.findViewById<TextView>(R.id.tv_worker_phone).text = ""
            item.deliverInfo?.let {
                containerView.findViewById<TextView>(R.id.tv_worker_name).text = it.deliverName
                containerView.findViewById<TextView>(R.id.tv_worker_phone).text = it.deliverPhone
            }
            // The time range is shown only when both ends are non-empty, so "09:00" and "11:00"
            // give "09:00~11:00". If one end is missing, the text is cleared.
            if (!TextUtils.isEmpty(item.expectedTimeStart) && !TextUtils.isEmpty(item.expectedTimeEnd)) {
                containerView.findViewById<TextView>(R.id.tv_install_time).text = String.format(
                    "%s~%s",
                    item.expectedTimeStart,
                    item.expectedTimeEnd
                )
            } else {
                containerView.findViewById<TextView>(R.id.tv_install_time).text = ""
            }
            containerView.findViewById<TextView>(R.id.tv_status).setCompoundDrawablesWithIntrinsicBounds(
                AppContextManager.gContext.resources.getDrawable(R.drawable.ic_shake_hands),
                null,
                null,
                null
            )
        } else {
            // When there is no delivery install, the title is reset to the grey style, the
            // background to transparent (0) and the status icon is removed. These undo what the
            // other branch may have set on this holder.
            containerView.findViewById<LinearLayout>(R.id.ll_work_name).visibility = View.GONE
            containerView.findViewById<LinearLayout>(R.id.ll_worker_phone).visibility = View.GONE
            containerView.findViewById<LinearLayout>(R.id.ll_install_time).visibility = View.GONE
            containerView.findViewById<TextView>(R.id.title)
                .setText(R.string.tv_installing_no_name)
            containerView.findViewById<TextView>(R.id.title).setTextColor(
                AppContextManager.gContext.resources.getColor(
                    R.color.color_99
                )
            )
            containerView.findViewById<LinearLayout>(R.id.ll_title)
                .setBackgroundColor(0)
            containerView.findViewById<TextView>(R.id.tv_status).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        // An empty or null card number shows the `no_card_num` text instead of an empty field.
        if (TextUtils.isEmpty(item.vipCardNo)) {
            containerView.findViewById<TextView>(R.id.tv_gome_card).setText(R.string.no_card_num)
        } else {
            containerView.findViewById<TextView>(R.id.tv_gome_card).text = item.vipCardNo
        }

        containerView.findViewById<TextView>(R.id.tv_installing_no).text = item.insOrderId
        containerView.findViewById<TextView>(R.id.tv_shop_name).text = item.goodName
        // This first setting of the logistics status is always replaced by one of the two channel
        // branches below.
        if (item.logisticsState != null) {
            containerView.findViewById<TextView>(R.id.tv_goods_logistics_status).setText(
                item.logisticsState.desc
            )
        } else {
            containerView.findViewById<TextView>(R.id.tv_goods_logistics_status).setText("")
        }

        // 客户姓名只保留首字，其余处理为*
        var customerNameStar: String = item.customerName
        // Names of length 0 or 1 are left as they are. For longer names, `length - length + 1` is
        // always 1, so "Zhang" becomes "Z****". The number of stars is always four, whatever the
        // name's length.
        if (!TextUtils.isEmpty(customerNameStar) && customerNameStar.length > 1) {
            val length: Int = customerNameStar.length
            customerNameStar = customerNameStar.substring(0, length - length + 1) + "****"
        }
        //判断是否为网p
        if (item.origin != null && AppUtil.isNetP(item.origin!!.name)) {
            containerView.findViewById<ImageView>(R.id.item_net_p_tag).visibility = View.VISIBLE
        } else {
            // INVISIBLE, not GONE, keeps the tag's space in the layout whether or not it is shown.
            containerView.findViewById<ImageView>(R.id.item_net_p_tag).visibility =
                View.INVISIBLE
        }

        // A null `orderType` is passed as "" to the channel check.
        if (item.origin != null && AppUtil.isChannel(item.origin!!.name, item.orderType?.name ?:"")) {
            // A safe call on `send_no_title` lets this branch skip the title when the layout has
            // no such view. The else branch calls `setText` on it directly.
            containerView.findViewById<TextView>(R.id.send_no_title)?.let {
                but -> but.setText(R.string.the_good_send_no)
            }
            // Non-empty parts are joined with "/". For example, model "A1", spec "White" and brand
            // "B" give "A1/White/B". The brand adds no separator, so when it is empty the text
            // ends with "/".
            val modelInfo = StringBuilder()
            if (!TextUtils.isEmpty(item.goodModelName)) {
                modelInfo.append(item.goodModelName).append("/")
            }
            if (!TextUtils.isEmpty(item.goodSpecName)) {
                modelInfo.append(item.goodSpecName).append("/")
            }
            if (!TextUtils.isEmpty(item.goodSpecTwoName)) {
                modelInfo.append(item.goodSpecTwoName).append("/")
            }
            if (!TextUtils.isEmpty(item.goodCate)) {
                modelInfo.append(item.goodCate).append("/")
            }
            if (!TextUtils.isEmpty(item.goodBrand)) {
                modelInfo.append(item.goodBrand)
            }
            containerView.findViewById<TextView>(R.id.tv_shop_name).setText(modelInfo.toString())

            // Channel orders show the logistics code here in place of the logistics state
            // description.
            containerView.findViewById<TextView>(R.id.tv_goods_logistics_status).setText(item.logisticsCode)
        } else {
            if (item.logisticsState != null) {
                containerView.findViewById<TextView>(R.id.tv_goods_logistics_status).setText(
                    item.logisticsState.desc
                )
            } else {
                containerView.findViewById<TextView>(R.id.tv_goods_logistics_status).setText("")
            }

            // Both branches set the title and goods name, so switching between channel and
            // non-channel items on the same holder always refreshes them.
            containerView.findViewById<TextView>(R.id.send_no_title).setText(R.string.logistics_state)
            containerView.findViewById<TextView>(R.id.tv_shop_name).setText(item.goodName)
        }

        containerView.findViewById<TextView>(R.id.tv_customer_name).text = customerNameStar
        containerView.findViewById<TextView>(R.id.tv_customer_phone).text = item.customerPhone
        containerView.findViewById<TextView>(R.id.tv_customer_addr).text = item.customerAddr
        containerView.findViewById<TextView>(R.id.tv_status).text = status
        // Builds "<bookDayStart> <bookTimeStart>~<bookTimeEnd>", for example "Mon 09:00~11:00".
        containerView.findViewById<TextView>(R.id.tv_installing_time).text = String.format(
            "%s %s~%s",
            item.bookDayStart,
            item.bookTimeStart,
            item.bookTimeEnd
        )

        // The partner frame is hidden when `copartnerName` is empty. Otherwise the name is placed
        // into the `cooperation_tips` format string.
        if (TextUtils.isEmpty(item.copartnerName)) {
            containerView.findViewById<FrameLayout>(R.id.vw_cooperation).visibility = View.GONE
        } else {
            containerView.findViewById<FrameLayout>(R.id.vw_cooperation).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.tv_cooperation)
                .setText(
                    AppContextManager.gContext.getString(
                        R.string.cooperation_tips,
                        item.copartnerName
                    )
                )
        }
    }
}
