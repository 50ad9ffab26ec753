/*
 * Shows two selectable lists, specifications and part names, each under its own header row in one
 * RecyclerView. setPageData stores both lists from a PartsSpecification, and the spec block comes
 * first when present. With 3 specs and 2 names, position 0 is the spec header, 1–3 are specs, 4 is
 * the name header and 5–6 are names, so getItemCount returns 7. Tapping a row toggles it in a
 * SparseArray keyed by its adapter position and recolours its background. getSelectedNames and
 * getSelectedSpec join the stored strings with commas, and reset clears both selections and
 * rebinds.
 */
package com.cyroza.aftersale.ui.adapter

import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.PartsSpecification
import com.cyroza.aftersale.ui.adapter.holder.SpecHeaderHolder
import com.cyroza.aftersale.ui.adapter.holder.SpecHolder
import com.cyroza.core.ui.adapter.AbsRecycleAdapter
import com.cyroza.core.utils.ValidateUtil

/**
 * 配件或者服务项目的 规格和名称 两个列表
 */
class PartsSpecListAdapter : AbsRecycleAdapter<String, RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Each type value is a distinct bit. onCreateViewHolder gives both row types a SpecHolder
         * and both header types a SpecHeaderHolder.
         */
        private const val TYPE_NAME_DEFAULT = 0x01
        private const val TYPE_SPEC_DEFAULT = 0x02
        private const val TYPE_NAME_HEADER = 0x04// 名称标题
        private const val TYPE_SPEC_HEADER = 0x08// 规格标题
    }

    private var mGoodsSpecList: List<String>? = null// 规格列表
    private var mPartsNameList: List<String>? = null// 配件名称列表

    /**
     * Keys are adapter positions, not list indexes, and values are the strings shown on the
     * selected rows.
     */
    private val mSpecSelectedArray = SparseArray<String>()
    private val mPartsNameSelectedArray = SparseArray<String>()

    /**
     * 设置 页面数据
     */
    fun setPageData(spec: PartsSpecification?) {
        // Only the list references change here. Earlier selections are kept, and nothing is
        // notified.
        this.mPartsNameList = spec?.goodNames
        this.mGoodsSpecList = spec?.goodSpecTypes
    }

    /**
     * SparseArray keeps its keys sorted, so names come out in row order: selecting rows 6 and 5
     * with names "a" and "b" still gives "a,b". An empty selection gives an empty string.
     */
    fun getSelectedNames(): String {
        val sb = StringBuilder()
        val size = mPartsNameSelectedArray.size()
        if (size <= 0) return sb.toString()
        for (position in 0..(size - 1)) {
            val index = mPartsNameSelectedArray.keyAt(position)
            sb.append(mPartsNameSelectedArray[index])
            // The comma goes between entries only, never after the last one.
            if (position < (size - 1)) {
                sb.append(",")
            }
        }
        return sb.toString()
    }

    /**
     * Joins the spec selections the same way getSelectedNames joins the names.
     */
    fun getSelectedSpec(): String {
        val sb = StringBuilder()
        val size = mSpecSelectedArray.size()
        if (size <= 0) return sb.toString()
        for (position in 0..(size - 1)) {
            val index = mSpecSelectedArray.keyAt(position)
            sb.append(mSpecSelectedArray[index])
            if (position < (size - 1)) {
                sb.append(",")
            }
        }
        return sb.toString()
    }

    /**
     * 重置数据
     */
    fun reset() {
        mSpecSelectedArray.clear()
        mPartsNameSelectedArray.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        var size = 0
        // Each list that ValidateUtil.isValidate accepts adds its entries plus one header row; a
        // rejected list adds nothing.
        if (ValidateUtil.isValidate(mPartsNameList)) {
            size += mPartsNameList!!.size + 1  // 名称
        }
        if (ValidateUtil.isValidate(mGoodsSpecList)) {
            size += mGoodsSpecList!!.size + 1  // 规格
        }
        return size
    }

    override fun getItemViewType(position: Int): Int {
        // When specs are present, every position after the name header falls through to
        // TYPE_NAME_DEFAULT. When only names are present, every position except 0 does.
        if (ValidateUtil.isValidate(mGoodsSpecList)) {
            when {
                position == 0 -> {
                    return TYPE_SPEC_HEADER
                }
                position <= mGoodsSpecList!!.size -> {
                    return TYPE_SPEC_DEFAULT
                }
                position == mGoodsSpecList!!.size + 1 -> {
                    return TYPE_NAME_HEADER
                }
            }
        } else if (ValidateUtil.isValidate(mPartsNameList)) {
            if (position == 0) {
                return TYPE_NAME_HEADER
            }
        }
        return TYPE_NAME_DEFAULT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        var holderRes: RecyclerView.ViewHolder? = null
        when (viewType) {
            TYPE_NAME_DEFAULT, TYPE_SPEC_DEFAULT ->
                holderRes = SpecHolder(
                    inflater.inflate(
                        R.layout.vw_spec_item,
                        parent,
                        false
                    )
                )
            else -> {
                holderRes = SpecHeaderHolder(
                    inflater.inflate(
                        R.layout.vw_spec_header,
                        parent,
                        false
                    )
                )
            }
        }
        // Every branch of the when assigns holderRes before this line.
        return holderRes!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val viewType = getItemViewType(position)) {
            TYPE_NAME_DEFAULT, TYPE_SPEC_DEFAULT -> {
                var data = ""
                when (viewType) {
                    TYPE_SPEC_DEFAULT -> {
                        // Spec row p shows mGoodsSpecList[p - 1], because the spec header sits at
                        // position 0.
                        data = mGoodsSpecList!![position - 1]
                        (holder as SpecHolder).setData(data)
                        // The background is set on every bind, so a recycled view does not keep
                        // another row's highlight.
                        if (TextUtils.isEmpty(mSpecSelectedArray[position])) {
                            holder.itemView.setBackgroundColor(0xffffffff.toInt())
                        } else {
                            holder.itemView.setBackgroundColor(0xffecf5ff.toInt())
                        }
                        // The listener captures position and data from this bind. A tap toggles
                        // the entry and recolours this view directly, without notifying the
                        // adapter.
                        holder.itemView.setOnClickListener {
                            if (!TextUtils.isEmpty(mSpecSelectedArray[position])) {
                                mSpecSelectedArray.remove(position)
                                holder.itemView.setBackgroundColor(0xffffffff.toInt())
                            } else {
                                mSpecSelectedArray.put(position, data)
                                holder.itemView.setBackgroundColor(0xffecf5ff.toInt())
                            }
                        }
                    }
                    else -> {
                        // 配件名称列表中的选中位置 与 规格列表中的选中位置 是不同的
                        var pos: Int = position - 1
                        if (ValidateUtil.isValidate(mGoodsSpecList)) {
                            // After the spec block, the name index is the position minus the spec
                            // count minus the two headers. With 3 specs, position 5 maps to name
                            // 0.
                            pos = position - mGoodsSpecList!!.size - 2
                        }
                        // An index outside the names list leaves the row text empty.
                        if ((mPartsNameList?.size ?: -1) > pos) {
                            data = mPartsNameList!![pos]
                        }
                        (holder as SpecHolder).setData(data)
                        if (TextUtils.isEmpty(mPartsNameSelectedArray[position])) {
                            holder.itemView.setBackgroundColor(0xffffffff.toInt())
                        } else {
                            holder.itemView.setBackgroundColor(0xffecf5ff.toInt())
                        }
                        // Copying to a val lets the click lambda capture the text chosen in this
                        // bind.
                        val finalData = data
                        holder.itemView.setOnClickListener {
                            if (!TextUtils.isEmpty(mPartsNameSelectedArray[position])) {
                                mPartsNameSelectedArray.remove(position)
                                holder.itemView.setBackgroundColor(0xffffffff.toInt())
                            } else {
                                mPartsNameSelectedArray.put(position, finalData)
                                holder.itemView.setBackgroundColor(0xffecf5ff.toInt())
                            }
                        }
                    }
                }
            }
            else -> {
                when (viewType) {
                    TYPE_NAME_HEADER -> {
                        (holder as SpecHeaderHolder).setData(R.string.parts_name)
                        // Header rows get no click action.
                        holder.itemView.setOnClickListener(null)
                    }
                    TYPE_SPEC_HEADER -> {
                        (holder as SpecHeaderHolder).setData(R.string.spec)
                        holder.itemView.setOnClickListener(null)
                    }
                }
            }
        }
    }

}
