/*
 * Drives the receipt screen. Each request method subscribes to a ReceiptModel call, registers the
 * subscription through addSubscription, and passes the result or the error message to
 * IReceiptView. Photo uploads run on a new PhotoWorkThread or PhotoWatermarkAndUploadThread per
 * call, and their callbacks post view updates through a main-looper Handler. uploadImageReceipt
 * chains a photo upload into uploadReceipt, which writes the joined URLs onto the ReceiptInfo
 * before submitting it. difficultInfo keeps the last difficulty result for later reads.
 */
package com.cyroza.aftersale.presenter

import android.os.Handler
import android.os.Looper

import com.cyroza.aftersale.bean.DifficultAndMethodInfo
import com.cyroza.aftersale.bean.InstallMeasure
import com.cyroza.aftersale.bean.OrderInfoItem
import com.cyroza.aftersale.bean.Photo
import com.cyroza.aftersale.bean.ReceiptInfo
import com.cyroza.aftersale.bean.UploadMeasureAndParts
import com.cyroza.aftersale.bean.WatermarkBean
import com.cyroza.aftersale.iviewcall.IReceiptView
import com.cyroza.aftersale.model.PhotoWatermarkAndUploadThread
import com.cyroza.aftersale.model.PhotoWorkThread
import com.cyroza.aftersale.model.ReceiptModel
import com.cyroza.aftersale.model.StatisticsManager
import com.cyroza.core.utils.Logger

/**
 * description: 回执单 Presenter
 */
class ReceiptPresenter : ReceiptBasePresenter<ReceiptModel, IReceiptView>() {

    /**
     * Bound to the main looper, so the photo-thread callbacks post through it and the view is
     * touched on the main thread.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Readable from outside but written only by refreshDifficult; a null response replaces any
     * earlier value.
     */
    var difficultInfo: DifficultAndMethodInfo? = null
        private set

    /**
     * 获取难度及方式信息
     */
    fun refreshDifficult(orderId: String?) {
        addSubscription(mModel.requestDifficultAnMethodInfo(orderId)
                .subscribe({
                    // The result is stored before the null check, so a null result clears the
                    // cached value but the view gets no callback.
                    difficultInfo = it
                    if (it != null) {
                        mView.onDifficultComplete(it)
                    }
                }, { e ->
                    Logger.e(e)
                    mView.onLoadError(e?.message)
                }))
    }

    /**
     * @param insOrderId 订单id
     * @param serviceId 服务id
     */
    fun writeOff(insOrderId: String?, serviceId: String?) {
        addSubscription(mModel.writeOff(insOrderId, serviceId)
                .subscribe({
                    mView.writeOffNext(it)
                }, { e ->
                    Logger.e(e)
                    mView.onLoadError(e?.message)
                }))
    }

    /**
     * 获取服务列表
     */
    fun requestTenFreeList(insOrderId: String?, serviceId: String?) {
        // Only serviceId goes to the model; insOrderId is handed back to the view with the list so
        // it can match the list to its order.
        addSubscription(mModel.requestTenFreeList(serviceId)
                .subscribe({
                    mView.getTenFreeList(it, insOrderId, serviceId)
                }, {
                    // Failures go to a dedicated callback with the raw Throwable. They are neither
                    // logged nor routed through onLoadError.
                    mView.getTenFreeListError(it)
                }))
    }

    /**
     * 添加测量项和零件
     */
    fun addMeasurePart(origin: OrderInfoItem.OriginBean?,
                       info: UploadMeasureAndParts?, orderType: String?) {
        addSubscription(mModel.addMeasurePart(origin, info, orderType)
                .subscribe({
                    mView.addMeasureAndPartNext(it)
                }, { e ->
                    Logger.e(e)
                    mView.onLoadError(e?.message)
                }))
    }

    /**
     * 测量项
     */
    fun getMeasure(originBean: OrderInfoItem.OriginBean?, installMeasure: InstallMeasure?,
                   manufacturerCode: String?, orderType: String?) {
        // On failure the error is only logged and the view receives no callback.
        addSubscription(mModel.getMeasure(originBean, installMeasure, manufacturerCode, orderType)
                .subscribe({
                    mView.getMeasureNext(it)
                }, { e ->
                    Logger.e(e)
                }))
    }

    /**
     * 零件
     */
    fun getParts(originBean: OrderInfoItem.OriginBean?, manufacturerCode: String?,
                 goodCharacterCode1: String?, goodCharacterCode2: String?,
                 installMeasure: InstallMeasure?, orderType: String?) {
        // As with getMeasure, an error is only logged and the view is not notified.
        addSubscription(mModel.getParts(originBean, manufacturerCode, goodCharacterCode1, goodCharacterCode2, installMeasure, orderType)
                .subscribe({
                    mView.getPartsNext(it)
                }, { e ->
                    Logger.e(e)
                }))
    }

    //获取收款tag
    fun getInfoByType(serviceType: String?) {
        addSubscription(mModel.getInfoByType(serviceType)
                .subscribe({
                    mView.updateCollectionTag(it)
                }, { e ->
                    Logger.e(e)
                    mView.onLoadError(e?.message)
                }))
    }

    /**
     * 加水印、上传
     */
    fun watermarkThenUploadReceiptImage(pos: Int, paths: List<WatermarkBean>?) {
        // pos is passed back unchanged with the URLs so the view knows which slot the images
        // belong to.
        PhotoWatermarkAndUploadThread.newInstance().addPhotos(paths)
                .setCallback(object : PhotoWatermarkAndUploadThread.Callback {
                    override fun onSuccess(photos: ArrayList<Photo>) {
                        val photoResults = ArrayList<String>()
                        var i = 0
                        val size = photos.size
                        // The size check keeps the do-while from reading index 0 of an empty list.
                        // URLs are copied in photo order, so 3 photos give 3 URLs. An empty list
                        // still posts an empty result.
                        if (size > 0)
                            do {
                                photoResults.add(photos[i].url)
                                i++
                            } while (i < size)

                        mHandler.post { mView.uploadReceiptImgNext(pos, photoResults) }
                    }

                    override fun onFailed(e: Throwable?) {
                        mHandler.post { mView.onLoadError(e?.message + "图片上传失败，请稍后再试") }
                    }
                }).start()
    }

    /**
     * 上传图片
     */
    fun uploadReceiptImage(pos: Int, paths: List<String>?) {
        // Same flow as watermarkThenUploadReceiptImage, but it takes plain path strings and
        // applies no watermark step.
        PhotoWorkThread.newInstance().addPhotos(paths)
                .setCallback(object : PhotoWorkThread.Callback {
                    override fun onSuccess(photos: ArrayList<Photo>) {
                        val photoResults = ArrayList<String>()
                        var i = 0
                        val size = photos.size
                        if (size > 0)
                            do {
                                photoResults.add(photos[i].url)
                                i++
                            } while (i < size)

                        mHandler.post { mView.uploadReceiptImgNext(pos, photoResults) }
                    }

                    override fun onFailed(e: Throwable?) {
                        mHandler.post { mView.onLoadError(e?.message + "图片上传失败，请稍后再试") }
                    }
                })
                .start()
    }

    /**
     * 上传图片后提交回执单
     */
    fun uploadImageReceipt(uploadInfo: ReceiptInfo, paths: List<String>?) {
        // Uploads the photos first, then submits the receipt with their URLs. If the upload fails,
        // the receipt is never submitted.
        PhotoWorkThread.newInstance().addPhotos(paths)
                .setCallback(object : PhotoWorkThread.Callback {
                    override fun onSuccess(photos: ArrayList<Photo>) {
                        val builder = StringBuilder()
                        var i = 0
                        val size = photos.size
                        if (size > 0)
                            do {
                                builder.append(photos[i].url)
                                // A comma goes after every URL except the last: photos a, b, c
                                // give "a,b,c", one photo gives "a", and no photos give an empty
                                // string.
                                if (i != size - 1) builder.append(",")
                                i++
                            } while (i < size)

                        // Called directly on the callback's thread rather than through mHandler,
                        // unlike the failure path below.
                        uploadReceipt(uploadInfo, builder.toString())
                    }

                    override fun onFailed(e: Throwable?) {
                        mHandler.post { mView.onLoadError(e?.message + "图片上传失败，请稍后再试") }
                    }
                }).start()
    }

    /**
     * 上传回执单
     */
    fun uploadReceipt(uploadInfo: ReceiptInfo, photoUrls: String) {
        // This changes the caller's object before the request is made, so completeImg keeps the
        // new URLs even if the submission fails.
        uploadInfo.completeImg = photoUrls
        addSubscription(mModel
                .uploadReceipt(uploadInfo)
                .subscribe({
                    mView.onUploadSuccess(it, uploadInfo.insOrderId)
                    // The statistics event is recorded only after a successful upload, once the
                    // view has been notified.
                    StatisticsManager.getInstance().onEvent("appReceipt")
                }, {
                    Logger.e(it.message)
                    mView.onLoadError(it.message)
                })
        )
    }
}
