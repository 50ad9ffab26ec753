/*
 * Describes one tab as a BaseAppFragment subclass, a name and an Int id.
 */
package com.cyroza.aftersale.bean

import com.cyroza.core.ui.mvpbase.BaseAppFragment

data class TabItemInfo(
    var mClass: Class<out BaseAppFragment<*>>,
    var mName: String,
    var mResId: Int
)
