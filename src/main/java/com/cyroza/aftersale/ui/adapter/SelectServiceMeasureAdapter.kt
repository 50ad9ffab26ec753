/*
 * Lists MeasureInfo items, each with a select toggle, +/- buttons and an editable count. Selection
 * is held in an id-keyed map. The buttons edit num on the item itself and then call
 * notifyItemChanged so the row rebinds from that item. The selects getter turns the selected items
 * into MeasureAndPartBean records. The price for each record depends on the flag set by setOrigin,
 * and the same flag decides the row's price label. For this reason setOrigin should be called
 * before rows bind and before selects is read.
 */
package com.cyroza.aftersale.ui.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.MeasureAndPartBean
import com.cyroza.aftersale.bean.MeasureInfoPage.MeasureInfo
import com.cyroza.core.ui.adapter.AbsRecycleAdapter
import com.cyroza.core.utils.NumberUtil

import kotlinx.android.extensions.LayoutContainer

class SelectServiceMeasureAdapter : AbsRecycleAdapter<MeasureInfo, SelectServiceMeasureAdapter.ViewHolder>() {
    /**
     * Selected measures keyed by id. An item sharing an id with another replaces it.
     */
    private val mSelects = HashMap<Long, MeasureInfo>()
    /**
     * Set through setOrigin. It switches both the price label and the exported price for
     * manufacturer-paid items.
     */
    private var isChannel: Boolean = false
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_select_service_measure, parent, false))
    }

    fun setOrigin(isOrigin: Boolean) {
        this.isChannel = isOrigin
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val `object` = getItem(position)
        // Each handler captures this position and calls notifyItemChanged on it, so the row
        // rebinds and setSelect shows the new state.
        holder.setData(`object`, View.OnClickListener { v ->
            if (mSelects.containsKey(`object`.id)) {
                mSelects.remove(`object`.id)
            } else {
                mSelects[`object`.id] = `object`
            }
            notifyItemChanged(position)
        }, View.OnClickListener {
            // Upper bound on the + button. For example, 999 becomes 1000, and 1000 stays 1000.
            if (`object`.num < 1000) {
                `object`.num++
                notifyItemChanged(position)
            }
        }, View.OnClickListener {
            // Lower bound of 1. At 1, the - button does nothing.
            if (`object`.num > 1) {
                `object`.num--
                notifyItemChanged(position)
            }
        }, isChannel)
        // Runs after setData so the toggle reflects mSelects for this item.
        holder.setSelect(mSelects.containsKey(`object`.id))
    }

    fun getSelectSize(): Int {
        return mSelects.size
    }

    /**
     * Builds a new list on every read. The order follows HashMap iteration, not list position, and
     * every record gets type 2.
     */
    val selects: ArrayList<MeasureAndPartBean>
        get() {
            val lists = ArrayList<MeasureAndPartBean>()
            for ((_, value) in mSelects) {
                val materials = MeasureAndPartBean()
                materials.id = value.id.toString()
                materials.no = value.num
                materials.type = 2
                // Either tag naming MANUFACTURER counts as manufacturer-paid. For example, income
                // 1250 gives price 1250 when isChannel is true and 0 when it is false, with
                // measureType 1. Any other item keeps income as its price and gets measureType 2.
                if (value.paidTag?.name ==
                        "MANUFACTURER" ||
                        value.measurePaidType?.name == "MANUFACTURER") {
                    if (isChannel) {
                        // Dividing by 1 copies income unchanged.
                        materials.price = value.income / 1
                    } else {
                        materials.price = (0).toLong()
                    }
                    materials.measureType = 1
                } else {
                    materials.price = value.income / 1
                    materials.measureType = 2
                }
                materials.showName = value.measureName
                lists.add(materials)
            }
            return lists
        }

    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun setData(`object`: MeasureInfo, onClickListener: View.OnClickListener, onClickListenerAdd: View.OnClickListener, onClickListenerDec: View.OnClickListener, isChannel: Boolean) {
            this.containerView.findViewById<TextView>(R.id.service_title).text = `object`.measureName
            // Only measurePaidType is checked here, not paidTag. The else branch divides income by
            // 100 for NumberUtil.format2Double, so 1250 is formatted from 12.5.
            if ("MANUFACTURER" == `object`.measurePaidType?.name && !isChannel) {
                this.containerView.findViewById<TextView>(R.id.service_price).text = `object`.measurePaidType?.desc
            } else {
                this.containerView.findViewById<TextView>(R.id.service_price).text = "单价:￥" + NumberUtil.format2Double(`object`
                        .income * 1.0 / 100)
            }
            // A new watcher bound to this item is created on every bind.
            val onCardNumberChangeListener = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    val str = s.toString().trim()
                    // Removes one leading zero per pass. Changing the Editable inside
                    // afterTextChanged fires the watcher again, so "007" becomes "07" and then
                    // "7".
                    if (str.length > 0 && str.startsWith("0")) {
                        if (s != null) {
                            s.delete(0, 1)
                        }
                    }

                    // An empty field sets num to 1 but leaves the field blank until focus is lost.
                    if (s.toString() == "") {
                        `object`.num = 1
                    } else {
                        `object`.num = Integer.parseInt(s.toString())
                    }
                }
            }
            val editText = this.containerView.findViewById<EditText>(R.id.card_num)
            // The tag holds the watcher from the previous bind. Removing it stops a recycled
            // EditText from writing into the item it showed before.
            val tag1 = editText.tag
            if (tag1 != null)
                editText.removeTextChangedListener(tag1 as TextWatcher)
            editText.addTextChangedListener(onCardNumberChangeListener)
            editText.tag = onCardNumberChangeListener
            // The watcher is already attached when this runs, so setText triggers it and num is
            // written back with the same value.
            editText.setText(`object`.num.toString())
            // On losing focus, a blank field is reset to "1" and num is synced from the text.
            this.containerView.findViewById<EditText>(R.id.card_num).setOnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    if (editText.text.toString() == "") {
                        editText.setText("1")
                        `object`.num = 1
                    } else {
                        `object`.num = Integer.parseInt(editText.text.toString())
                    }
                }
            }
            this.containerView.findViewById<ImageView>(R.id.part_select).setOnClickListener(onClickListener)
            this.containerView.findViewById<ImageView>(R.id.add).setOnClickListener(onClickListenerAdd)
            this.containerView.findViewById<ImageView>(R.id.decrease).setOnClickListener(onClickListenerDec)
        }

        /**
         * Selection is stored only in the ImageView's selected flag.
         */
        fun setSelect(isSelect: Boolean) {
            this.containerView.findViewById<ImageView>(R.id.part_select).isSelected = isSelect
        }
    }
}
