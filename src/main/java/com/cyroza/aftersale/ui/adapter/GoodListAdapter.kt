/*
 * Single-choice list of GoodBean rows, each showing "code/name" and a selector image. A selector
 * is marked selected when its goodCode equals that of the chosen bean, so rows that share a code
 * all appear selected. A tap on a selector stores that bean and rebinds both the old and the new
 * row. getSelect returns the choice, which is null until the first tap.
 */
package com.cyroza.aftersale.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.GoodBean
import com.cyroza.core.ui.adapter.AbsRecycleAdapter

import kotlinx.android.extensions.LayoutContainer

class GoodListAdapter : AbsRecycleAdapter<GoodBean, GoodListAdapter.ViewHolder>() {
    /**
     * Adapter position of the last chosen row, or -1 before any choice. It is used only to rebind
     * the old row.
     */
    private var mPos: Int = -1
    private var mSelectBean: GoodBean? = null

    fun getSelect(): GoodBean? {
        return mSelectBean
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_good, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val good = getData()[position]
        holder.setData(
            good,
            mSelectBean?.goodCode == good.goodCode,
            View.OnClickListener {
                // Tapping the good that is already chosen changes nothing, so a choice can't be
                // cleared here.
                if (mSelectBean?.goodCode != good.goodCode) {
                    mSelectBean = good
                    val prePos = mPos
                    // The position is read at tap time, not at bind time. For example, choosing
                    // row 2 and then row 5 rebinds rows 2 and 5. A -1 here, when the holder is
                    // unbound, skips the second refresh.
                    mPos = holder.adapterPosition
                    if (prePos >= 0) {
                        notifyItemChanged(prePos)
                    }
                    if (mPos >= 0) {
                        notifyItemChanged(mPos)
                    }
                }
            }
        )
    }

    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        fun setData(good: GoodBean, select: Boolean, listener: View.OnClickListener) {
            containerView.findViewById<TextView>(R.id.tv_name).text = good.goodCode + "/" + good.goodName
            // Only the selector image takes the click, not the whole row.
            containerView.findViewById<ImageView>(R.id.iv_select).isSelected = select
            containerView.findViewById<ImageView>(R.id.iv_select).setOnClickListener(listener)
        }
    }
}
