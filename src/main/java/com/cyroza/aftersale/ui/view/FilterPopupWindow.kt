/*
 * Builds a full-width dropdown that lists each FilterItem's name. Picking a row passes the
 * matching item to onSelect and then closes the window.
 */
package com.cyroza.aftersale.ui.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow
import com.cyroza.aftersale.bean.FilterItem

/**
 * 筛选下拉框：点击一项后回调并关闭
 */
class FilterPopupWindow(context: Context, items: List<FilterItem>, onSelect: (FilterItem) -> Unit) : PopupWindow(context) {

    init {
        val listView = ListView(context)
        // Rows show the names in list order, so a row position indexes straight back into items.
        listView.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, items.map { it.name })
        listView.setOnItemClickListener { _, _, position, _ ->
            onSelect(items[position])
            dismiss()
        }
        contentView = listView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(0xffffffff.toInt()))
        // With a background, outside touch and focus all set, a touch outside or a back press
        // closes the window without calling onSelect.
        isOutsideTouchable = true
        isFocusable = true
    }
}
