/*
 * Shows a mixed list of extension goods, brands and categories in one row layout, and passes a
 * tapped row to the listener. onBindViewHolder checks each item's runtime type and calls the
 * matching setData overload. Each overload fills the title and code and shows price and kind only
 * for goods. Each row's click calls the clickItem overload for the same type.
 */
package com.cyroza.aftersale.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.BaseBean
import com.cyroza.aftersale.bean.DelayBrandBean
import com.cyroza.aftersale.bean.DelayCategoryBean
import com.cyroza.aftersale.bean.DelayGoodBean
import com.cyroza.core.ui.adapter.AbsRecycleAdapter
import com.cyroza.core.utils.NumberUtil

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.layout_delay_item.*

class SelectDelayRecyclerAdapter(private var mListener: ISelectListener?) :
    AbsRecycleAdapter<BaseBean, SelectDelayRecyclerAdapter.ViewHolder>() {

    // Null items and other BaseBean subtypes leave the row untouched, so a recycled view keeps its
    // earlier text and click listener.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val typeData = mData[position]
        if (typeData == null) {
            return
        } else if (typeData is DelayGoodBean) {
            holder.setData(typeData, mListener)
        } else if (typeData is DelayBrandBean) {
            holder.setData(typeData, mListener)
        } else if (typeData is DelayCategoryBean) {
            holder.setData(typeData, mListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_delay_item, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        fun setData(
            bean: DelayGoodBean,
            listener: ISelectListener?
        ) {
            delay_title.text = bean.extensionGoodName
            delay_code.text = bean.extensionGoodCode
            // Price and kind are turned back on here because a recycled row may have been hidden
            // by a brand or category binding.
            delay_price.visibility = View.VISIBLE
            delay_kind.visibility = View.VISIBLE
            delay_kind.text = bean.categoryName3th
            // goodMoney is divided by 100 before formatting, so 1999 becomes 19.99.
            delay_price.text = "￥" + NumberUtil.format2Double(bean.goodMoney * 1.0 / 100)
            itemView.setOnClickListener {
                listener?.clickItem(bean)
            }
        }

        fun setData(
            bean: DelayBrandBean,
            listener: ISelectListener?
        ) {
            // Brand and category rows have no price or kind, so those views are hidden.
            delay_price.visibility = View.GONE
            delay_kind.visibility = View.GONE
            delay_title.text = bean.brandName
            delay_code.text = "编码:" + bean.brandCode
            itemView.setOnClickListener {
                listener?.clickItem(bean)
            }
        }

        fun setData(
            bean: DelayCategoryBean,
            listener: ISelectListener?
        ) {
            delay_price.visibility = View.GONE
            delay_kind.visibility = View.GONE
            delay_title.text = bean.categoryName4
            delay_code.text = "编码:" + bean.categoryCode4
            itemView.setOnClickListener {
                listener?.clickItem(bean)
            }
        }
    }

    // There is one overload per bean type, and each is chosen at compile time by the setData
    // overload whose click lambda captured the bean.
    interface ISelectListener {

        fun clickItem(bean: DelayGoodBean)

        fun clickItem(bean: DelayBrandBean)

        fun clickItem(bean: DelayCategoryBean)
    }
}
