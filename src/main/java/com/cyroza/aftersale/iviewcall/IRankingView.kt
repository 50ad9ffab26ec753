/*
 * Callbacks for the ranking list and a separate my-ranking refresh typed as java.util.ArrayList,
 * plus terminate and error text.
 */
package com.cyroza.aftersale.iviewcall

import com.cyroza.aftersale.bean.RankingBean
import com.cyroza.core.ui.mvpbase.IBaseView

interface IRankingView:IBaseView {
    fun onLoadRankingListComplete(list: List<RankingBean>?)
    fun doOnTerminate()
    fun onRefreshMyRankingComplete(rankingBeans: java.util.ArrayList<RankingBean>?)
    fun onLoadError(str:String?)
}
