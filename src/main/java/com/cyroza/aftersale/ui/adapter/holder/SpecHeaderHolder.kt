/*
 * Shows a section header whose text is given as a string resource id.
 */
package com.cyroza.aftersale.ui.adapter.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyroza.aftersale.R
import kotlinx.android.extensions.LayoutContainer

class SpecHeaderHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * str is a resource id, so setText looks up the string instead of printing the number.
     */
    fun setData(str: Int) {
        containerView.findViewById<TextView>(R.id.tv_content).setText(str)
    }
}
