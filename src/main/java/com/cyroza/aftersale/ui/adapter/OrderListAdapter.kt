/*
 * Binds a list of install orders to recycled row views, one row for each OrderInfoItem held in the
 * base adapter's mData. onBindViewHolder first fills default booking times. It then runs the
 * holder's process* methods, which reset and fill the fields every row shares, and only after that
 * picks one state-specific method from the order state name to set up the bottom buttons. A button
 * tap either opens an activity directly or reports to the OrderOperationListener set by the host.
 * The row menus share one ListPopupWindow and its ArrayAdapter; onCreateViewHolder rebuilds both,
 * and each menu tap refills them with entries.
 */
package com.cyroza.aftersale.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.ArrayAdapter

import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.InstallMeasure
import com.cyroza.aftersale.bean.OrderInfoItem
import com.cyroza.aftersale.constants.ApiConstant
import com.cyroza.aftersale.helper.MapHelper
import com.cyroza.aftersale.model.LoginManager
import com.cyroza.aftersale.model.StatisticsManager
import com.cyroza.aftersale.ui.activity.CannotInstallActivity
import com.cyroza.aftersale.ui.activity.ChangeGoodActivity
import com.cyroza.aftersale.ui.activity.ChangeMeasureAndPartActivity
import com.cyroza.aftersale.ui.activity.GoodsPartsListActivity
import com.cyroza.aftersale.ui.activity.QrCodeInfoActivity
import com.cyroza.aftersale.ui.activity.ReceiptActivity
import com.cyroza.aftersale.ui.activity.ReceiptScanActivity
import com.cyroza.aftersale.ui.activity.WebActivity
import com.cyroza.aftersale.utils.AppUtil
import com.cyroza.core.AppContextManager
import com.cyroza.core.ui.adapter.AbsRecycleAdapter
import com.cyroza.core.utils.TimeUtil
import com.cyroza.core.utils.helper.DialogHelper

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.vw_order_info_item.*

class OrderListAdapter(var mContext: Context) : AbsRecycleAdapter<OrderInfoItem, OrderListAdapter.ViewHolder>() {
    // Shared by all rows. onCreateViewHolder replaces it each time, and the click listeners read
    // this field at tap time, so a tap uses the most recently created popup.
    private lateinit var popupWindow: ListPopupWindow
    // Backing list of popupWindow. It is cleared and refilled on every menu tap, so item positions
    // 0 and 1 map to the actions of whichever listener filled it last.
    private lateinit var adapter: ArrayAdapter<String>

    companion object {
        const val WECHAT_PAY = "WECHAT_PAY"
        const val WECHAT_PAY_BY_WORKER = "WECHAT_PAY_BY_WORKER"
    }

    // Callbacks for the actions the adapter does not handle itself. Every call goes through the
    // nullable listener, so with none set those taps do nothing.
    interface OrderOperationListener {
        fun onInstall(oid: String?, toTenFree: Boolean, serviceId: String?)
        fun onInstallComplete(oid: String?)
        fun requestToPay(infoItem: OrderInfoItem?)
        fun showElectronicDialog(insOrderId: String?, serviceId: String?, endDate: String?)
        fun onOrderClick(infoItem: OrderInfoItem?)
        fun  onWorkArrive(orderId: String?, workCode: String?,position: Int, city: String?, address: String?, pos: DoubleArray?)
    }

    // Read only for RECEIPT_FINISH rows, where true hides the evaluate and review buttons.
    private var isHistory = false
    fun setHistory(history: Boolean) {
        isHistory = history
    }

    private var mOrderOperationListener: OrderOperationListener? = null

    fun setOrderOperationListener(listener: OrderOperationListener?) {
        mOrderOperationListener = listener;
    }

    // Removes only the first row whose insOrderId equals id and notifies that one position. With
    // no match, or an empty list, nothing changes.
    fun removeId(id: String) {
        for (i in 0..(mData.size - 1)) {
            if (mData[i].insOrderId == id) {
                mData.removeAt(i)
                notifyItemRemoved(i)
                return
            }
        }
    }

    // initPopWindow runs before any row exists, so the lateinit popup fields are set before a menu
    // listener can read them. Later calls replace them.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        initPopWindow()
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.vw_order_info_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The item is the same object held in mData, so the defaults below are written back into
        // the data, not just shown.
        var item = mData[position]
        // Empty start or end times get whole-day bounds, so the time range built in
        // processDeliverInstall never shows a blank side; for example, an empty end becomes
        // 23:59:59.
        if (TextUtils.isEmpty(item.bookTimeStart)) {
            item.bookTimeStart = "00:00:00"
        }
        if (TextUtils.isEmpty(item.bookTimeEnd)) {
            item.bookTimeEnd = "23:59:59"
        }
        // The process* calls run before the state branch because processCommonView hides
        // button_first and spinner_zero and restyles the buttons. The branch then shows only what
        // its state needs, so views left over from a recycled row do not show through.
        holder.processTenFree(item)
        holder.processNetP(item.origin != null && AppUtil.isNetP(item.origin.name))
        holder.processDeliverInstall(item)
        holder.processCommonView(item)
        holder.processChannel(item)
        holder.processVipCard(item.vipCardNo)
        holder.processBoringCustomer(item)
        // Captures this position's item, so the click reports the order bound now.
        holder.itemView.setOnClickListener { mOrderOperationListener?.onOrderClick(item) }
        // Unknown or null state names fall to else, which hides the left and right buttons and the
        // bottom bar.
        when (item.orderState?.name) {
            "WORKER_ACCEPT" -> {
                // false means accepted orders get only the appointment-time entry in the menu.
                holder.install(item, position, getZeroListener(item, false), mOrderOperationListener)
            }
            "EVALUATE_FINISH", "INSTALL_FINISH" -> {
                holder.waitReceipt(item, mOrderOperationListener, getReceiptZeroListener(item))
            }
            "INSTALLING" -> {
                // true lets the menu add the goods-change entry when the order also meets the
                // other checks in getZeroListener.
                holder.installing(item, getZeroListener(item, true), getRightListener(item))
            }
            "RECEIPT_FINISH" -> {
                holder.receiptFinish(item, isHistory)
            }
            else -> {
                holder.hideButtonAndBottom()
            }
        }
    }

    // Each tap logs the appFinish event and then asks the host to complete installation.
    private fun getRightListener(infoItem: OrderInfoItem): View.OnClickListener {
        return View.OnClickListener {
            StatisticsManager.getInstance().onEvent("appFinish")
            mOrderOperationListener?.onInstallComplete(infoItem.insOrderId)
        }
    }

    // Builds the menu for a finished order with a single entry. Position 0 opens
    // ChangeMeasureAndPartActivity with an InstallMeasure copied from the order's goods, company
    // and street codes.
    private fun getReceiptZeroListener(infoItem: OrderInfoItem): View.OnClickListener {
        return View.OnClickListener {
            val receiptPop = it
            val list = ArrayList<String>()
            list.add("修改收费项目")
            popupWindow.setAnchorView(receiptPop)
            adapter.clear()
            adapter.addAll(list)
            adapter.notifyDataSetChanged()
            popupWindow.setOnItemClickListener { parent, view, position, id ->
                if (position == 0) {
                    val installMeasure = InstallMeasure()
                    installMeasure.afterSaleCompanyCode = infoItem.afterSaleCompanyCode
                    installMeasure.brandCode = infoItem.goodBrandCode
                    installMeasure.cateCode = infoItem.goodCateCode
                    installMeasure.goodCode = infoItem.goodCode
                    installMeasure.insOrderId = infoItem.insOrderId
                    installMeasure.isGomeRun = infoItem.gomeRun
                    installMeasure.addrRegionCode = infoItem.book?.addrStreetCode
                    // A missing order type, or an empty type name, is passed as an empty string.
                    val orderType = if (infoItem.orderType == null || TextUtils.isEmpty(infoItem.orderType.name)) "" else infoItem.orderType.name
                    ChangeMeasureAndPartActivity.launch(mContext, installMeasure, infoItem.origin, infoItem.factoryCode, infoItem.goodSpecCode, infoItem.goodSpecTwoCode, infoItem.insOrderId, orderType, infoItem.isOpenPayOnline, infoItem.gomeRun)
                }
                // Dismissed after any item tap, whether or not the position matched an entry.
                popupWindow.dismiss()
            }
            popupWindow.show()
        }
    }

    // Menu for accepted and installing rows. Entry 0 always changes the booking time in a web
    // page. Entry 1 exists only when isInstalling is true, origin passes AppUtil.isNetP and
    // hxOrder is true; it then opens ChangeGoodActivity.
    private fun getZeroListener(infoItem: OrderInfoItem, isInstalling: Boolean): View.OnClickListener {
        return View.OnClickListener {
            val arrangePop = it
            val list = ArrayList<String>()
            list.add("修改预约时间")
            if (isInstalling && infoItem.origin != null
                && AppUtil.isNetP(infoItem.origin.name)
                && infoItem.hxOrder) {
                list.add("修改商品信息")
            }
            popupWindow.setAnchorView(arrangePop)
            adapter.clear()
            adapter.addAll(list)
            adapter.notifyDataSetChanged()
            popupWindow.setOnItemClickListener { parent, view, position, id ->
                when (position) {
                    0 -> {
                        // The login token is set as a cookie for the appointment URL before the
                        // page loads. With no token, no cookie is set and the page still opens.
                        val token = LoginManager.getInstance().token
                        if (!TextUtils.isEmpty(token)) {
                            CookieManager.getInstance().setCookie(ApiConstant.URL_INSTALL_OPOINTMENT, "token=" + token)
                        }

                        // A missing type becomes an underscore here, unlike the empty string used
                        // in the receipt menu, so this path segment is never empty.
                        val orderType = if (infoItem.orderType == null || TextUtils.isEmpty(infoItem.orderType.name)) "_" else infoItem.orderType.name
                        // channel becomes 1 only when AppUtil.isChannel accepts the origin name
                        // with this order type. A null origin leaves channel at 0 and item empty.
                        var channel = 0   //0表示是其他
                        var item = if (infoItem.origin != null) {
                            val name = infoItem.origin.name
                            if (AppUtil.isChannel(name, orderType)) {
                                channel = 1
                            }
                            name
                        } else ""

                        // The path is order id, channel, type and origin name joined by slashes.
                        // For example, order A1, channel 1, type T and origin O give
                        // URL_INSTALL_OPOINTMENT + A1/1/T/O. With no origin, the URL ends in a
                        // slash.
                        val webUrl = ApiConstant.URL_INSTALL_OPOINTMENT + infoItem.insOrderId + "/" + channel + "/" + orderType + "/" + item
                        WebActivity.launch(mContext, webUrl)
                    }
                    1 -> {
                        ChangeGoodActivity.launch(mContext, infoItem.insOrderId)
                    }
                }
                popupWindow.dismiss()
            }
            popupWindow.show()
        }
    }

    // The popup width is fixed at 290 and its height follows the content. The adapter starts empty
    // and the menu listeners fill it.
    private fun initPopWindow() {
        popupWindow = ListPopupWindow(mContext)
        adapter = ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1)
        popupWindow.setAdapter(adapter)
        popupWindow.setWidth(290)
        popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT)
    }

    // Each holder resolves the synthetic view ids against its own containerView through
    // LayoutContainer, so the view references belong to this row.
    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * An empty serviceId hides the badge, the id and the end date. Otherwise all three show,
         * and TimeUtil.compareDate on projectEndDate picks the invalid icon when it returns true
         * and the valid one when it returns false.
         */
        fun processTenFree(infoItem: OrderInfoItem) {
            val tenFreeId = infoItem.serviceId
            if (TextUtils.isEmpty(tenFreeId)) {
                iv_expired.visibility = View.GONE
                item_ten_free.visibility = View.GONE
                item_ten_valid_time.visibility = View.GONE
                return
            } else {
                item_ten_free.visibility = View.VISIBLE
                item_ten_free.setContent(R.string.ten_free_id, infoItem.serviceId)
                iv_expired.visibility = View.VISIBLE
                item_ten_valid_time.visibility = View.VISIBLE
                item_ten_valid_time.setContent(R.string.ten_free_valid_time, infoItem.projectEndDate, R.color.red)
                if (TimeUtil.compareDate(infoItem.projectEndDate)) iv_expired.setImageResource(R.drawable.ic_ten_free_invalid)
                else iv_expired.setImageResource(R.drawable.ic_ten_free_valid)
            }
        }

        /**
         * INVISIBLE rather than GONE keeps the tag's space, so the row layout stays the same with
         * or without the tag.
         */
        fun processNetP(isNetP: Boolean) {
            if (isNetP) item_net_p_tag.visibility = View.VISIBLE
            else item_net_p_tag.visibility = View.INVISIBLE
        }

        /**
         * Both branches set the title background, the order number text, colour and icon, the
         * state icon and the time line. This way a recycled row never keeps the other kind's look.
         */
        fun processDeliverInstall(infoItem: OrderInfoItem) {
            if (infoItem.deliverInstall) {
                title_container.setBackgroundColor(AppContextManager.gContext.resources.getColor(R.color.tag_bg))
                tv_order_num.text = AppContextManager.gContext.getString(R.string.deliver_install_num, infoItem.insOrderId)
                tv_order_num.setTextColor(AppContextManager.gContext.resources.getColor(R.color.colorPrimary))
                tv_order_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_deliver_install, 0, 0, 0)

                val deliverInfo = infoItem.deliverInfo
                item_worker_name.visibility = View.VISIBLE
                // A null deliverInfo, or a null name or phone, shows an empty value rather than
                // hiding the line.
                item_worker_name.setContent(R.string.worker_name, if (deliverInfo == null) "" else deliverInfo.deliverName?:"")
                item_worker_phone.visibility = View.VISIBLE
                item_worker_phone.setContent(R.string.worker_phone, deliverInfo?.deliverPhone?:"")
                // Reads bookTimeStart and bookTimeEnd after onBindViewHolder filled their
                // defaults; for example, day D with no times shows D 00:00:00~23:59:59.
                item_time.setContent(R.string.customer_reserve_time, String.format("%s %s~%s", infoItem.bookDayStart, infoItem.bookTimeStart, infoItem.bookTimeEnd))
                tv_order_state.setCompoundDrawablesWithIntrinsicBounds(AppContextManager.gContext.resources.getDrawable(R.drawable.ic_shake_hands), null, null, null)
                // The expected install time shows only when both ends are present; one missing end
                // hides the whole line.
                if (TextUtils.isEmpty(infoItem.expectedTimeStart) || TextUtils.isEmpty(infoItem.expectedTimeEnd)) {
                    item_install_time.visibility = View.GONE
                } else {
                    item_install_time.visibility = View.VISIBLE
                    item_install_time.setContent(R.string.title_install_time, String.format("%s~%s", infoItem.expectedTimeStart, infoItem.expectedTimeEnd))
                }
            } else {
                // 0 is a fully transparent colour, which clears the tinted background a delivery
                // row may have left.
                title_container.setBackgroundColor(0)
                tv_order_num.text = AppContextManager.gContext.getString(R.string.order_num, infoItem.insOrderId)
                tv_order_state.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                tv_order_num.setTextColor(AppContextManager.gContext.resources.getColor(R.color.color_99))
                tv_order_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_install, 0, 0, 0)
                item_worker_phone.visibility = View.GONE
                item_worker_name.visibility = View.GONE
                item_install_time.visibility = View.GONE
                item_time.setContent(R.string.reserve_time, String.format("%s %s~%s", infoItem.bookDayStart, infoItem.bookTimeStart, infoItem.bookTimeEnd))
            }
        }

        /**
         * Resets the shared button styles and hides button_first, the payment line, the fault line
         * and the spinner before any state method runs. The state methods rely on this starting
         * point.
         */
        fun processCommonView(infoItem: OrderInfoItem) {
            val orderState = infoItem.orderState
            tv_order_state.text = getOrderState(orderState?.name, infoItem)
            item_pay_type.visibility = View.GONE
            item_fault_desc.visibility = View.GONE
            item_phone.setContent(R.string.customer_phone, infoItem.customerPhone)
            contact_phone.setContent(R.string.contact_persopn_phone, infoItem.contactPhone)
            item_address.setContent(R.string.customer_addr, infoItem.customerAddr)
            button_first.visibility = View.GONE
            button_first.setBackgroundResource(R.drawable.shape_rec_blue_15dp)
            button_first.setTextColor(AppContextManager.gContext.resources.getColor(R.color.colorPrimary))
            button_left.setBackgroundResource(R.drawable.shape_rec_gray_15dp)
            button_right.setBackgroundResource(R.drawable.shape_rec_blue_15dp)
            button_left.setTextColor(AppContextManager.gContext.resources.getColor(R.color.black_40))
            button_right.setTextColor(AppContextManager.gContext.resources.getColor(R.color.colorPrimary))
            vw_bottom.visibility = View.VISIBLE
            spinner_zero.visibility = View.GONE
            // The cooperation banner shows only when copartnerName is not empty.
            if (TextUtils.isEmpty(infoItem.copartnerName)) {
                vw_cooperation.visibility = View.GONE
            } else {
                vw_cooperation.visibility = View.VISIBLE
                tv_cooperation.text = AppContextManager.gContext.getString(R.string.cooperation_tips, infoItem.copartnerName)
            }
        }

        /**
         * Maps the state name to display text. Names not listed, including null, give an empty
         * string.
         */
        private fun getOrderState(state: String?, infoItem: OrderInfoItem): String {
            var stateDesc = ""
            when (state) {
                "RECEIPT_FINISH" -> {
                    stateDesc = "回执完成"
                }
                "INSTALLING" -> {
                    stateDesc = AppContextManager.gContext.getString(R.string.order_installing)
                }
                "WORKER_ACCEPT" -> {
                    stateDesc = AppContextManager.gContext.getString(R.string.order_uninstall)
                }
                "INSTALL_FINISH", "EVALUATE_FINISH" -> {
                    // For finished orders the text depends on gomePayState. When it is set, an
                    // order type that passes AppUtil.isSpeChannel replaces the receipt text with
                    // the service text.
                    if (infoItem.gomePayState) {
//                        支付完成
                        stateDesc = "回执完成"
                        if (infoItem.orderType != null && AppUtil.isSpeChannel(infoItem.orderType.name)) {
                            stateDesc = "服务完成"
                        }
                    } else {
                        stateDesc = "服务完成-未支付"
                    }
                }
                "CANCEL" -> {
                    stateDesc = AppContextManager.gContext.getString(R.string.order_cancel)
                }
                "CANCEL_FIRST_STATION_AGREE" -> {
                    // Both cancel-review states show the same order_verify text.
                    stateDesc = AppContextManager.gContext.getString(R.string.order_verify)
                }
                "CANCEL_NOT_INSTALL" -> {
                    stateDesc = AppContextManager.gContext.getString(R.string.order_verify)
                }
            }
            return stateDesc
        }

        /**
         * Channel orders show the composed goods name and the logistics code. Other orders show
         * goodName and the logistics state description, which is empty when logisticsState is
         * null.
         */
        fun processChannel(infoItem: OrderInfoItem) {
            val orderType = infoItem.orderType
            if (infoItem.origin != null && AppUtil.isChannel(infoItem.origin.name, orderType?.name ?: "")) {
                item_name.setContent(R.string.merchant_name, getChannelGoodName(infoItem))
            } else {
                item_name.setContent(R.string.merchant_name, infoItem.goodName)
            }
            var logstatictsStateStr = if (infoItem.logisticsState != null) infoItem.logisticsState.desc else ""

            if (infoItem.origin != null && AppUtil.isChannel(infoItem.origin.name, if (orderType == null) "" else orderType.name)) {
                item_state.setContent(R.string.the_good_send_no, infoItem.logisticsCode)
            } else {
                item_state.setContent(R.string.logistics_state, logstatictsStateStr)
            }
        }

        /**
         * Joins the non-empty parts with a slash after each one except the brand, so a missing
         * brand leaves a trailing slash: model M, spec S, category C and no brand give M/S/C/.
         */
        private fun getChannelGoodName(infoItem: OrderInfoItem): String {
            val builder = StringBuilder()
            if (!TextUtils.isEmpty(infoItem.goodModelName)) {
                builder.append(infoItem.goodModelName)
                builder.append("/")
            }
            if (!TextUtils.isEmpty(infoItem.goodSpecName)) {
                builder.append(infoItem.goodSpecName)
                builder.append("/")
            }
            if (!TextUtils.isEmpty(infoItem.goodSpecTwoName)) {
                builder.append(infoItem.goodSpecTwoName)
                builder.append("/")
            }
            if (!TextUtils.isEmpty(infoItem.goodCate)) {
                builder.append(infoItem.goodCate)
                builder.append("/")
            }
            if (!TextUtils.isEmpty(infoItem.goodBrand)) {
                builder.append(infoItem.goodBrand)
            }
            return builder.toString()
        }

        /**
         * An empty or null number shows a fixed placeholder text instead of a blank.
         */
        fun processVipCard(vipCardNo: String?) {
            if (TextUtils.isEmpty(vipCardNo)) {
                item_gome_card.setContent(R.string.gome_card, "暂无卡号")
            } else {
                item_gome_card.setContent(R.string.gome_card, vipCardNo)
            }
        }

        /**
         * Flagged customers get their name wrapped in the wily_customer string and coloured; other
         * customers show the plain name.
         */
        fun processBoringCustomer(infoItem: OrderInfoItem) {
            val isBoringCustomer = infoItem.boringCustomer
            if (isBoringCustomer) {
                val customerName = AppContextManager.gContext.getString(R.string.wily_customer, infoItem.customerName)
                item_customer_name.setContent(R.string.customer_name, customerName, R.color.colorPrimary)
            } else {
                item_customer_name.setContent(R.string.customer_name, infoItem.customerName)
            }
        }

        /**
         * Shows the menu trigger and binds it to the listener the adapter built.
         */
        private fun addInstallWarn(zeroListener: View.OnClickListener?) {
            spinner_zero.visibility = View.VISIBLE
            spinner_zero.setOnClickListener(zeroListener)
        }

        /**
         * Installing rows show add-accessories and install-complete buttons. The right button goes
         * through getRightListener, and the menu may include the goods change.
         */
        fun installing(infoItem: OrderInfoItem, zeroListener: View.OnClickListener?, rightListener: View.OnClickListener?) {
            button_left.visibility = View.GONE
            button_first.visibility = View.VISIBLE
            button_right.visibility = View.VISIBLE
            button_first.setText(R.string.add_accessories)
            button_right.setText(R.string.order_install_complete)
            button_first.setOnClickListener { v -> GoodsPartsListActivity.launch(v.context, infoItem.insOrderId) }
            button_right.setOnClickListener(rightListener)
            addInstallWarn(zeroListener)
        }

        /**
         * With no receiptImg, the right button opens ReceiptActivity to enter the receipt. Once an
         * image exists, it requests payment, and the charge menu shows only while gomePayStateName
         * is empty.
         */
        fun waitReceipt(infoItem: OrderInfoItem, orderOperationListener: OrderOperationListener?, zerolistener: View.OnClickListener?) {
            button_right.setBackgroundResource(R.drawable.shape_rec_blue_15dp)
            button_right.setTextColor(AppContextManager.gContext.resources.getColor(R.color.colorPrimary))
            button_right.visibility = View.VISIBLE
            // The evaluation QR code button shows only while the order is not yet evaluated.
            if (!infoItem.evaluate) {
                button_first.visibility = View.VISIBLE
                button_first.setText(R.string.evaluate_qr_code)
                button_first.setOnClickListener { view -> QrCodeInfoActivity.launch(view.context, infoItem.insOrderId, QrCodeInfoActivity.TYPE_EVALUATE) }
            } else {
                button_first.visibility = View.GONE
            }

            button_left.visibility = View.GONE
            if (TextUtils.isEmpty(infoItem.receiptImg)) {
                button_right.setText(R.string.input_reply)
                button_right.setOnClickListener { view ->
                    val insMeasure = InstallMeasure()
                    insMeasure.afterSaleCompanyCode = infoItem.afterSaleCompanyCode
                    insMeasure.brandCode = infoItem.goodBrandCode
                    insMeasure.cateCode = infoItem.goodCateCode
                    insMeasure.goodCode = infoItem.goodCode
                    insMeasure.isGomeRun = infoItem.gomeRun
                    insMeasure.insOrderId = infoItem.insOrderId
                    insMeasure.addrRegionCode = infoItem.book?.addrStreetCode
                    // A missing type or type name becomes an empty string, and isGomeIot is passed
                    // as true only when it equals 1.
                    val orderType = if (infoItem.orderType == null || infoItem.orderType.name == null) "" else infoItem.orderType.name
                    ReceiptActivity.launch(infoItem.receiptPart, infoItem.insOrderId, view.context, infoItem.goodCateCode
                            , infoItem.isGomeIot == 1, infoItem.serviceId, infoItem.projectEndDate, insMeasure, infoItem.origin
                            , infoItem.factoryCode, infoItem.goodSpecCode, infoItem.goodSpecTwoCode, infoItem.isHaierOrder
                            , infoItem.customerName, infoItem.customerPhone, infoItem.customerAddr, orderType, infoItem.isOpenPayOnline, infoItem.gomeRun)
                }

            } else {
                button_right.setText(R.string.pay_now)
                button_right.setOnClickListener { orderOperationListener?.requestToPay(infoItem) }

                if (TextUtils.isEmpty(infoItem.gomePayStateName)) {
                    spinner_zero.visibility = View.VISIBLE
                    spinner_zero.setOnClickListener(zerolistener)
                } else {
                    spinner_zero.visibility = View.GONE
                }
            }
        }

        /**
         * Restyles button_first in grey, then shows the cannot-install action when notSendCrm is
         * true or gomeRun is false. The right button asks the host to show the electronic dialog.
         */
        private fun toStartInstall(infoItem: OrderInfoItem, orderOperationListener: OrderOperationListener?) {
            button_first.setBackgroundResource(R.drawable.shape_rec_gray_15dp)
            button_first.setTextColor(AppContextManager.gContext.resources.getColor(R.color.black_40))

            if (infoItem.notSendCrm || !infoItem.gomeRun) {
                button_first.visibility = View.VISIBLE
                button_first.setText(R.string.order_can_not_install)
                button_first.setOnClickListener { view ->
                    CannotInstallActivity.launch(view.context, infoItem.insOrderId)
                }
            } else {
                button_first.visibility = View.GONE
                // The text is cleared as well as hidden, so a reused row carries no old label.
                button_first.text = ""
            }
            button_left.visibility = View.GONE
            button_right.visibility = View.VISIBLE
            button_right.setText(R.string.order_begin_install)
            button_right.setOnClickListener {
                orderOperationListener?.showElectronicDialog(infoItem.insOrderId, infoItem.serviceId, infoItem.projectEndDate)
            }
        }

        /**
         * The arrive button first checks that location services are on. If they are off, it shows
         * a dialog whose buttons only close it, then stops, so onWorkArrive is reported only while
         * location is enabled.
         */
        private fun arrived(infoItem: OrderInfoItem, position: Int, orderOperationListener: OrderOperationListener?) {
            button_left.visibility = View.GONE
            button_right.visibility = View.VISIBLE
            button_right.setText(R.string.work_arrived)
            button_right.setOnClickListener { view ->
                if (!MapHelper.isLocServiceEnable(view.context)) {
                    val context = view.context
                    DialogHelper.create(1)
                            .title(context.getString(R.string.location_gps_close))
                            .content(context.getString(R.string.location_gps_hint))
                            .leftButton(context.getString(R.string.dialog_cancel), 0x89000000.toInt())
                            .cancelable(false)
                            .canceledOnTouchOutside(false)
                            .rightButton(context.getString(R.string.sure), ContextCompat.getColor(AppContextManager.gContext, R.color.colorPrimary))
                            .leftBtnClickListener { dialog, v -> dialog.dismiss() }
                            .rightBtnClickListener { dialog, v -> dialog.dismiss() }
                            .show()
                    return@setOnClickListener
                }
                // Needs a logged-in user, because the employee code is read with a non-null
                // assertion. addrPosition is split on commas and its first two parts are parsed as
                // numbers: 31.2,121.5 gives [31.2, 121.5], while a single part, an empty value or
                // no book gives null.
                orderOperationListener?.onWorkArrive(
                        infoItem.insOrderId,
                        LoginManager.getInstance().loginUser!!.employeeCode,
                        position,
                        infoItem.addrCity,
                        infoItem.customerAddr,
                        if (infoItem.book == null || TextUtils.isEmpty(infoItem.book.addrPosition)) null else infoItem.book.addrPosition.split(",").run { if (size > 1) doubleArrayOf(this[0].toDouble(), this[1].toDouble()) else null })
            }
        }

        /**
         * History rows hide the evaluate and review buttons. Other rows show the QR button only
         * while the order is not evaluated, and their right button opens ReceiptScanActivity.
         */
        fun receiptFinish(infoItem: OrderInfoItem, isHistory: Boolean) {
            if (isHistory) {
                button_first.visibility = View.GONE
                button_right.visibility = View.GONE
            } else {
                if (!infoItem.evaluate) {
                    button_first.visibility = View.VISIBLE
                    button_first.setText(R.string.evaluate_qr_code)
                    button_first.setOnClickListener { view -> QrCodeInfoActivity.launch(view.context, infoItem.insOrderId, QrCodeInfoActivity.TYPE_EVALUATE) }
                } else {
                    button_first.visibility = View.GONE
                }
                button_right.setBackgroundResource(R.drawable.shape_rec_blue_15dp)
                button_right.setTextColor(AppContextManager.gContext.resources.getColor(R.color.colorPrimary))
                button_right.visibility = View.VISIBLE
                button_right.setText(R.string.review_reply)
                button_right.setOnClickListener { v -> ReceiptScanActivity.launch(infoItem.insOrderId, v.context) }
                button_left.visibility = View.GONE
            }
        }

        /**
         * button_first is not touched here because processCommonView has already hidden it.
         */
        fun hideButtonAndBottom() {
            button_left.visibility = View.GONE
            button_right.visibility = View.GONE
            vw_bottom.visibility = View.GONE
        }

        /**
         * Re-enables the right button, shows the menu, then picks the step from workerTrack:
         * exactly ARRIVED leads to the start-install buttons, and any other value, including null
         * or empty, leads to the arrive button.
         */
        fun install(infoItem: OrderInfoItem, position: Int, zeroListener: View.OnClickListener, orderOperationListener: OrderOperationListener?) {
            val workTrack = infoItem.workerTrack
            button_right.setEnabled(true)
            addInstallWarn(zeroListener)
            if (TextUtils.isEmpty(workTrack) || workTrack != "ARRIVED") {
                arrived(infoItem, position, orderOperationListener)
            } else {
                toStartInstall(infoItem, orderOperationListener)
            }
        }
    }
}
