/*
 * Feeds a ViewPager with one fragment per tab, creating each by reflection from the class stored
 * for that tab. Created fragments are cached by position until the pager destroys them, after
 * which the next request builds a fresh instance.
 */
package com.cyroza.aftersale.ui.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyroza.aftersale.bean.TabItemInfo;
import com.cyroza.core.ui.mvpbase.BaseAppFragment;

public class MainViewPagerAdapter extends FragmentStatePagerAdapter {

    private SparseArray<BaseAppFragment> mListFragments = new SparseArray<>();
    /**
     * Looked up by a key equal to the page position, so its keys need to run from 0 to size - 1.
     */
    private SparseArray<TabItemInfo> mListTabItems;

    public MainViewPagerAdapter(FragmentManager fm, SparseArray<TabItemInfo> listTabItems) {
        super(fm);
        this.mListTabItems = listTabItems;
    }

    @Override
    public BaseAppFragment getItem(int position) {
        BaseAppFragment fragment = mListFragments.get(position);
        if (fragment == null) {
            fragment = getFragment(position);
            mListFragments.put(position, fragment);
        }
        return fragment;
    }


    public BaseAppFragment getFragment(int position) {

        Class clazz = mListTabItems.get(position).getMClass();
        BaseAppFragment fragment = null;
        try {
            // newInstance needs an accessible no-argument constructor; if it fails, the stack
            // trace is printed and null is returned.
            fragment = (BaseAppFragment) clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return fragment;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        mListFragments.remove(position);
    }

    @Override
    public int getCount() {
        return mListTabItems.size();
    }
}
