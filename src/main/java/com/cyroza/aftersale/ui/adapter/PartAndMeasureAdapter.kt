/*
 * Lists measure and part entries under a fixed title row, and shows summary entries as a total
 * row. Adapter position 0 is always the title, so every other position p maps to mData[p - 1], and
 * getItemCount adds one to the inherited count. getItemViewType returns TYPE_SUM for
 * MeasureAndPartSum entries and TYPE_CONTENT for any other entry. onCreateViewHolder and
 * onBindViewHolder then use the matching holder. showImg sets whether content rows may show the
 * company or user icon, and it affects only rows bound after the call.
 */
package com.cyroza.aftersale.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.BaseMeasureAndPart
import com.cyroza.aftersale.bean.MeasureAndPartBean
import com.cyroza.aftersale.bean.MeasureAndPartSum
import com.cyroza.core.ui.adapter.AbsRecycleAdapter
import com.cyroza.core.utils.NumberUtil

import kotlinx.android.extensions.LayoutContainer

/** 服务条目 */
private const val TYPE_CONTENT = 2
/** 合计 */
private const val TYPE_SUM = 3
/** 类别 */
private const val TYPE_TITLE = 1

class PartAndMeasureAdapter : AbsRecycleAdapter<BaseMeasureAndPart, RecyclerView.ViewHolder>() {

    /**
     * While this is false, every content row hides its icon.
     */
    private var showCompanyOrUser = false//是否显示图标

    fun showImg(showCompanyOrUser: Boolean) {
        this.showCompanyOrUser = showCompanyOrUser
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val item: RecyclerView.ViewHolder
        // The title and content rows both use ViewHolder but inflate different layouts. Any other
        // type, in practice TYPE_SUM, reuses the content layout with SumViewHolder.
        when (viewType) {
            TYPE_TITLE -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_part_title, parent, false)
                item = ViewHolder(itemView)
            }
            TYPE_CONTENT -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_measure_part, parent, false)
                item = ViewHolder(itemView)
            }
            else -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_measure_part, parent, false)
                item = SumViewHolder(itemView)
            }
        }
        return item
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The title row has no branch here, so it shows only what its layout already contains.
        when (getItemViewType(position)) {
            TYPE_CONTENT -> {
                val viewHolder = holder as ViewHolder
                // The entry is cast to MeasureAndPartBean, so any non-sum entry in mData must be
                // of that type.
                val info = mData[position - 1] as MeasureAndPartBean
                viewHolder.setData(showCompanyOrUser, info)
            }
            TYPE_SUM -> {
                val viewHolder = holder as SumViewHolder
                val info = mData[position - 1] as MeasureAndPartSum
                viewHolder.setData(info)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> {
                TYPE_TITLE
            }
            else -> {
                val value = mData[position - 1]
                if (value is MeasureAndPartSum) {
                    TYPE_SUM
                } else {
                    TYPE_CONTENT
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // The extra row is the title, so an empty data list still shows one row.
        return super.getItemCount() + 1
    }

    class ViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        fun setData(
            showCompanyOrUser: Boolean,
            info: MeasureAndPartBean
        ) {
            containerView.findViewById<TextView>(R.id.name).text = info.showName
            // A price of exactly 0 shows an empty field. Any other price must be non-null because
            // of the !! below, and it is divided by 100 before formatting: 1250 becomes 12.5,
            // which is formatted by NumberUtil.format2Double and shown after the "￥" sign.
            if (info.price == 0L) {
                containerView.findViewById<TextView>(R.id.price).text = ""
            } else {
                containerView.findViewById<TextView>(R.id.price).text =
                    "￥" + NumberUtil.format2Double(info.price!! * 1.0 / 100)
            }
            containerView.findViewById<TextView>(R.id.num).text = "${info.no}"
            // The icon shows only when icons are enabled and type is 2. A measureType of 1 then
            // picks the company image, and any other measureType picks the user image.
            if (showCompanyOrUser && info.type != null && info.type == 2) {
                containerView.findViewById<ImageView>(R.id.img).visibility = View.VISIBLE
                if (info.measureType != null && info.measureType == 1) {
                    containerView.findViewById<ImageView>(R.id.img)
                        .setImageResource(R.drawable.ic_company)
                } else {
                    containerView.findViewById<ImageView>(R.id.img)
                        .setImageResource(R.drawable.ic_user)
                }
            } else {
                // measureType 1 hides the price
                if (info.measureType != null && info.measureType == 1) {
                    containerView.findViewById<TextView>(R.id.price).text = ""
                }
                containerView.findViewById<ImageView>(R.id.img).visibility = View.GONE
            }
        }
    }

    class SumViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        fun setData(info: MeasureAndPartSum) {
            // The total row blanks the quantity field and shows sumCost unchanged, with no
            // division by 100.
            containerView.findViewById<TextView>(R.id.name).text = "合计"
            containerView.findViewById<TextView>(R.id.num).text = ""
            containerView.findViewById<TextView>(R.id.price).text = "￥${info.sumCost}"
        }

    }

}
