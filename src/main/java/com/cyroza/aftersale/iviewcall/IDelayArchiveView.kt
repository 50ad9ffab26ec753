/*
 * Callbacks for fetching a nullable DelayMainBean and for committing a delay, each with its own
 * error path, plus progress toggles.
 */
package com.cyroza.aftersale.iviewcall

import com.cyroza.aftersale.bean.DelayMainBean
import com.cyroza.core.ui.mvpbase.IBaseView

interface IDelayArchiveView:IBaseView {
    fun getMainSucess(bean: DelayMainBean?)

    fun commitDelaySuccess()


    fun showError(str: String?)

    fun showMainError(str: String?)
    fun showProgress()
    fun hideProgress()
}
