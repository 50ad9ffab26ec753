/*
 * Shows a row of order titles and tracks one selected index. onBindViewHolder passes that index
 * into each ViewHolder, which bolds the title and shows the indicator only on the matching row. A
 * click stores the clicked row's position as the new selection and then forwards it to the
 * listener. The adapter issues no rebind itself, so rows change look only when they are bound
 * again.
 */
package com.cyroza.aftersale.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyroza.aftersale.R
import com.cyroza.core.ui.adapter.AbsRecycleAdapter

import kotlinx.android.extensions.LayoutContainer

class OrderTitleAdapter : AbsRecycleAdapter<String, OrderTitleAdapter.ViewHolder>() {

    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * The highlighted row index starts at 0, so the first title is highlighted until setSelected
     * or a click changes it.
     */
    private var mSelected: Int = 0

    fun setSelected(position: Int) {
        mSelected = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.vw_order_title_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val info = mData[position]
        holder.setData(info, position, mSelected) {
            // Without a listener a click does nothing, and the selection does not change either.
            if (mOnItemClickListener != null) {
                // adapterPosition is read when the click happens rather than taken from the bound
                // position, so it follows any moves made since binding.
                mSelected = holder.adapterPosition
                mOnItemClickListener?.onItemClick(it, mSelected)
            }
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.mOnItemClickListener = listener
    }

    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun setData(title: String, position: Int, selected: Int, listener: View.OnClickListener) {
            itemView.setTag(position)
            val paint = containerView.findViewById<TextView>(R.id.home_title_text).paint
            // Both branches set the paint and the indicator, so a recycled view never keeps the
            // previous row's highlight.
            if (selected == position) {
                paint?.isFakeBoldText = true
                containerView.findViewById<TextView>(R.id.home_title_indicator).visibility = View.VISIBLE
            } else {
                paint?.isFakeBoldText = false
                containerView.findViewById<TextView>(R.id.home_title_indicator).visibility = View.INVISIBLE
            }
            containerView.findViewById<TextView>(R.id.home_title_text).text = title
            itemView.setOnClickListener(listener)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

}
