/*
 * Base pager adapter holding a data list for subclasses that build one fragment per entry.
 */
package com.cyroza.core.ui.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 按数据列表生成页面的 Fragment 适配器，子类实现 getItem / getCount
 */
public abstract class AbsFragmentPagerAdapter<T> extends FragmentStatePagerAdapter {

    protected List<T> mData = new ArrayList<>();

    public AbsFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<T> data) {
        // Keeps the caller's list itself and turns null into an empty list. It does not notify the
        // pager, so callers call notifyDataSetChanged afterwards.
        mData = data != null ? data : new ArrayList<>();
    }
}
