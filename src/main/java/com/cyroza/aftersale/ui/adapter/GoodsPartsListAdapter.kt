/*
 * Shows goods parts as rows with name, unit price, count and line total, and lets the user change
 * the count through an input dialog or delete the row. onBindViewHolder gives each holder its part
 * and a delete listener, and settData fills the rows and wires both clicks. A count edit is
 * written straight into the bound GoodsParts object, and money is recomputed as price times count,
 * so mData already holds the edited values. A delete removes the part from mData and redraws the
 * list.
 */
package com.cyroza.aftersale.ui.adapter

import android.content.Context
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.GoodsParts
import com.cyroza.aftersale.ui.view.PartItemLayout
import com.cyroza.core.ui.adapter.AbsRecycleAdapter
import com.cyroza.core.utils.NumberUtil
import com.cyroza.core.utils.helper.DialogHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.vw_goods_parts_item.*

class GoodsPartsListAdapter(context: Context) : AbsRecycleAdapter<GoodsParts, GoodsPartsListAdapter.PartsViewHolder>() {
    // Context from the constructor, passed to every holder so the count dialog can look up its
    // strings.
    private var mContext: Context

    init {
        mContext = context
    }

    class PartsViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Each bind sets new click listeners, so a recycled holder always acts on the part it was
         * last bound to.
         */
        fun settData(context: Context, parts: GoodsParts, listener: View.OnClickListener) {
            item_name.setContent(R.string.accessories_name, parts.partName, false)
            // Stored amounts are divided by 100.00 before formatting, so a partPrice of 1250 is
            // passed to format2Double as 12.5.
            item_price.setContent(R.string.accessories_price, NumberUtil.format2Double(parts.partPrice / 100.00), false)
            item_num.setContent(R.string.accessories_count, parts.partNum.toString(), true)
            item_total.setContent(R.string.total_price, NumberUtil.format2Double(parts.money / 100.00).toString(), false)

            item_num.setOnClickListener {
                // 配件数量修改
                DialogHelper.create(1)
                        .title(context.getString(R.string.input_parts_num))
                        .editHint(context.getString(R.string.input_parts_num))
                        .editText(parts.partNum.toString())
                        .inputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                        .leftButton(context.getString(R.string.cancel), -1996488704)
                        .rightButton(context.getString(R.string.ok), -14974254)
                        .leftBtnClickListener { dialog, _ -> dialog.dismiss() }
                        .rightBtnClickListener { dialog, _ ->
                            val num = dialog.findViewById<EditText>(R.id.dialog_edittext).text.toString()
                            // Empty or non-numeric input, such as a lone ".", keeps the old count
                            // and total, but both rows are still redrawn and the dialog is still
                            // closed. The decimal flag lets fractional counts through.
                            if (!TextUtils.isEmpty(num) && num.toDoubleOrNull() != null) {
                                parts.partNum = num.toDouble()
                                // Total is recomputed from the unit price, so a price of 1250 and
                                // a count of 2 give money 2500.0, shown from format2Double(25.0).
                                parts.money = (parts.partPrice * parts.partNum)
                            }
                            // The two rows are redrawn in place, and the adapter is not notified,
                            // because only this holder's views change.
                            item_num.setContent(R.string.accessories_count, parts.partNum.toString(), true)
                            item_total.setContent(R.string.total_price, NumberUtil.format2Double(parts.money / 100.00).toString(), false)
                            dialog.dismiss()
                        }
                        .show()
            }

            // 删除配件
            tv_delete.setOnClickListener(listener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PartsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.vw_goods_parts_item, parent, false)
        return PartsViewHolder(view)
    }

    override fun onBindViewHolder(holder: PartsViewHolder, position: Int) {
        val parts = mData[position]
        // The listener captures the bound part rather than the position, so it still finds the
        // right item after rows above it have been removed.
        holder.settData(mContext, parts, View.OnClickListener {
            val iterator = mData.iterator()
            while (iterator.hasNext()) {
                // The comparison uses equals, so the first element equal to this part is removed,
                // and the loop stops after that one removal.
                if (parts == iterator.next()) {
                    iterator.remove()
                    // All rows are rebound, which shifts the remaining items up to fill the gap.
                    notifyDataSetChanged()
                    return@OnClickListener
                }
            }
        })
    }
}
