/*
 * Fills one list row from an OrderInfoItem, setting the visibility, text, colours and icons of
 * each section from the item's fields. setData looks up every view by id on each call instead of
 * caching it. Because rows are recycled, most branches set a view both when it is shown and when
 * it is hidden, so a value from the previous item does not remain. A few ids are checked for null
 * before use, so the same binding also works on layouts that lack those views. The receive button
 * hands the item to the caller's Action1.
 */
package com.cyroza.aftersale.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.BaseOrderInfo
import com.cyroza.aftersale.bean.OrderInfoItem
import com.cyroza.aftersale.utils.AppUtil
import com.cyroza.core.AppContextManager
import com.cyroza.core.utils.TimeUtil

import kotlinx.android.extensions.LayoutContainer

import rx.functions.Action1

/**
 * Implements LayoutContainer around containerView, but every view below is fetched with an
 * explicit findViewById.
 */
class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {


    /**
     * onItemClickButton may be null; the receive button then does nothing.
     */
    fun setData(baseItem: OrderInfoItem, onItemClickButton: Action1<BaseOrderInfo?>?) {

        // TextUtils.isEmpty treats null and "" the same, so either one hides the service block,
        // the expiry icon and the time row together.
        if (TextUtils.isEmpty(baseItem.serviceId)) {
            containerView.findViewById<LinearLayout>(R.id.ten_free).visibility = View.GONE
            containerView.findViewById<ImageView>(R.id.iv_expired).visibility = View.GONE
            containerView.findViewById<LinearLayout>(R.id.ll_ten_time_container).visibility = View.GONE
        } else {
            containerView.findViewById<LinearLayout>(R.id.ten_free).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.tv_ten_free_id).text = baseItem.serviceId
            containerView.findViewById<ImageView>(R.id.iv_expired).visibility = View.VISIBLE
            containerView.findViewById<LinearLayout>(R.id.ll_ten_time_container).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.tv_ten_free_time).text = baseItem.projectEndDate
            // A true result from TimeUtil.compareDate selects ic_ten_free_invalid, and a false
            // result selects ic_ten_free_valid.
            if (TimeUtil.compareDate(baseItem.projectEndDate)) {
                containerView.findViewById<ImageView>(R.id.iv_expired).setImageResource(R.drawable.ic_ten_free_invalid)
            } else {
                containerView.findViewById<ImageView>(R.id.iv_expired).setImageResource(R.drawable.ic_ten_free_valid)
            }
        }
        // Delivery-install rows show the extra rows six, seven and nine and a highlighted title;
        // the else branch hides them and restores muted colours.
        if (baseItem.deliverInstall) {
            containerView.findViewById<LinearLayout>(R.id.six).visibility = View.VISIBLE
            containerView.findViewById<LinearLayout>(R.id.seven).visibility = View.VISIBLE
            containerView.findViewById<LinearLayout>(R.id.nine).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.title).setText(R.string.tv_send_install_name)
            containerView.findViewById<TextView>(R.id.title).setTextColor(AppContextManager.gContext.resources.getColor(R.color.colorPrimary))
            containerView.findViewById<LinearLayout>(R.id.title_container).setBackgroundColor(AppContextManager.gContext.resources.getColor(R.color.tag_bg))
            // Clears the worker fields first, so a null deliverInfo leaves them blank instead of
            // showing the previous row's worker.
            containerView.findViewById<TextView>(R.id.tv_worker_name).text = ""
            containerView.findViewById<TextView>(R.id.tv_worker_phone).text = ""
            baseItem.deliverInfo?.let {
                containerView.findViewById<TextView>(R.id.tv_worker_name).text = it.deliverName
                containerView.findViewById<TextView>(R.id.tv_worker_phone).text = it.deliverPhone
            }

            // The range is shown only when both ends are non-empty; start "S" and end "E" give
            // "S~E", and otherwise the field is blanked.
            if (!TextUtils.isEmpty(baseItem.expectedTimeStart) && !TextUtils.isEmpty(baseItem.expectedTimeEnd)) {
                containerView.findViewById<TextView>(R.id.tv_install_time).text = String.format("%s~%s", baseItem.expectedTimeStart, baseItem.expectedTimeEnd)
            } else
                containerView.findViewById<TextView>(R.id.tv_install_time).text = ""

            containerView.findViewById<TextView>(R.id.tv_status).setCompoundDrawablesWithIntrinsicBounds(AppContextManager.gContext.resources.getDrawable(R.drawable.ic_shake_hands), null, null, null)
        } else {
            containerView.findViewById<LinearLayout>(R.id.six).visibility = View.GONE
            containerView.findViewById<LinearLayout>(R.id.seven).visibility = View.GONE
            containerView.findViewById<LinearLayout>(R.id.nine).visibility = View.GONE
            containerView.findViewById<TextView>(R.id.title).setText(R.string.tv_installing_no_name)
            containerView.findViewById<TextView>(R.id.title).setTextColor(AppContextManager.gContext.resources.getColor(R.color.color_99))
            // Colour 0 is fully transparent, which removes the tag background set in the delivery
            // branch.
            containerView.findViewById<LinearLayout>(R.id.title_container).setBackgroundColor(0)
            // Removes the handshake icon that the delivery branch may have left on a recycled row.
            containerView.findViewById<TextView>(R.id.tv_status).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        if (TextUtils.isEmpty(baseItem.vipCardNo)) {
            containerView.findViewById<TextView>(R.id.tv_gome_card).setText(R.string.no_card_num)
        } else {
            containerView.findViewById<TextView>(R.id.tv_gome_card).text = baseItem.vipCardNo
        }


        containerView.findViewById<TextView>(R.id.tv_installing_no).text = baseItem.insOrderId


        // The tag uses INVISIBLE instead of GONE, so it keeps its space and the row layout does
        // not shift.
        if (baseItem.origin != null && AppUtil.isNetP(baseItem.origin.name)){
            containerView.findViewById<ImageView>(R.id.item_net_p_tag).visibility = View.VISIBLE
        } else
            containerView.findViewById<ImageView>(R.id.item_net_p_tag).visibility = View.INVISIBLE
        // A null origin or a false isChannel result shows the logistics state and the plain goods
        // name; otherwise the row shows a composed product description and the logistics code.
        if (baseItem.origin == null || !AppUtil.isChannel(baseItem.origin.name, baseItem.orderType?.name ?: "")) {
            if (baseItem.logisticsState != null)
                containerView.findViewById<TextView>(R.id.tv_goods_logistics_status).text = baseItem.logisticsState.desc
            else
                containerView.findViewById<TextView>(R.id.tv_goods_logistics_status).text = ""
            // send_no_title is checked for null because some row layouts lack it.
            if (containerView.findViewById<TextView>(R.id.send_no_title)!=null){
                containerView.findViewById<TextView>(R.id.send_no_title).setText(R.string.logistics_state)
            }
            containerView.findViewById<TextView>(R.id.tv_shop_name).text = baseItem.goodName
        } else {
            if (containerView.findViewById<TextView>(R.id.send_no_title)!=null){
                containerView.findViewById<TextView>(R.id.send_no_title).setText(R.string.the_good_send_no)
            }
            // Joins the non-empty product parts with "/"; model "A", an empty spec, spec-two "B"
            // and an empty category and brand give "A/B/", since only the brand is appended
            // without a slash.
            val sb = StringBuilder()
            if (!TextUtils.isEmpty(baseItem.goodModelName))
                sb.append(baseItem.goodModelName).append("/")
            if (!TextUtils.isEmpty(baseItem.goodSpecName))
                sb.append(baseItem.goodSpecName).append("/")
            if (!TextUtils.isEmpty(baseItem.goodSpecTwoName))
                sb.append(baseItem.goodSpecTwoName).append("/")
            if (!TextUtils.isEmpty(baseItem.goodCate))
                sb.append(baseItem.goodCate).append("/")
            if (!TextUtils.isEmpty(baseItem.goodBrand))
                sb.append(baseItem.goodBrand)
            containerView.findViewById<TextView>(R.id.tv_shop_name).text = sb.toString()

            containerView.findViewById<TextView>(R.id.tv_goods_logistics_status).text = baseItem.logisticsCode
        }
        // Masking keeps the first character and appends four asterisks, so "Abc" becomes "A****";
        // empty or one-character names stay as they are. Only tv_customer_name uses the masked
        // value.
        var customerName = baseItem.customerName
        if (!TextUtils.isEmpty(customerName) && customerName.length > 1)
            customerName = customerName.substring(0, 1) + "****"
        containerView.findViewById<TextView>(R.id.tv_customer_phone).text = baseItem.customerPhone
        containerView.findViewById<TextView>(R.id.tv_customer_addr).text = baseItem.customerAddr
        // Pattern "%s %s~%s" with day D, start S and end E gives "D S~E"; String.format prints a
        // null argument as "null".
        containerView.findViewById<TextView>(R.id.tv_installing_time).text = String.format("%s %s~%s", baseItem.bookDayStart, baseItem.bookTimeStart, baseItem.bookTimeEnd)



        // Replaced on each bind, so the button passes the item currently bound to this row.
        containerView.findViewById<TextView>(R.id.tv_receive_order).setOnClickListener {
            if (null != onItemClickButton) {
                onItemClickButton.call(baseItem)
            }


        }
        // Only tv_customer_name is checked for null, so any layout that has it must also have
        // tv_customer_name_title. Flagged customers get a fixed suffix after the masked name and
        // the primary colour.
        if (baseItem.boringCustomer){
            if (containerView.findViewById<TextView>(R.id.tv_customer_name)!=null){
                containerView.findViewById<TextView>(R.id.tv_customer_name).text =  "$customerName(刁钻客户)"
                containerView.findViewById<TextView>(R.id.tv_customer_name).setTextColor(AppContextManager.gContext.resources.getColor(R.color.colorPrimary))
                containerView.findViewById<TextView>(R.id.tv_customer_name_title).setTextColor(AppContextManager.gContext.resources.getColor(R.color.colorPrimary))
            }
        } else{
            if (containerView.findViewById<TextView>(R.id.tv_customer_name)!=null){
                containerView.findViewById<TextView>(R.id.tv_customer_name).text = customerName
                containerView.findViewById<TextView>(R.id.tv_customer_name).setTextColor(AppContextManager.gContext.resources.getColor(R.color.black_78))
                containerView.findViewById<TextView>(R.id.tv_customer_name_title).setTextColor(AppContextManager.gContext.resources.getColor(R.color.color_99))
            }
        }
        //外协单展示
        if (containerView.findViewById<FrameLayout>(R.id.vw_cooperation) != null) {
            // With no copartner name the cooperation block is hidden; otherwise it shows
            // cooperation_tips formatted with that name.
            if (TextUtils.isEmpty(baseItem.copartnerName)) {
                containerView.findViewById<FrameLayout>(R.id.vw_cooperation).visibility = View.GONE
            } else {
                containerView.findViewById<FrameLayout>(R.id.vw_cooperation).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.tv_cooperation).text = AppContextManager.gContext.getString(R.string.cooperation_tips, baseItem.copartnerName)
            }
        }
    }

}
