/*
 * Single callback that receives a non-null User to refresh the display.
 */
package com.cyroza.aftersale.iviewcall

import com.cyroza.aftersale.bean.User
import com.cyroza.core.ui.mvpbase.IBaseView

interface IHomeView:IBaseView {
    fun updateUI(user: User)
}
