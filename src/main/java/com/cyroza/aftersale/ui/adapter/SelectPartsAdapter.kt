/*
 * A multi-select list of parts in which tapping a row toggles its isSelect flag and keeps
 * mSelectedParts in step. The selection state lives on the GoodsParts objects, which drive the
 * tick icon. mSelectedParts collects the picked parts in tap order for getSelectedParts.
 */
package com.cyroza.aftersale.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.GoodsParts
import com.cyroza.core.ui.adapter.AbsRecycleAdapter

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.vw_parts_select_item.*

class SelectPartsAdapter : AbsRecycleAdapter<GoodsParts, SelectPartsAdapter.ViewHolder>() {
    private val mSelectedParts: MutableList<GoodsParts> = ArrayList()

    // Returns the backing list itself, so later taps change the list the caller holds.
    fun getSelectedParts(): List<GoodsParts> = mSelectedParts

    // Only empties the list; the isSelect flags on the items keep their values.
    fun clearSelectedParts() {
        mSelectedParts.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.vw_parts_select_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val parts = mData[position]
        holder.setData(parts)
        holder.itemView.setOnClickListener {
            // Selecting resets the quantity to 1 and the money to the unit price. The contains
            // check keeps a part from being added twice, and deselecting removes it.
            val selected = parts.isSelect
            if (selected) {
                mSelectedParts.remove(parts)
            } else if (!mSelectedParts.contains(parts)) {
                parts.partNum = 1.0
                parts.money = parts.partPrice
                mSelectedParts.add(parts)
            }
            // The flag flips after the list update, and notifyItemChanged redraws the tick icon
            // from it.
            parts.isSelect = !selected
            notifyItemChanged(position)
        }
    }

    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        fun setData(parts: GoodsParts) {
            tv_name.text = parts.partName
            iv_select_status.setImageResource(
                if (parts.isSelect) {
                    R.drawable.ic_selected
                } else {
                    R.drawable.ic_unselected
                }
            )
        }
    }
}
