/*
 * Wraps the layout pass so that an IndexOutOfBoundsException is logged instead of ending the app.
 */
package com.cyroza.aftersale.ui.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyroza.core.utils.Logger

/**
 * 捕获数据刷新时 RecyclerView 的 Inconsistency detected 越界异常
 */
class BugFixLayoutManager(context: Context) : LinearLayoutManager(context) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            // When that exception is caught, this layout pass stops part way; every other
            // exception still propagates.
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Logger.e(e)
        }
    }
}
