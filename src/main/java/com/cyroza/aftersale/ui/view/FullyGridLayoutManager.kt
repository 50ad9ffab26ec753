/*
 * A grid that never scrolls vertically by itself, so the enclosing scroll container moves it as a
 * whole.
 */
package com.cyroza.aftersale.ui.view

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * 显示全部条目的网格布局，用于嵌在 ScrollView 中的列表：高度随内容，自身不滚动
 */
class FullyGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {
    override fun canScrollVertically(): Boolean = false
}
