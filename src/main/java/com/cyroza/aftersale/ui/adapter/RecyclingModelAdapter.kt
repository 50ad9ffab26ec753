/*
 * Shows a stepwise picker for recycling models. setAllData loads a flat list of group titles and
 * their options, and addModelData copies one group at a time from it into the visible mData.
 * Clicking an option records it in mSelectBeans, keyed by attributeId. In a single-choice group
 * the click replaces the earlier choice, and in a multi-choice group it toggles the option. A
 * click in the last visible group reveals the next group, so setAllData and then addModelData must
 * run before anything shows. Every click is reported through OnItemSelectedListener, which also
 * receives a scroll target after each reveal.
 */
package com.cyroza.aftersale.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.SpecifyModel
import com.cyroza.aftersale.ui.adapter.holder.ModelItemViewHolder
import com.cyroza.aftersale.ui.adapter.holder.TitleViewHolder
import com.cyroza.core.ui.adapter.AbsRecycleAdapter

/**
 * Description:回收型号Adapter
 */
class RecyclingModelAdapter : AbsRecycleAdapter<SpecifyModel, RecyclerView.ViewHolder>() {
    /**
     * Full source list in display order, each title followed by its options; mData holds only the
     * part revealed so far.
     */
    private val mAllData = ArrayList<SpecifyModel>()
    /**
     * Chosen options per group, keyed by attributeId; the single-choice click path keeps at most
     * one entry per group.
     */
    private val mSelectBeans = HashMap<Int, MutableList<SpecifyModel>>()
    private var mOnItemSelectedListener: OnItemSelectedListener? = null
    /**
     * Index in mAllData of the next entry not yet copied into mData.
     */
    private var mNowStartDataPos = 0

    companion object {
        private const val TYPE_FIRST = 0
        private const val TYPE_TITLE = 1
        private const val TYPE_TITLE_MULTI = 2
        private const val TYPE_ITEM_SINGLE = 3
        private const val TYPE_ITEM_MULTI = 4


    }

    /**
     * Both option types share the item layout and holder, and every other type uses the title
     * layout. The first row gets no padding, while later titles get common_padding on top to
     * separate groups.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ITEM_SINGLE, TYPE_ITEM_MULTI -> {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.vm_model_item, parent, false)
                ModelItemViewHolder(itemView)
            }
            else -> {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.vm_model_title, parent, false)
                if (viewType == TYPE_FIRST) {
                    itemView.setPadding(0,0,0,0)
                } else {
                    itemView.setPadding(0, parent.context.resources.getDimension(R.dimen.common_padding).toInt(),0,0)
                }
                TitleViewHolder(itemView)
            }
        }
    }

    /**
     * Position 0 is always TYPE_FIRST whatever its data. Other rows split into title or option,
     * then into multi or single by attributeType 2; for example, a title with attributeType 2
     * becomes TYPE_TITLE_MULTI.
     */
    override fun getItemViewType(position: Int): Int {
        val data = mData[position]
        return if (position == 0) {
            TYPE_FIRST
        } else if (data.isGroupTitle && data.attributeType == 2) {
            TYPE_TITLE_MULTI
        } else if (data.isGroupTitle) {
            TYPE_TITLE
        } else if (mData[position].attributeType == 2) {
            TYPE_ITEM_MULTI
        } else {
            TYPE_ITEM_SINGLE
        }
    }

    /**
     * 判断是否为数据源最后一项
     * @param key 标识
     */
    private fun isLastGroup(key: Int) : Boolean {
        val size = mData.size
        // True when nothing is shown yet, or when the last visible row shares the key's
        // attributeId, meaning the click came from the newest group.
        return size == 0 || mData[size - 1].attributeId == key
    }

    fun setOnItemSelectedListener(onItemSelectedListener: OnItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener
    }

    fun setAllData(allData: List<SpecifyModel>?) {
        mAllData.clear()
        // Resetting the cursor makes the next addModelData start from the first entry again; mData
        // itself is not cleared here.
        mNowStartDataPos = 0
        if (allData != null) {
            mAllData.addAll(allData)
        }
    }

    /**
     * Appends the entry at the cursor, then each following entry up to the next group title. With
     * [T1, a, b, T2, c], the first call adds T1, a, b and scrolls to 2, the second adds T2, c and
     * scrolls to 4, and a third call returns early.
     */
    fun addModelData() {
        if (mAllData.size <= mNowStartDataPos) return
        val model: SpecifyModel = mAllData[mNowStartDataPos]
        mData.add(model)
        mNowStartDataPos++
        while (mNowStartDataPos < mAllData.size) {
            val temp = mAllData[mNowStartDataPos]
            if (temp.isGroupTitle) break
            mData.add(temp)
            mNowStartDataPos++
        }
        if (mOnItemSelectedListener != null) {
            // Passes the mAllData index of the last entry just added.
            mOnItemSelectedListener!!.scrollTo(mNowStartDataPos - 1)
        }
        this.notifyDataSetChanged()
    }

    fun getSelectData(): List<SpecifyModel> {
        val result: MutableList<SpecifyModel> = ArrayList()
        // Flattens every group's selections; the order follows HashMap iteration, not display
        // order.
        for ((_, value) in mSelectBeans) {
            if (value != null) result.addAll(value)
        }
        return result
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        val context = holder.itemView.context
        val data = mData[position]
        when (holder) {
            is TitleViewHolder -> {
                when (viewType) {
                    TYPE_FIRST -> {
                        holder.setFirstTitleData(data)
                    }
                    TYPE_TITLE -> {
                        holder.setTitleData(data)
                    }
                    TYPE_TITLE_MULTI -> {
                        holder.setMultiData(data)
                    }
                }
            }
            is ModelItemViewHolder -> {
                when (viewType) {
                    TYPE_ITEM_SINGLE -> {
                        holder.setSingleData(context, data, View.OnClickListener {
                            var selectBean = mSelectBeans[data.attributeId]
                            // Clicking the current choice again does nothing, so a click never
                            // empties a single-choice group.
                            if (data.isSelected) return@OnClickListener
                            if (selectBean != null && selectBean.size > 0) {
                                // Only the first stored entry is unselected, which relies on a
                                // single-choice group holding at most one.
                                selectBean[0].isSelected = false
                                selectBean.clear()
                            } else {
                                selectBean = ArrayList()
                            }
                            data.isSelected = true
                            selectBean!!.add(data)
                            mSelectBeans[data.attributeId] = selectBean
                            notifyDataSetChanged()
                            // Choosing in the newest group reveals the next one, which notifies
                            // and scrolls again.
                            if (isLastGroup(data.attributeId)) {
                                addModelData()
                            }
                            if (mOnItemSelectedListener != null) {
                                mOnItemSelectedListener!!.onItemSelected(mSelectBeans)
                            }
                        })
                    }
                    TYPE_ITEM_MULTI -> {
                        holder.setMultData(context,data, View.OnClickListener {
                            // Adds the option to its group's list if absent and removes it if
                            // present.
                            var selectBean = mSelectBeans[data.attributeId] ?: ArrayList()
                            if(selectBean!=null){
                                if(selectBean.contains(data)){
                                    selectBean.remove(data)
                                }else{
                                    selectBean.add(data)
                                }
                            }else{
                                selectBean = ArrayList()
                                selectBean.add(data)
                            }
                            // Runs even when the click removes an option, so deselecting in the
                            // newest group also reveals the next group.
                            if (isLastGroup(data.attributeId)) {
                                addModelData()
                            }
                            // Flipped on every click, so the flag follows each add and remove of
                            // the option.
                            data.isSelected = !data.isSelected
                            mSelectBeans[data.attributeId] = selectBean
                            notifyDataSetChanged()
                            if (mOnItemSelectedListener != null) {
                                mOnItemSelectedListener!!.onItemSelected(mSelectBeans)
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * onItemSelected receives the adapter's own map rather than a copy, so later clicks change
     * what the receiver holds.
     */
    interface OnItemSelectedListener {
        fun onItemSelected(map : Map<Int, List<SpecifyModel>>)
        fun scrollTo(pos: Int)
    }
}
