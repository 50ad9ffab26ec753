/*
 * Shows a caller-supplied list of ready-made Views as pager pages, using each View itself as the
 * page key.
 */
package com.cyroza.aftersale.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * 以 View 为页面的商品信息 PagerAdapter
 */
class GoodsInfoPagerAdapter : PagerAdapter() {
    private val mViews = ArrayList<View>()

    fun setData(views: List<View>) {
        mViews.clear()
        mViews.addAll(views)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = mViews.size

    /**
     * Views still in the list report their new index. A page View missing from the new list
     * returns POSITION_NONE, so ViewPager removes it after setData.
     */
    override fun getItemPosition(obj: Any): Int {
        val index = mViews.indexOf(obj)
        return if (index >= 0) index else POSITION_NONE
    }

    /**
     * The object returned by instantiateItem is the View itself, so identity is enough to match
     * them.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = mViews[position]
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
