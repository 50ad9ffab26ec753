/*
 * Serves a list of Fragment instances as ViewPager pages. The list is built with addData before
 * the adapter is attached.
 */
package com.cyroza.aftersale.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyroza.core.ui.adapter.AbsFragmentPagerAdapter;

/**
 * 以 Fragment 列表为页面的通用适配器
 */
public class CommonPagerAdapter extends AbsFragmentPagerAdapter<Fragment> {

    public CommonPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addData(Fragment fragment) {
        // Does not call notifyDataSetChanged, so pages added after the pager is attached appear
        // only after the next notify.
        mData.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance rather than creating a new one, so each fragment object
        // backs exactly one position.
        return mData.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }
}
