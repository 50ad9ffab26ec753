/*
 * Binds AccountDetail records to rows inflated from item_account_detail. The list lives in the
 * base AbsRecycleAdapter as mData. onBindViewHolder hands the item at the bound position to
 * ViewHolder.setData, which copies the commission, order number, order date and order amount into
 * the row's text views.
 */
package com.cyroza.aftersale.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.AccountDetail
import com.cyroza.core.ui.adapter.AbsRecycleAdapter

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_account_detail.*

class AccountDetailRecyclerAdapter : AbsRecycleAdapter<AccountDetail, AccountDetailRecyclerAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_account_detail, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(mData[position])
    }

    // Implementing LayoutContainer makes synthetic view properties such as account_income resolve
    // inside containerView, so each holder writes only to its own row.
    class ViewHolder(override val containerView: View): RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun setData(info: AccountDetail){
            account_income.text = info.commission
            account_no.text = info.orderNum
            account_time.text = info.orderDate
            account_price.text = info.orderAmount
        }
    }
}
