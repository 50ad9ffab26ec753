/*
 * Binds one selectable specification value into a list row, in either a single-choice or a
 * multi-choice style. The caller picks the style by calling one of the two methods. Both make the
 * selection icon visible and set the background and text color from `isSelected`. Both attach the
 * caller's listener to the whole row.
 */
package com.cyroza.aftersale.ui.adapter.holder

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.SpecifyModel

import kotlinx.android.extensions.LayoutContainer

class ModelItemViewHolder constructor(override val containerView: View) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * Single-choice style: a selected row gets the `shape_specify_selected` background, the
     * enabled radio icon and primary-colored text. An unselected row gets white, the disabled icon
     * and `black_87` text.
     */
    fun setSingleData(context: Context, model: SpecifyModel, listener: View.OnClickListener) {
        containerView.findViewById<ImageView>(R.id.model_select).visibility = View.VISIBLE
        containerView.findViewById<TextView>(R.id.model_name).text = model.attributeValue
        if (model.isSelected) {
            itemView.setBackgroundResource(R.drawable.shape_specify_selected)
            containerView.findViewById<ImageView>(R.id.model_select)
                .setImageResource(R.drawable.ic_single_choice_enable)
            containerView.findViewById<TextView>(R.id.model_name)
                .setTextColor(context.resources.getColor(R.color.colorPrimary))
        } else {
            itemView.setBackgroundColor(Color.WHITE)
            containerView.findViewById<ImageView>(R.id.model_select)
                .setImageResource(R.drawable.ic_single_choice_disable)
            containerView.findViewById<TextView>(R.id.model_name)
                .setTextColor(context.resources.getColor(R.color.black_87))
        }
        // The holder never changes `model.isSelected` itself. The listener must update the model
        // and rebind the row for the new state to show.
        itemView.setOnClickListener(listener)
    }

    /**
     * Same as `setSingleData` except that it uses the multi-select icons. Both branches set the
     * same three properties, so a recycled row never keeps the other state's look.
     */
    fun setMultData(context: Context, model: SpecifyModel, listener: View.OnClickListener) {
        containerView.findViewById<ImageView>(R.id.model_select).visibility = View.VISIBLE
        if (model.isSelected) {
            itemView.setBackgroundResource(R.drawable.shape_specify_selected)
            containerView.findViewById<ImageView>(R.id.model_select)
                .setImageResource(R.drawable.ic_specify_multi_selected)
            containerView.findViewById<TextView>(R.id.model_name)
                .setTextColor(context.resources.getColor(R.color.colorPrimary))
        } else {
            itemView.setBackgroundColor(Color.WHITE)
            containerView.findViewById<ImageView>(R.id.model_select)
                .setImageResource(R.drawable.ic_specify_multi_default)
            containerView.findViewById<TextView>(R.id.model_name)
                .setTextColor(context.resources.getColor(R.color.black_87))
        }
        containerView.findViewById<TextView>(R.id.model_name).text = model.attributeValue
        itemView.setOnClickListener(listener)
    }
}
