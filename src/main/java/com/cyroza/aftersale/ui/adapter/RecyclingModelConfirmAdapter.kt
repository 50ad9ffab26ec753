/*
 * Shows a read-only summary of the chosen recycling models beneath a header row. Position 0 is the
 * header, bound with the goods name, price and re-evaluation listener given through the setters.
 * Every later position maps to mData at position - 1 and is shown as a title or a result item. The
 * setters only store values and don't notify, so call them before the header binds or refresh
 * afterwards.
 */
package com.cyroza.aftersale.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.SpecifyModel
import com.cyroza.aftersale.ui.adapter.holder.ConfirmItemVewHolder
import com.cyroza.aftersale.ui.adapter.holder.HeaderHolder
import com.cyroza.aftersale.ui.adapter.holder.TitleViewHolder
import com.cyroza.core.ui.adapter.AbsRecycleAdapter

/**
 * Description:回收型号结果adapter
 */
class RecyclingModelConfirmAdapter : AbsRecycleAdapter<SpecifyModel, RecyclerView.ViewHolder>() {
    private var goodsName: String? = null
    private var price: String? = null
    /**
     * Handed to the header holder on each bind; it may be null.
     */
    private var mOnReEvaluationListener: OnReEvaluationListener? = null


    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_FIRST = 1
        private const val TYPE_TITLE = 2
        private const val TYPE_ITEM = 3
    }

    /**
     * One row more than the base count, for the header at position 0.
     */
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.vw_specify_confirm_header, parent, false)
                HeaderHolder(itemView)
            }
            TYPE_ITEM -> {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.vm_result_item, parent, false)
                ConfirmItemVewHolder(itemView)
            }
            else -> {
                // TYPE_FIRST and TYPE_TITLE both land here and share the title layout; no padding
                // is changed for the first title.
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.vm_model_title, parent, false)
                TitleViewHolder(itemView)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderHolder -> {
                // Reads the stored fields at bind time, so later setter calls show only after the
                // header is bound again.
                holder.setData(goodsName,price,mOnReEvaluationListener)
            }
            is TitleViewHolder -> {
                val viewType = getItemViewType(position)
                // Shifted by one because the header occupies position 0.
                val data = mData[position-1]
                when (viewType) {
                    TYPE_FIRST -> {
                        holder.setFirstTitleData(data)
                    }
                    TYPE_TITLE -> {
                        holder.setTitleData(data)
                    }
                }
            }
            is ConfirmItemVewHolder -> {
                val data = mData[position-1]
                holder.setData(data)
            }

        }
    }


    /**
     * Position 1 is always TYPE_FIRST, the first data entry. For example, position 4 reads
     * mData[3] and is TYPE_TITLE only if that entry is a group title.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            TYPE_HEADER
        } else if (position == 1) {
            TYPE_FIRST
        } else if (mData[position-1].isGroupTitle) {
            TYPE_TITLE
        } else {
            TYPE_ITEM
        }
    }

    fun setOnReEvaluationListener(onReEvaluationListener: OnReEvaluationListener?) {
        mOnReEvaluationListener = onReEvaluationListener
    }

    fun setGoodsName(goodsName: String?) {
        this.goodsName = goodsName
    }

    fun setPrice(price: String?) {
        this.price = price
    }

    interface OnReEvaluationListener {
        fun onReEvaluation()
    }
}
