package com.cyroza.aftersale.iviewcall

import com.cyroza.aftersale.bean.RatingBean
import com.cyroza.core.ui.mvpbase.IBaseView

interface IMyRatingView : IBaseView{
    /**
     * list may be null or empty.
     */
    fun onLoadComplete(list: List<RatingBean>?)
    fun showError(str: String?)
    fun doOnTerminate()
}
