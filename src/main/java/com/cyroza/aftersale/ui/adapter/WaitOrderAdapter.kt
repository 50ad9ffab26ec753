/*
 * Shows order items in a list: each bind gives the item and the current button callback to the
 * holder's setData, and attaches a row click listener. Both callbacks are held in nullable fields
 * set through the two setters, and either may stay null.
 */
package com.cyroza.aftersale.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.BaseOrderInfo
import com.cyroza.aftersale.bean.OrderInfoItem
import com.cyroza.core.ui.adapter.AbsRecycleAdapter
import rx.functions.Action1

class WaitOrderAdapter:AbsRecycleAdapter<OrderInfoItem,ViewHolder>() {

    private var onItemClick: Action1<BaseOrderInfo?>? = null

    private var onItemClickButton: Action1<BaseOrderInfo?>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =  LayoutInflater.from(parent.context).inflate(R.layout.vw_waitl_order_item, parent, false)
       return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val orderInfoItem = getItem(position)
        if (orderInfoItem != null) {
            // The button callback is read here when the row is bound. A later call to
            // setOnItemClickButton only reaches rows that are bound after it.
            holder.setData(orderInfoItem, onItemClickButton)
            // This listener reads onItemClick only when the row is tapped, so a callback set after
            // binding still fires. A null callback makes the tap do nothing.
            holder.itemView.setOnClickListener(View.OnClickListener {
                if (onItemClick != null) {
                    onItemClick?.call(orderInfoItem)
                }
            })
        }

    }

    fun setOnItemClick(onItemClick: Action1<BaseOrderInfo?>?) {
        this.onItemClick = onItemClick
    }

    fun setOnItemClickButton(onItemClickButton: Action1<BaseOrderInfo?>?) {
        this.onItemClickButton = onItemClickButton
    }
}
