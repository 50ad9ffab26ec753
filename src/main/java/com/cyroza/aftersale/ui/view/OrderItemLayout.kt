/*
 * A FrameLayout row that fills its tv_title and tv_content children, looking them up again on
 * every call instead of caching them. Each lookup is null-safe, so a child missing from the layout
 * is skipped rather than causing a failure.
 */
package com.cyroza.aftersale.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import com.cyroza.aftersale.R

class OrderItemLayout : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setContent(title: Int, content: String?) {
        val titleTv = findViewById<TextView>(R.id.tv_title)
        titleTv?.setText(title)
        val contentTv = findViewById<TextView>(R.id.tv_content)
        contentTv?.setText(content)
    }

    /**
     * Resolves the color resource id once per view and applies it to both the title and the
     * content before the text is set.
     */
    fun setContent(title: Int, content: String?, color: Int) {
        val titleTv = findViewById<TextView>(R.id.tv_title)
        titleTv?.setTextColor(resources.getColor(color))
        val contentTv = findViewById<TextView>(R.id.tv_content)
        contentTv?.setTextColor(resources.getColor(color))
        titleTv?.setText(title)
        contentTv?.setText(content)
    }
}
