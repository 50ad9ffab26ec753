/*
 * Supplies one OrderListFragment per title in the inherited mData list. Each fragment is built on
 * first request from its title and position, then cached in a SparseArray keyed by position.
 * destroyItem drops the cached entry, so the next getItem for that position builds a fresh
 * fragment.
 */
package com.cyroza.aftersale.ui.adapter

import android.util.SparseArray
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import com.cyroza.aftersale.ui.fragment.OrderListFragment
import com.cyroza.core.ui.adapter.AbsFragmentPagerAdapter
import com.cyroza.core.utils.ValidateUtil

class OrderViewPagerAdapter(fm: FragmentManager) : AbsFragmentPagerAdapter<String>(fm) {

    private val mListFragments = SparseArray<OrderListFragment>()

    override fun getItem(position: Int): OrderListFragment {
        var fragment: OrderListFragment? = mListFragments[position]
        if (fragment == null) {
            fragment = OrderListFragment.newInstance(mData[position], position)
            mListFragments.put(position, fragment)
        }
        return fragment!!
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        super.destroyItem(container, position, obj)
        mListFragments.remove(position)
    }

    override fun getCount(): Int {
        // The count is 0 whenever ValidateUtil.isValidate rejects mData.
        return if (ValidateUtil.isValidate(mData)) {
            mData.size
        } else 0
    }
}
