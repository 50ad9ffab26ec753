/*
 * Shows CounponBean entries in a list that repeats them end to end. setData replaces the adapter's
 * own copy of the items and refreshes the view. onBindViewHolder maps each position onto that copy
 * by remainder, and getItemCount reports Int.MAX_VALUE once any item is present, so scrolling
 * keeps cycling through the same entries.
 */
package com.cyroza.aftersale.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.CounponBean
import com.cyroza.core.utils.ValidateUtil

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_counpon.*

class CounponListAdapter : RecyclerView.Adapter<CounponListAdapter.ViewHolder>() {
    private val mData = arrayListOf<CounponBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_counpon, parent, false)
        return ViewHolder(view)
    }

    fun setData(data: List<CounponBean>?){
        // A null list, or one that ValidateUtil.isValidate rejects, leaves the current items and
        // the display unchanged.
        data?.run {
            if(ValidateUtil.isValidate(this)){
                mData.clear()
                for (bean in this){
                    mData.add(bean)
                }
                notifyDataSetChanged()
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (!mData.isEmpty()) {
            // Wraps the position back into range: with 3 items, position 7 binds item 7 % 3 = 1.
            holder.setData(mData[position % mData.size])
        }
    }

    // Items repeat endlessly once there is any data
    override fun getItemCount(): Int {
        return if (mData.size < 1) 0 else Int.MAX_VALUE
    }


    class ViewHolder(override val containerView: View): RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun setData(bean: CounponBean){
            counpon_name.text = bean.content
            counpon_phone.text = bean.mobile
            counpon_time.text = bean.createTime
        }
    }
}
