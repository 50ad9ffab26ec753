/*
 * Lists member details, one row per MemberDetail, with user name, phone and registration time set
 * directly as text.
 */
package com.cyroza.aftersale.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.MemberDetail
import com.cyroza.core.ui.adapter.AbsRecycleAdapter
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_member_detail.*

class MemberDetailRecyclerAdapter : AbsRecycleAdapter<MemberDetail, MemberDetailRecyclerAdapter.ViewHolder>() {

    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * The values are assigned without formatting, so whatever strings the bean holds appear as
         * they are.
         */
        fun setData(info: MemberDetail) {
            coupon_nick.text = info.userName
            coupon_phone.text = info.userPhone
            coupon_time.text = info.registerTime
        }

    }

    // The row is inflated against the parent for its layout params but not attached, because
    // RecyclerView attaches it itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_member_detail, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mData[position]
        holder.setData(item)
    }

}
