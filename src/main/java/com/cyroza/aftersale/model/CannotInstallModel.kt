/*
 * Submits refusal or cancellation of after-sale orders, plus related repair-order fee and payment
 * calls. Each call returns an Observable that emits the unwrapped data on the Android main thread.
 * Callers first set the mutable state: the type bit flags, insOrderId, signImageUrl and, via
 * setUnableInstallType, the reason. The request methods read these fields when they build the
 * request rather than taking them as arguments. In request, type picks both the endpoint and the
 * name of the order-id parameter.
 */
package com.cyroza.aftersale.model

import android.text.TextUtils
import com.cyroza.aftersale.bean.ArriveFeeBean
import com.cyroza.aftersale.bean.Photo
import com.cyroza.aftersale.bean.RejectReason
import com.cyroza.aftersale.bean.SpecialCost
import com.cyroza.aftersale.bean.parser.RejectReasonParser
import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.ui.mvpbase.BaseModel
import com.cyroza.core.utils.ValidateUtil
import com.fennotix.volley.core.request.HttpGsonRequest
import com.fennotix.volley.core.request.Request
import com.fennotix.volley.core.request.RequestBuilder
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * 不可安装
 */
class CannotInstallModel : BaseModel() {
    // 订单类型位标记：0x02 安装，0x10 回收，0x20 清洗，其余为维修
    var type = 2

    /**
     * Sent as the unableInstallType parameter by request; it can only be changed through
     * setUnableInstallType.
     */
    private var unableInstallType: String? = null //不可安装原因

    /**
     * Order id sent by every call except getRejectReason, under the key each endpoint expects:
     * insOrderId or recOrderId, eOrderId, or repOrderId.
     */
    var insOrderId: String?= null // 不可安装Id
    var payMoney :Int = 0
    /**
     * Used by request as the imgUrl fallback when there are no photos, and sent as signUrl by
     * chargeArriveFee.
     */
    var signImageUrl:String? = null

    fun setUnableInstallType(unableInstallType: String?) {
        this.unableInstallType = unableInstallType
    }

    /**
     * 拒绝安装时，提交操作
     * @param remark 不可安装说明
     * @param photos 图片
     * @param change 是否改约
     */
    fun request(remark: String?, photos: List<Photo>?, change: String?): Observable<String> {
        val builder = RequestBuilder.create(String::class.java)
                .requestMethod(Request.Method.POST)
                .url(getBaseUrl())
                .put(getOrderIdKey(), insOrderId)
                .put("remark", remark)
                .put("unableInstallType", unableInstallType)
                .put("change", change)

        // Photos take precedence: if ValidateUtil accepts them, they are joined into imgUrl.
        // Otherwise a non-empty signImageUrl is sent instead, and if neither applies, imgUrl is
        // left out.
        if (ValidateUtil.isValidate(photos)) {
            builder.put("imgUrl", getImageUrls(photos))
        } else if(!TextUtils.isEmpty(signImageUrl)){
            builder.put("imgUrl", signImageUrl)
        }

        val request = builder.build()
        return RequestPool.gRequestPool
                .request<String,HttpGsonRequest<String>>(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map { baseEntity -> baseEntity.data }
    }

    /**
     * Joins each photo's URL with commas and no trailing separator. For example, three photos with
     * urls a, b and c give "a,b,c", and null input gives an empty string.
     */
    private fun getImageUrls(photos: List<Photo>?): String {
        photos ?: return ""

        val builder = StringBuilder()
        if (ValidateUtil.isValidate(photos)) {
            //noinspection ForLoopReplaceableByForEach
            for (i in 0 until photos.size) {
                builder.append(photos[i].getUrl())
                if (i < photos.size - 1) {
                    builder.append(",")
                }
            }
        }

        return builder.toString()
    }

    private fun getOrderIdKey(): String {
        // Bit 0x10 switches the key to recOrderId; any other type, including the default 2, sends
        // insOrderId.
        return if (type and 0x10 != 0) "recOrderId" else "insOrderId"
    }

    private fun getBaseUrl(): String {
        //noinspection SimplifiableIfStatement
        if (type and 0x02 != 0) {
            return "https://aftersale.example/app/install/insOrder/cancel"
        } else if (type and 0x10 != 0) {
            return "https://aftersale.example/app/recycle/order/cancelRecycle"
        } else if (type and 0x20 != 0){
            return "https://aftersale.example/app/clean/CleanOrder/cancel"
        }else{
            return "https://aftersale.example/app/repair/repairOrder/cancel"
        }
    }

    /**
     * reasonType is always "GSC".
     */
    fun getRejectReason(orderType: String?): Observable<List<RejectReason>> {
        // Filtered by the caller's orderType; RejectReasonParser converts the response into the
        // list type matching the cast.
        val request =
                RequestBuilder.create()
                        .requestMethod(Request.Method.GET)
                        .url("https://aftersale.example/app/shark/orderCancelReason/getInfo")
                        .parser(RejectReasonParser())
                        .put("orderType", orderType)
                        .put("reasonType","GSC")
                        .build() as HttpGsonRequest<List<RejectReason>>

        return RequestPool.gRequestPool
                .request<List<RejectReason>, HttpGsonRequest<List<RejectReason>>>(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map({ entity -> entity.data })
    }

    /**
     * Cancels as a GET carrying the remark, with insOrderId sent under the eOrderId key.
     */
    fun eOrderCancel(remark: String?): Observable<String> {
        val request =
                RequestBuilder.create(String::class.java)
                        .requestMethod(Request.Method.GET)
                        .url("https://aftersale.example/app/eOrder/cancleOrder")
                        .put("eOrderId",insOrderId)
                        .put("remark",remark)
                        .build()
        return RequestPool.gRequestPool
                .request<String, HttpGsonRequest<String>>(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map{it.data}
    }

    /**
     * Queries the arrive special cost for repOrderId equal to insOrderId and emits the SpecialCost
     * payload.
     */
    fun getSpecialCost(): Observable<SpecialCost> {
        val request =
                RequestBuilder.create(SpecialCost::class.java)
                        .requestMethod(Request.Method.GET)
                        .url("https://aftersale.example/app/repair/repairOrder/getArriveSpecialMoney")
                        .put("repOrderId", insOrderId)
                        .build()

        return RequestPool.gRequestPool
                .request<SpecialCost, HttpGsonRequest<SpecialCost>>(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map({ entity -> entity.data })
    }

    /**
     * Posts a fixed WECHAT_PAY payType for the order and emits the String data the server returns.
     */
    fun getPayUrl(): Observable<String> {
        val request = RequestBuilder.create(String::class.java)
                .requestMethod(Request.Method.POST)
                .put("repOrderId",insOrderId)
                .put("payType","WECHAT_PAY")
                .url("https://aftersale.example/app/repair/receipt/savePayType")
                .build()
        return RequestPool.gRequestPool
                .request<String, HttpGsonRequest<String>>(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map{it.data}
    }

    /**
     * Sends both insOrderId and signImageUrl, so both need setting before the call; emits the
     * ArriveFeeBean payload.
     */
    fun chargeArriveFee(): Observable<ArriveFeeBean> {
        val request = RequestBuilder.create(ArriveFeeBean::class.java)
                .requestMethod(Request.Method.POST)
                .put("repOrderId",insOrderId)
                .put("signUrl",signImageUrl)
                .url("https://aftersale.example/app/repair/receipt/chargeArriveFee")
                .build()
        return RequestPool.gRequestPool
                .request<ArriveFeeBean, HttpGsonRequest<ArriveFeeBean>>(request)
                .observeOn(AndroidSchedulers.mainThread())
                .map{it.data}
    }
}
