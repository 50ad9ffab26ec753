/*
 * Sends a POST request for installation measures and returns the parsed list as an Observable
 * delivered on the Android main thread. getMeasure builds the request and chooses between two
 * endpoints based on AppUtil.isChannel. Each endpoint sends brand and category under different
 * parameter names. refresh wraps getMeasure and runs the caller's clearAdapter action for each
 * emitted list before downstream subscribers receive it, so the old rows are cleared just ahead of
 * the new ones. No state is kept between calls.
 */
package com.cyroza.aftersale.model

import com.cyroza.aftersale.bean.InstallMeasure
import com.cyroza.aftersale.bean.MeasureInfoPage
import com.cyroza.aftersale.bean.OrderInfoItem
import com.cyroza.aftersale.bean.parser.InstallMeasureParser
import com.cyroza.aftersale.utils.AppUtil
import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.ui.mvpbase.BaseModel
import com.fennotix.volley.core.request.JsonRequestBuilder
import com.fennotix.volley.core.request.Request
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0

class SelectServiceMeasureModel : BaseModel() {
    private fun getMeasure(
        origin: OrderInfoItem.OriginBean?,
        installMeasure: InstallMeasure?,
        manufacturerCode: String?,
        orderType: String?
    ): Observable<List<MeasureInfoPage.MeasureInfo>> {
        // The shared parameters come first. With a null installMeasure each of them is passed to
        // put as null, except isGomeRun, which falls back to false.
        return JsonRequestBuilder.create()
            .requestMethod(Request.Method.POST)
            .parser(InstallMeasureParser())
            .put("addrRegionCode", installMeasure?.addrRegionCode)
            .put("afterSaleCompanyCode", installMeasure?.afterSaleCompanyCode)
            .put("insOrderId", installMeasure?.insOrderId)
            .put("isGomeRun", installMeasure?.isGomeRun ?: false)
            .apply {
                // Channel orders use a different endpoint and parameter names
                if (AppUtil.isChannel(origin?.name, orderType)) {
                    // The channel variant sends brand and category as goodBrand and goodCate and
                    // adds manufacturerCode.
                    url("https://aftersale.example/app/install/insOrder/getChannelMeasure")
                        .put("manufacturerCode", manufacturerCode)
                        .put("goodBrand", installMeasure?.brandCode)
                        .put("goodCate", installMeasure?.cateCode)
                } else {
                    // The non-channel variant sends brand and category as brandCode and cateCode
                    // and leaves out manufacturerCode.
                    url("https://aftersale.example/app/install/insOrder/getMeasure")
                        .put("brandCode", installMeasure?.brandCode)
                        .put("cateCode", installMeasure?.cateCode)
                }
            }
            .build()
            .run { RequestPool.gRequestPool.request(this) }
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.data as List<MeasureInfoPage.MeasureInfo>? }
    }

    fun refresh(
        originBean: OrderInfoItem.OriginBean?,
        installMeasure: InstallMeasure?,
        manufacturerCode: String?,
        orderType: String?,
        clearAdapter: Action0
    ): Observable<List<MeasureInfoPage.MeasureInfo>> {
        // clearAdapter runs in doOnNext, which only fires on a successful emission. A failed
        // request therefore leaves the existing list in place.
        return getMeasure(originBean, installMeasure, manufacturerCode, orderType)
            .doOnNext { clearAdapter.call() }
    }
}
