/*
 * View callbacks for RejectReason choices (possibly null), then commit success or a nullable error
 * message.
 */
package com.cyroza.aftersale.iviewcall

import com.cyroza.aftersale.bean.RejectReason
import com.cyroza.core.ui.mvpbase.IBaseView

interface ICannotInstallView:IBaseView {

    fun getResonSuccess(reasons: List<RejectReason>?)

    fun onCommitSuccess()

    fun onCommitError( errorMsg: String?)

}
