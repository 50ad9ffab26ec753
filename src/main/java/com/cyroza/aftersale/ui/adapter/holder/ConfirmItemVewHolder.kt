/*
 * Shows one attribute as a name and value pair in a confirmation list row.
 */
package com.cyroza.aftersale.ui.adapter.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.SpecifyModel
import kotlinx.android.extensions.LayoutContainer

class ConfirmItemVewHolder(override val containerView: View): RecyclerView.ViewHolder(containerView),
    LayoutContainer {


    /**
     * Each call overwrites both texts, so a reused holder shows no values from its previous item.
     */
    fun setData( model: SpecifyModel) {

        containerView.findViewById<TextView>(R.id.model_name).text =model.attributeName
        containerView.findViewById<TextView>(R.id.model_content).text =model.attributeValue
    }

}
