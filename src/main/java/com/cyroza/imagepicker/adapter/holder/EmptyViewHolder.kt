/*
 * Holder for the camera tile that adds nothing beyond the inflated view.
 */
package com.cyroza.imagepicker.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

class EmptyViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer
