/*
 * Makes smooth scrolling slower. Each call builds a fresh LinearSmoothScroller whose time per
 * pixel comes from MILLIS_PER_INCH and the screen density, then starts it toward the requested
 * position.
 */
package com.cyroza.aftersale.ui.view

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * 平滑滚动很慢的线性布局，用于自动滚动的列表
 */
class AutoScrollLayoutManager(context: Context) : LinearLayoutManager(context) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // This is milliseconds per pixel. At densityDpi 480 it is 3000 / 480 = 6.25 ms, so
                // a 480-pixel move takes about 3 seconds.
                return MILLIS_PER_INCH / displayMetrics.densityDpi
            }
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    companion object {
        // 每英寸滚动耗时（毫秒），默认值为 25
        private const val MILLIS_PER_INCH = 3000f
    }
}
