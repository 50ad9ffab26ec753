/*
 * Shows ScoreLabel tags in an AdapterView, each row with a text and a count. Reused rows keep a
 * TagHolder in their tag, so the views are found only when a row is first inflated.
 */
package com.cyroza.aftersale.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.ScoreLabel
import com.cyroza.core.utils.ValidateUtil

class TagAdapter internal constructor(private val mContext: Context, private val mTags: List<ScoreLabel>) : BaseAdapter() {
    override fun getCount(): Int {
        // Returns 0 when ValidateUtil rejects mTags, so nothing is shown in that case.
        return if (ValidateUtil.isValidate(mTags)) mTags.size else 0
    }

    override fun getItem(position: Int): Any {
        return mTags[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val holder: TagHolder
        val view: View
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.view_tag, null)
            holder = TagHolder()
            holder.praiseTv = view.findViewById(R.id.praise_tv)
            holder.countTv = view.findViewById(R.id.count_tv)
            view.tag = holder
        } else {
            // A reused convertView is expected to carry the TagHolder set when it was inflated.
            holder = convertView.tag as TagHolder
            view = convertView
        }
        // The destructuring relies on ScoreLabel's component order: the first component is count,
        // the second is text.
        val (count, text) = mTags[position]

        holder.praiseTv!!.text = text
        // Concatenating with "" converts the count to its string form.
        holder.countTv!!.text = "" + count

        return view
    }

    /**
     * Caches the two TextViews so reused rows skip findViewById.
     */
    inner class TagHolder {
        var praiseTv: TextView? = null
        var countTv: TextView? = null
    }
}
