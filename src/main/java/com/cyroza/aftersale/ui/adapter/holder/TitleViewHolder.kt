/*
 * Binds a SpecifyModel's attribute name as a section title in one of three styles: first title,
 * plain title, or title with its description shown. Rows are recycled, so each style sets the
 * divider's visibility itself.
 */
package com.cyroza.aftersale.ui.adapter.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.SpecifyModel
import kotlinx.android.extensions.LayoutContainer

class TitleViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * The first title hides the divider but leaves tv_title_desc as the last binding set it.
     */
    fun setFirstTitleData(model: SpecifyModel) {
        containerView.findViewById<TextView>(R.id.model_title).text = model.attributeName
        containerView.findViewById<View>(R.id.vw_diver_line).visibility = View.GONE
    }

    fun setTitleData(model: SpecifyModel) {
        containerView.findViewById<TextView>(R.id.tv_title_desc).visibility = View.GONE
        containerView.findViewById<TextView>(R.id.model_title).text = model.attributeName
        containerView.findViewById<View>(R.id.vw_diver_line).visibility = View.VISIBLE
    }

    /**
     * This matches setTitleData, except that the description stays visible.
     */
    fun setMultiData(model: SpecifyModel) {
        containerView.findViewById<TextView>(R.id.tv_title_desc).visibility = View.VISIBLE
        containerView.findViewById<TextView>(R.id.model_title).text = model.attributeName
        containerView.findViewById<View>(R.id.vw_diver_line).visibility = View.VISIBLE
    }

}
