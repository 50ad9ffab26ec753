/*
 * Shows a list of ProjectContent service items. Each row has a select toggle and a quantity
 * stepper, and the row can be greyed out as expired. The selection is held in one id-keyed map.
 * The tap handlers, selectAll, unSelectAll and the selectData getter all read or write that same
 * map. On the first bind of an item, its nowMeasure is seeded and used items are preselected.
 * After that, nowMeasure is changed directly on the item object, so counts survive rebinding.
 * setIsTimeOut only changes a flag that is read at bind time and at tap time, so rows pick it up
 * on their next bind.
 */
package com.cyroza.aftersale.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.TenFreeServiceDetailBean.ProjectContent
import com.cyroza.core.ui.adapter.AbsRecycleAdapter
import com.cyroza.core.utils.ValidateUtil

import kotlinx.android.extensions.LayoutContainer

class SelectServiceAdapter : AbsRecycleAdapter<ProjectContent, SelectServiceAdapter.ViewHolder>() {
    /**
     * Selected items keyed by id. Items sharing an id occupy one entry, and the last one stored
     * wins.
     */
    private val mSelects = HashMap<Long, ProjectContent>()
    /**
     * Called only from the row's select tap, not from selectAll or unSelectAll.
     */
    private var mListener: onTenfreeListener? = null
    /**
     * False once setIsTimeOut(true) is called. While false, every row handler returns early.
     */
    private var mIsEnable = true
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_select_service, parent, false))
    }

    fun setListener(listener: onTenfreeListener) {
        mListener = listener
    }

    interface onTenfreeListener {
        fun refreshSelectNum(num: Int)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val `object` = mData[position]
        val str = `object`.projectName
        holder.setTitle(str)
        // A nowMeasure of 0 means the item has not been seeded yet. For example, measure 5 with
        // usedMeasure 0 seeds 5, and usedMeasure 2 seeds 2. If measure is also 0, nowMeasure stays
        // 0 and this block runs again on every bind.
        if (`object`.nowMeasure == 0.toDouble()) {
            if (`object`.usedMeasure == 0.toDouble()) {
                `object`.nowMeasure = `object`.measure
            } else {
                `object`.nowMeasure = `object`.usedMeasure
            }
            // Preselection happens only while seeding, so a used item the user later deselects is
            // not re-added on rebind once nowMeasure is non-zero.
            if (`object`.isUsed) {
                mSelects[`object`.id] = `object`
            }
        }
        // The stepper is shown only when more than one unit is possible.
        holder.showOrHideProcess(`object`.measure > 1)
        // toInt truncates, so a nowMeasure of 2.7 displays as 2.
        holder.setNum(`object`.nowMeasure.toInt())
        holder.setSelected(mSelects.containsKey(`object`.id))
        // These closures capture this bind's item and holder, and they replace any listeners left
        // from an earlier bind of a recycled view.
        holder.setListenerAndNum(View.OnClickListener {
            if (!mIsEnable) {
                return@OnClickListener
            }
            // Caps the count at measure. With measure 3 and nowMeasure 3, the tap is ignored.
            if (`object`.nowMeasure >= `object`.measure) {
                return@OnClickListener
            }
            `object`.nowMeasure = `object`.nowMeasure + 1
            holder.setNum(`object`.nowMeasure.toInt())
        }, View.OnClickListener {
            // The floor is 1, so decreasing from 1 does nothing.
            if (!mIsEnable || `object`.nowMeasure <= 1) {
                return@OnClickListener
            }
            `object`.nowMeasure = `object`.nowMeasure - 1
            holder.setNum(`object`.nowMeasure.toInt())
        })
        holder.setSelectLsitener(View.OnClickListener {
            if (!mIsEnable) {
                return@OnClickListener
            }
            if (holder.isSelected()) {
                holder.setSelected(false)
                mSelects.remove(`object`.id)
            } else {
                holder.setSelected(true)
                mSelects[`object`.id] = `object`
            }
            // Reports the new selection size after each toggle.
            mListener?.refreshSelectNum(mSelects.size)
        })
        // Disabling itemView does not block the child buttons' listeners, which is why each
        // handler also checks mIsEnable.
        holder.itemView.setEnabled(mIsEnable)
        holder.showTimeOut(mIsEnable)
    }

    /**
     * Does not rebind any rows. Visible rows change only after the caller triggers a refresh.
     */
    fun setIsTimeOut(isTimeOut: Boolean) {
        mIsEnable = !isTimeOut
    }

    fun unSelectAll() {
        mSelects.clear()
        notifyDataSetChanged()
    }

    /**
     * Clears first, so the result is exactly the current items. If ValidateUtil rejects mData, the
     * selection ends up empty.
     */
    fun selectAll() {
        mSelects.clear()
        if (ValidateUtil.isValidate(mData)) {
            for (tenFreeServiceBean in mData) {
                mSelects[tenFreeServiceBean.id] = tenFreeServiceBean
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Returns mSelects itself, so a caller that changes the map changes the adapter's selection.
     */
    val selectData: HashMap<Long, ProjectContent>
        get() = mSelects

    /**
     * Every helper looks its view up by id on each call. No view references are cached in the
     * holder.
     */
    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun setTitle(str: String) {
            this.containerView.findViewById<TextView>(R.id.service_title).text = str
        }

        fun setNum(num: Int) {
            this.containerView.findViewById<TextView>(R.id.card_num).text = "$num"
        }

        fun setListenerAndNum(onClickListenerAdd: View.OnClickListener, onClickListenerDec: View.OnClickListener) {
            this.containerView.findViewById<ImageView>(R.id.add).setOnClickListener(onClickListenerAdd)
            this.containerView.findViewById<ImageView>(R.id.decrease).setOnClickListener(onClickListenerDec)
        }

        fun setSelectLsitener(onClickListener: View.OnClickListener) {
            this.containerView.findViewById<ImageView>(R.id.part_select).setOnClickListener(onClickListener)
        }

        /**
         * The expired badge is visible exactly when the row is disabled.
         */
        fun showTimeOut(isEnable: Boolean) {
            if (isEnable) {
                this.containerView.findViewById<ImageView>(R.id.expired).visibility = View.GONE
            } else {
                this.containerView.findViewById<ImageView>(R.id.expired).visibility = View.VISIBLE
            }
        }

        /**
         * The buttons become INVISIBLE and keep their space, while the divider lines become GONE
         * and collapse.
         */
        fun showOrHideProcess(isShow: Boolean) {
            if (isShow) {
                this.containerView.findViewById<ImageView>(R.id.add).visibility = View.VISIBLE
                this.containerView.findViewById<ImageView>(R.id.decrease).visibility = View.VISIBLE
                this.containerView.findViewById<View>(R.id.top_line).visibility = View.VISIBLE
                this.containerView.findViewById<View>(R.id.bottom_line).visibility = View.VISIBLE
            } else {
                this.containerView.findViewById<ImageView>(R.id.add).visibility = View.INVISIBLE
                this.containerView.findViewById<ImageView>(R.id.decrease).visibility = View.INVISIBLE
                this.containerView.findViewById<View>(R.id.top_line).visibility = View.GONE
                this.containerView.findViewById<View>(R.id.bottom_line).visibility = View.GONE
            }
        }

        fun isSelected(): Boolean {
            return this.containerView.findViewById<ImageView>(R.id.part_select).isSelected
        }

        /**
         * The selection state lives in the ImageView's selected flag, which isSelected reads back.
         */
        fun setSelected(isSelect: Boolean) {
            this.containerView.findViewById<ImageView>(R.id.part_select).isSelected = isSelect
        }
    }
}
