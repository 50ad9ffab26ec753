/*
 * A FrameLayout row showing a title, a content text and an edit icon. Each child is looked up by
 * id on every call, and any child missing from the layout is skipped.
 */
package com.cyroza.aftersale.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.cyroza.aftersale.R

class PartItemLayout : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setContent(title: Int, content: String?, edit: Boolean) {
        val titleTv = findViewById<TextView>(R.id.tv_title)
        titleTv?.setText(title)
        val contentTv = findViewById<TextView>(R.id.tv_content)
        contentTv?.setText(content)
        val editBtn = findViewById<ImageView>(R.id.iv_edit)
        // GONE rather than INVISIBLE, so a hidden icon takes no space in the row.
        editBtn?.visibility = if (edit) View.VISIBLE else View.GONE
    }
}
