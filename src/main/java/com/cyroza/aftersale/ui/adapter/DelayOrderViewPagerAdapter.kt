/*
 * Pager adapter that creates one DelayOrderListFragment per string in mData, passing the string
 * and its index.
 */
package com.cyroza.aftersale.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.cyroza.aftersale.ui.fragment.DelayOrderListFragment
import com.cyroza.core.ui.adapter.AbsFragmentPagerAdapter
import com.cyroza.core.utils.ValidateUtil

/**
 * @Description 顺延单viewpager页面
 */
class DelayOrderViewPagerAdapter(fm: FragmentManager) :
    AbsFragmentPagerAdapter<String>(fm) {

    override fun getItem(position: Int): Fragment {
        return DelayOrderListFragment.newInstance(mData[position], position)
    }

    override fun getCount(): Int {
        return if (ValidateUtil.isValidate(mData)) mData.size else 0
    }

    override fun getItemPosition(`object`: Any): Int {
        // Returning POSITION_NONE makes the pager drop every existing page on
        // notifyDataSetChanged, so all pages are rebuilt from the new data.
        return POSITION_NONE
    }

}
