/*
 * Shows one line of spec text in a list row.
 */
package com.cyroza.aftersale.ui.adapter.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyroza.aftersale.R
import kotlinx.android.extensions.LayoutContainer

class SpecHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    fun setData(str: String?) {
        // A null string leaves the TextView empty.
        containerView.findViewById<TextView>(R.id.tv_content).text = str
    }
}
