/*
 * Shows a RecyclerView list that mixes several after-sale order kinds, choosing a row layout and
 * holder class from the concrete subtype of each BaseOrderInfo. getItemViewType maps each item to
 * a type constant, and onCreateViewHolder inflates a layout and builds a holder from that
 * constant. onBindViewHolder then checks the item's subtype again and casts the holder to match,
 * so both methods must pair each subtype with the same holder. Install orders also get a status
 * label from getOrderState, and taps on a row go to onItemClick.
 */
package com.cyroza.aftersale.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.BaseOrderInfo
import com.cyroza.aftersale.bean.CleanOrderInfo
import com.cyroza.aftersale.bean.OrderInfoItem
import com.cyroza.aftersale.bean.RecoveryOrderInfo
import com.cyroza.aftersale.bean.RepairOrderInfo
import com.cyroza.aftersale.ui.adapter.holder.CleanAndRepairTimeoutHolder
import com.cyroza.aftersale.ui.adapter.holder.InstallTimeoutHolder
import com.cyroza.aftersale.ui.adapter.holder.RecoveryTimeoutHolder
import com.cyroza.core.AppContextManager
import com.cyroza.core.ui.adapter.AbsRecycleAdapter

import rx.functions.Action1

class TimeoutOrderAdapter : AbsRecycleAdapter<BaseOrderInfo, RecyclerView.ViewHolder>() {

    /**
     * View type keys only need to differ from each other; TYPE_REPAIR and TYPE_CLEAN both land in
     * the else branch of onCreateViewHolder and share one layout and holder.
     */
    companion object {
        private const val TYPE_REPAIR = 0
        private const val TYPE_ORDER = 1
        private const val TYPE_CLEAN = 2
        private const val TYPE_RECOVERY = 3
    }

    /**
     * Receives the item bound to the tapped row; while it is null, taps do nothing.
     */
    var onItemClick: Action1<BaseOrderInfo>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        val inflater = LayoutInflater.from(parent.context);
        // The else branch serves TYPE_REPAIR, TYPE_CLEAN and any other value, so repair and clean
        // rows both get CleanAndRepairTimeoutHolder.
        when (viewType) {
            TYPE_ORDER -> {
                // Passing false for attachToRoot gives the row the parent's layout params without
                // adding it, because RecyclerView attaches rows itself.
                val v = inflater.inflate(R.layout.vw_timeout_send_install_order_item, parent, false)
                holder = InstallTimeoutHolder(v)
            }
            TYPE_RECOVERY -> {
                val v = inflater.inflate(R.layout.vw_timeout_recovery_item, parent, false)
                holder = RecoveryTimeoutHolder(v)
            }
            else -> {
                val v = inflater.inflate(R.layout.vw_timeout_repair_item, parent, false)
                holder = CleanAndRepairTimeoutHolder(v)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (item is OrderInfoItem) {
            // When workerRetakeTage is true, a fixed literal label is shown whatever orderState
            // holds, and getOrderState is skipped.
            val orderState = if (item.workerRetakeTage) {
                "已超时"
            } else {
                // A null orderState becomes an empty name, which falls to getOrderState's else
                // branch and gives an empty label.
                getOrderState(item.orderState?.name ?: "")
            }
            (holder as InstallTimeoutHolder).setData(item, orderState)
        } else if (item is RecoveryOrderInfo) {
            (holder as RecoveryTimeoutHolder).setData(item)
        } else if (item is CleanOrderInfo) {
            (holder as CleanAndRepairTimeoutHolder).setCleanData(item)
        } else if (item is RepairOrderInfo) {
            (holder as CleanAndRepairTimeoutHolder).setRepairData(item)
        }

        // The listener is replaced on each bind, so a recycled row reports the item it currently
        // shows.
        holder.itemView.setOnClickListener {
            onItemClick?.call(item)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val info = mData[position]
        // The order of checks matters: any item that is not an install, repair or recovery order,
        // CleanOrderInfo included, becomes TYPE_CLEAN.
        return if (info is OrderInfoItem) {
            TYPE_ORDER
        } else if (info is RepairOrderInfo) {
            TYPE_REPAIR
        } else if (info is RecoveryOrderInfo) {
            TYPE_RECOVERY
        } else {
            TYPE_CLEAN
        }
    }

    /**
     * Maps an enum constant name to a string resource through the global context, and several
     * names share one label; for example "EVALUATE_FINISH" and "INSTALL_FINISH" both give
     * R.string.order_un_recepit, while an unknown name gives an empty string.
     */
    private fun getOrderState(state: String): String {
        return when (state) {
            "CANCEL_FIRST_STATION_AGREE",
            "CANCEL_NOT_INSTALL" -> AppContextManager.gContext.getString(R.string.order_verify)
            "INSTALLING" -> AppContextManager.gContext.getString(R.string.order_installing)
            "EVALUATE_FINISH",
            "INSTALL_FINISH" -> AppContextManager.gContext.getString(R.string.order_un_recepit)
            "RECEIPT_FINISH" -> AppContextManager.gContext.getString(R.string.order_complete)
            "WORKER_ACCEPT" -> AppContextManager.gContext.getString(R.string.order_uninstall)
            "WORKER_ASSIGNED" -> AppContextManager.gContext.getString(R.string.order_unrecevied)
            "CANCEL" -> AppContextManager.gContext.getString(R.string.order_cancel)
            else -> {
                ""
            }
        }
    }

}
