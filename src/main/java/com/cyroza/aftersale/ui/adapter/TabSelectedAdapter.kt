/*
 * Abstract no-op TabLayout listener, so subclasses override only the callbacks they need.
 */
package com.cyroza.aftersale.ui.adapter

import com.google.android.material.tabs.TabLayout

/**
 * TabLayout 选择监听的空实现，按需覆写
 */
abstract class TabSelectedAdapter : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {}

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
