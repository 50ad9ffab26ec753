/*
 * Lets the user pick accessory parts, set a quantity for each picked part, and reports the running
 * total price to a listener. onBindViewHolder wires each row's select toggle, plus and minus
 * buttons and quantity text watcher to that row's PartsInfoPage item, and every change calls
 * select() to recompute the total. mSelects, keyed by part id, holds the chosen items and is what
 * getSelectSize and getSelects read. Quantities are written onto the same item objects that
 * mSelects holds, so the total always sees the latest num.
 */
package com.cyroza.aftersale.ui.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.MeasureAndPartBean
import com.cyroza.aftersale.bean.PartsInfoPage
import com.cyroza.core.ui.adapter.AbsRecycleAdapter
import com.cyroza.core.utils.NumberUtil

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_select_accessories.*

class SelectAccessoriesAdapter : AbsRecycleAdapter<PartsInfoPage, SelectAccessoriesAdapter.ViewHolder>() {

    fun setListener(listener: SelectAccessoriesListener) {
        mListener = listener
    }

    // Null until setListener is called, and select() does nothing while it is null.
    private var mListener: SelectAccessoriesListener? = null

    // Keyed by part id, so a second item with the same id replaces the first one.
    private val mSelects = HashMap<Long, PartsInfoPage>()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = getItem(position)
        // The single-item flag makes the holder hide the select toggle and show the character code
        // group instead.
        holder.setData(data, mData.size == 1, View.OnClickListener {
            // Clicking a selected part removes it and clicking any other part adds it; the total
            // is recomputed before the row is redrawn.
            if (mSelects.containsKey(data.id)) {
                mSelects.remove(data.id)
            } else {
                mSelects[data.id] = data
            }
            select()
            notifyItemChanged(position)
        }, View.OnClickListener {

            // The plus button stops at 1000, and a click at 1000 does nothing.
            if (data.num < 1000) {
                data.num++
                notifyItemChanged(position)
                select()
            }
        }, View.OnClickListener {

            // The minus button never takes the quantity below 1.
            if (data.num > 1) {
                data.num--
                notifyItemChanged(position)
                select()
            }
        }, object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                    // Deleting the first character fires this watcher again, so leading zeros go
                    // one at a time: "007" becomes "07", then "7", and the inner call stores num
                    // 7.
                    val strTemp1 = s.toString().trim()
                    if (strTemp1.isNotEmpty()) {
                        if (strTemp1.startsWith("0")) {
                            s?.delete(0, 1)

                        }
                    }
                // Empty text counts as quantity 1 in the model, while the field itself stays empty
                // until it loses focus.
                if (s.toString() == "") {
                    data.num = 1
                } else {
                    data.num = s.toString().toInt()
                }
                select()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        if (mData.size == 1) {
            // 只有一个默认就选上
            mSelects[data.id] = data
        }
        holder.setSelect(mSelects.containsKey(data.id))
    }

    // Sums num times price over the selected items, then divides by 100 before formatting. For
    // example, 2 × 1250 + 1 × 300 gives 2800, which becomes 28.0.
    private fun select() {
        if (mListener == null) {
            return
        }
        var result = 0L
        for (select in mSelects.entries) {
            result += select.value.num * select.value.price
        }
        mListener?.select(NumberUtil.format2Double(result * 1.0 / 100).toString())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_select_accessories, parent, false)
        return ViewHolder(view)
    }

    fun getSelectSize(): Int {
        return mSelects.size
    }

    // Each selected part is copied into a new MeasureAndPartBean, with the id turned into a string
    // and num moved to no. The order follows HashMap iteration, not list position.
    fun getSelects(): ArrayList<MeasureAndPartBean> {
        val result = ArrayList<MeasureAndPartBean>()
        for (select in mSelects.entries) {
            val bean = MeasureAndPartBean()
            bean.id = select.value.id.toString()
            bean.no = select.value.num
            bean.showName = select.value.partsName
            bean.price = select.value.price
            result.add(bean)
        }
        return result
    }

    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        fun setData(
            info: PartsInfoPage,
            visible: Boolean,
            listener: View.OnClickListener,
            addListener: View.OnClickListener,
            decreaseListener: View.OnClickListener,
            watcher: TextWatcher
        ) {
            // the tag holds the watcher of the previous binding so a recycled view drops it
            if (card_num.tag != null) {
                card_num.removeTextChangedListener(card_num.tag as TextWatcher)
            }
            card_num.tag = watcher
            card_num.addTextChangedListener(watcher)
            acce_name.text = info.partsName
            acce_price.text = "单价：" + NumberUtil.format2Double(info.price * 1.0 / 100)
            // The new watcher is already attached at this point, so setting the text makes the
            // bind itself write num back and call select().
            card_num.setText("" + info.num)
            // When the field loses focus, empty text is reset to "1" and otherwise parsed into
            // num.
            card_num.setOnFocusChangeListener { view, hasFocus ->
                if (!hasFocus) {
                    if (card_num.text.toString() == "") {
                        card_num.setText("1")
                        info.num = 1
                    } else {
                        info.num = card_num.text.toString().toInt()
                    }
                }
            }
            unit.text = info.unit

            // When visible is true there is only one item, so the selector is hidden and the
            // character code is shown.
            if (visible) {
                part_select.visibility = View.GONE
                charector_group.visibility = View.VISIBLE
                acce_special.text = info.goodCharacterCode
            } else {
                part_select.visibility = View.VISIBLE
                charector_group.visibility = View.GONE
            }
            part_select.setOnClickListener(listener)
            add.setOnClickListener(addListener)
            decrease.setOnClickListener(decreaseListener)
        }

        fun setSelect(selected: Boolean) {
            part_select.isSelected = selected
        }
    }

    // Receives the formatted total each time the selection or a quantity changes.
    interface SelectAccessoriesListener {

        fun select(price: String)
    }
}
