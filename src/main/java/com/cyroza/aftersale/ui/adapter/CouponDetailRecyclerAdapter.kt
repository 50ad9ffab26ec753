/*
 * Binds CouponDetail records to rows inflated from item_coupon_detail. The list lives in the base
 * AbsRecycleAdapter as mData. onBindViewHolder hands the item at the bound position to
 * ViewHolder.setData, which fills the coupon name, user name, phone and receive time.
 */
package com.cyroza.aftersale.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.CouponDetail
import com.cyroza.core.ui.adapter.AbsRecycleAdapter

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_coupon_detail.*

class CouponDetailRecyclerAdapter : AbsRecycleAdapter<CouponDetail, CouponDetailRecyclerAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_coupon_detail, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(mData[position])
    }

    // Through LayoutContainer, synthetic properties such as coupon_name resolve inside
    // containerView, so each holder writes only to its own row's views.
    class ViewHolder(override val containerView: View): RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun setData(info: CouponDetail){
            coupon_name.text = info.couponName
            coupon_nick.text = info.userName
            coupon_phone.text = info.userPhone
            coupon_time.text = info.receiveTime
        }
    }
}
