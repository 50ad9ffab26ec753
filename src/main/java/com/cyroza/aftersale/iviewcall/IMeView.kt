/*
 * Callbacks delivering a nullable RankingBean score and SCNInfo, a nullable error Throwable, and a
 * hook to hide progress.
 */
package com.cyroza.aftersale.iviewcall

import com.cyroza.aftersale.bean.RankingBean
import com.cyroza.aftersale.bean.SCNInfo
import com.cyroza.core.ui.mvpbase.IBaseView

interface IMeView:IBaseView {
    fun updateScore(rankBean: RankingBean?)

    fun getScnSuccess(scnInfo:SCNInfo?)
    fun onError(e:Throwable?)
    fun hideProgress()
}
