/*
 * Count badge text view whose text and visibility are both set through setUnRedNumText.
 */
package com.cyroza.aftersale.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * 红点角标：数量为 0 时隐藏，超过 99 显示 99+
 */
class RedPointView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    fun setUnRedNumText(num: Int) {
        if (num <= 0) {
            visibility = View.GONE
            return
        }
        // For example, 5 shows "5" and 150 shows "99+". The text is set before the view is made
        // visible.
        text = if (num > 99) "99+" else num.toString()
        visibility = View.VISIBLE
    }
}
