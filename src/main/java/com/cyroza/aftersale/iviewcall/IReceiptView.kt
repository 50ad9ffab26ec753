/*
 * Extends IReceiptBaseView with callbacks for each receipt step: collection tags, upload with pay
 * method, image upload, measure and parts lookup, adding them, difficulty info, write-off and
 * ten-free service details.
 */
package com.cyroza.aftersale.iviewcall

import com.cyroza.aftersale.bean.AddPartsMeasureResult
import com.cyroza.aftersale.bean.DifficultAndMethodInfo
import com.cyroza.aftersale.bean.InstallPayMethod
import com.cyroza.aftersale.bean.MeasureInfoPage
import com.cyroza.aftersale.bean.PartsInfoPage
import com.cyroza.aftersale.bean.ReceiptCollectionInfo
import com.cyroza.aftersale.bean.TenFreeServiceDetailBean

interface IReceiptView:IReceiptBaseView {
    fun updateCollectionTag(collectionInfos: List<ReceiptCollectionInfo>?)

    fun onUploadSuccess(payMethodBean: InstallPayMethod?,res:String?)

    /**
     * res is an Int and urls a non-null ArrayList of strings.
     */
    fun uploadReceiptImgNext(res:Int,urls:ArrayList<String>)

    fun getMeasureNext(object2:List<MeasureInfoPage.MeasureInfo>?)

    fun getPartsNext(all:List<PartsInfoPage>?)

    fun addMeasureAndPartNext(res:AddPartsMeasureResult?)

    fun onDifficultComplete(res:DifficultAndMethodInfo)

    fun writeOffNext(res: String?)

    fun getTenFreeList(tenFreeServiceDetailBean: TenFreeServiceDetailBean?, insOrderId: String?, serviceId: String?)
    /**
     * The only error callback declared in this interface, and it pairs with getTenFreeList.
     */
    fun getTenFreeListError(throwable: Throwable?)
}
