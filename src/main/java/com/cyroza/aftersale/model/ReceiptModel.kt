/*
 * Builds and sends the receipt (回单) workflow's server calls: receipt screen data, install measures
 * and parts lookups, the finished receipt upload, collection info, tenFree write-off and detail,
 * and payment checks. Each method assembles a request with RequestBuilder or JsonRequestBuilder
 * and hands it to the shared RequestPool. It then switches delivery to the Android main thread and
 * maps the HttpResponse to its data. The measure, parts and add-measure calls choose between a
 * channel endpoint and an ordinary one through AppUtil.isChannel, and the two variants send
 * different keys. Some responses are decoded by dedicated parser classes instead of a bean class.
 */
package com.cyroza.aftersale.model

import com.cyroza.aftersale.bean.AddPartsMeasureResult
import com.cyroza.aftersale.bean.DifficultAndMethodInfo
import com.cyroza.aftersale.bean.InstallMeasure
import com.cyroza.aftersale.bean.InstallPayMethod
import com.cyroza.aftersale.bean.MeasureInfoPage.MeasureInfo
import com.cyroza.aftersale.bean.OrderInfoItem
import com.cyroza.aftersale.bean.PartsInfoPage
import com.cyroza.aftersale.bean.ReceiptCollectionInfo
import com.cyroza.aftersale.bean.ReceiptInfo
import com.cyroza.aftersale.bean.SelectMeasureAndPart
import com.cyroza.aftersale.bean.TenFreeServiceDetailBean
import com.cyroza.aftersale.bean.UploadMeasureAndParts
import com.cyroza.aftersale.bean.parser.InstallMeasureParser
import com.cyroza.aftersale.bean.parser.InstallPartsParser
import com.cyroza.aftersale.bean.parser.ReceiptInfoParser
import com.cyroza.aftersale.bean.parser.SelectMeasuePartInfoParser
import com.cyroza.aftersale.utils.AppUtil
import com.cyroza.core.data.pool.RequestPool
import com.fennotix.volley.core.request.JsonRequestBuilder
import com.fennotix.volley.core.request.Request
import com.fennotix.volley.core.request.RequestBuilder
import com.fennotix.volley.core.response.HttpResponse
import com.fennotix.volley.utils.GsonUtil

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * 回单相关model
 */
class ReceiptModel : ReceiptBaseModel() {
    /**
     * 获取回单页面数据
     * @param orderId 工单Id
     */
    fun requestDifficultAnMethodInfo(orderId: String?): Observable<DifficultAndMethodInfo?> {
        // observeOn comes before map, so both the unwrapping and the subscriber run on the main
        // thread; the orderId is sent under the key insOrderId.
        return RequestPool.gRequestPool.request(RequestBuilder.create(DifficultAndMethodInfo::class.java).requestMethod(Request.Method.GET).url("https://api.aftersale.example/app/install/receipt/getReceiptInfoByOrderId").put("insOrderId", orderId).build()).observeOn(AndroidSchedulers.mainThread()).map { obj: HttpResponse<DifficultAndMethodInfo?> -> obj.data }
    }

    fun getMeasure(origin: OrderInfoItem.OriginBean?, installMeasure: InstallMeasure?, manufacturerCode: String?, orderType: String?): Observable<List<MeasureInfo>?> {
        // Keys shared by both endpoints are put first; isGomeRun falls back to false when
        // installMeasure or its flag is null, so that key always carries a boolean.
        val requestBuilder = JsonRequestBuilder.create().requestMethod(
                1).parser(InstallMeasureParser()).put("addrRegionCode", installMeasure?.addrRegionCode).put("afterSaleCompanyCode", installMeasure?.afterSaleCompanyCode).put("insOrderId", installMeasure?.insOrderId).put("isGomeRun", installMeasure?.isGomeRun ?: false)
        // Unlike getParts and addMeasurePart, a null origin is not checked here: its name goes to
        // isChannel as null, and that call alone decides the branch.
        if (AppUtil.isChannel(origin?.name, orderType)) {
            // The channel endpoint also needs manufacturerCode and sends brand and category under
            // the keys goodBrand and goodCate.
            requestBuilder.url("https://api.aftersale.example/app/install/insOrder/getChannelMeasure").put("manufacturerCode", manufacturerCode).put("goodBrand", installMeasure?.brandCode).put("goodCate", installMeasure?.cateCode)
        } else {
            // The ordinary endpoint takes the same brand and category values under the keys
            // brandCode and cateCode instead.
            requestBuilder.url("https://api.aftersale.example/app/install/insOrder/getMeasure").put("brandCode", installMeasure?.brandCode).put("cateCode", installMeasure?.cateCode)
        }
        return RequestPool.gRequestPool.request(requestBuilder.build()).observeOn(AndroidSchedulers.mainThread()).map { obj: HttpResponse<List<MeasureInfo>?> -> obj.data }
    }

    fun getParts(originBean: OrderInfoItem.OriginBean?, manufacturerCode: String?, goodCharacterCode1: String?, goodCharacterCode2: String?, installMeasure: InstallMeasure?, orderType: String?): Observable<List<PartsInfoPage>?> {
        // Brand and category are always sent as goodBrand and goodCate here, and partsCode takes
        // the value of installMeasure.goodCode.
        val builder = JsonRequestBuilder.create().requestMethod(
                1).parser(InstallPartsParser()).put("addrRegionCode", installMeasure?.addrRegionCode).put("afterSaleCompanyCode", installMeasure?.afterSaleCompanyCode).put("goodBrand", installMeasure?.brandCode).put("goodCate", installMeasure?.cateCode).put("isGomeRun", installMeasure?.isGomeRun ?: false).put("partsCode", installMeasure?.goodCode)
        val url: String
        // A null originBean selects the ordinary endpoint without calling isChannel.
        if (originBean != null && AppUtil.isChannel(originBean.name, orderType)) {
            url = "https://api.aftersale.example/app/install/insOrder/getChannelParts"
            // Only the channel endpoint gets the manufacturer and the two character codes;
            // insOrderId is sent only on the ordinary path below.
            builder.put("manufacturerCode", manufacturerCode).put("goodCharacterCode1", goodCharacterCode1).put("goodCharacterCode2", goodCharacterCode2)
        } else {
            url = "https://api.aftersale.example/app/install/insOrder/getParts"
            builder.put("insOrderId", installMeasure?.insOrderId)
        }
        // The URL chosen above is set just before build, so both branches share one request
        // pipeline.
        return RequestPool.gRequestPool.request(builder.url(url).build()).observeOn(AndroidSchedulers.mainThread()).map { obj: HttpResponse<List<PartsInfoPage>?> -> obj.data }
    }

    fun uploadReceipt(uploadInfo: ReceiptInfo): Observable<InstallPayMethod?> {
        // measures and partsPrices are serialised to JSON strings with GsonUtil and sent as single
        // string values; communityInfo and attendeeName go through putNoPlace rather than put.
        return RequestPool.gRequestPool.request(JsonRequestBuilder.create(InstallPayMethod::class.java).requestMethod(Request.Method.POST).url("https://api.aftersale.example/app/install/receipt/add").put("insOrderId", uploadInfo.insOrderId).put("insCardCode", uploadInfo.insCardCode).put("outMachineCode", uploadInfo.outMachineCode).put("innerMachineCode", uploadInfo.innerMachineCode).put("manuallySignCode", uploadInfo.manuallySignCode).put("manuallySignedImageUrl", uploadInfo.manuallySignedImageUrl).put("manuallyType", uploadInfo.manuallyType).put("difficultyType", uploadInfo.difficultyType).put("installType", uploadInfo.installType).put("completeImg", uploadInfo.completeImg).put("receiptRemark", uploadInfo.receiptRemark).putNoPlace("communityInfo", uploadInfo.communityInfo).put("gomeIotResult", uploadInfo.gomeIotResult).put("bootVerifiCode", uploadInfo.bootVerifiCode).put("measures", GsonUtil.toJson(uploadInfo.measures)).put("partsPrices", GsonUtil.toJson(uploadInfo.partsPrices)).put("longitude", uploadInfo.longitude).put("latitude", uploadInfo.latitude).putNoPlace("attendeeName", uploadInfo.attendeeName).put("attendeePhone", uploadInfo.attendeePhone).build()).observeOn(AndroidSchedulers.mainThread()).map { obj: HttpResponse<InstallPayMethod?> -> obj.data }
    }

    /**
     * 查询新单或者维修单子的代收款信息
     */
    fun getInfoByType(serviceType: String?): Observable<List<ReceiptCollectionInfo>?> {
        // No bean class is given to create(); ReceiptInfoParser turns the response into the list
        // of ReceiptCollectionInfo.
        return RequestPool.gRequestPool.request(RequestBuilder.create().requestMethod(
                0).parser(ReceiptInfoParser()).url("https://api.aftersale.example/app/shark/collection/getInfo").put("serviceType", serviceType).build()).observeOn(AndroidSchedulers.mainThread()).map { obj: HttpResponse<List<ReceiptCollectionInfo>?> -> obj.data }
    }

    fun getSelectMeasurePart(insOrderId: String?): Observable<List<SelectMeasureAndPart>?> {
        // As in getInfoByType, the list type comes from SelectMeasuePartInfoParser rather than
        // from a class passed to create().
        return RequestPool.gRequestPool.request(RequestBuilder.create().requestMethod(
                0).parser(SelectMeasuePartInfoParser()).url("https://api.aftersale.example/app/install/receipt/getPartsMeasures").put("insOrderId", insOrderId).build()).observeOn(AndroidSchedulers.mainThread()).map { obj: HttpResponse<List<SelectMeasureAndPart>?> -> obj.data }
    }

    fun writeOff(insOrderId: String?, serviceId: String?): Observable<String?> {
        // Sends insOrderId and serviceId by POST and emits the server's plain string data, which
        // may be null.
        return RequestPool.gRequestPool.request(RequestBuilder.create(String::class.java).requestMethod(Request.Method.POST).url("https://api.aftersale.example/app/install/tenFree/verificationAndCancel").put("insOrderId", insOrderId).put("serviceId", serviceId).build()).observeOn(AndroidSchedulers.mainThread()).map { obj: HttpResponse<String?> -> obj.data }
    }

    fun requestTenFreeList(serviceId: String?): Observable<TenFreeServiceDetailBean?> {
        // serviceId is the only parameter, and the detail bean is decoded directly from the
        // response class.
        return RequestPool.gRequestPool.request(RequestBuilder.create(TenFreeServiceDetailBean::class.java).requestMethod(Request.Method.GET).url("https://api.aftersale.example/app/install/tenFree/getTenFreeServiceDetail").put("serviceId", serviceId).build()).observeOn(AndroidSchedulers.mainThread()).map { obj: HttpResponse<TenFreeServiceDetailBean?> -> obj.data }
    }

    fun addMeasurePart(origin: OrderInfoItem.OriginBean?, info: UploadMeasureAndParts?, orderType: String?): Observable<AddPartsMeasureResult?> {
        val url: String
        // Same rule as getParts: a null origin skips isChannel and uses the ordinary endpoint.
        if (origin != null && AppUtil.isChannel(origin.name, orderType)) {
            url = "https://api.aftersale.example/app/install/receipt/addChannelPartsMeasures"
        } else {
            url = "https://api.aftersale.example/app/install/receipt/addPartsMeasures"
        }
        // Both endpoints receive the same three fields; measures and partsPrices are JSON strings
        // built with GsonUtil from info, and every value is read through a safe call on info.
        return RequestPool.gRequestPool.request(JsonRequestBuilder.create(AddPartsMeasureResult::class.java).requestMethod(Request.Method.POST).url(url).put("measures", GsonUtil.toJson(info?.measures)).put("insOrderId", info?.insOrderId).put("partsPrices", GsonUtil.toJson(info?.partsPrices)).build()).observeOn(AndroidSchedulers.mainThread()).map { obj: HttpResponse<AddPartsMeasureResult?> -> obj.data }
    }

    fun savePayType(insOrderId: String?): Observable<String?> {
        // payType is always the literal NO_PRICE_PAY, so this call records that single pay type
        // for the order.
        return RequestPool.gRequestPool.request(RequestBuilder.create(String::class.java).requestMethod(Request.Method.POST).put("insOrderId", insOrderId).put("payType", "NO_PRICE_PAY").url("https://api.aftersale.example/app/install/pay/savePayType").build()).observeOn(AndroidSchedulers.mainThread()).map { obj: HttpResponse<String?> -> obj.data }
    }

    fun requestPay(orderId: String?): Observable<InstallPayMethod?> {
        // A GET with only insOrderId; the InstallPayMethod it emits has the same type that
        // uploadReceipt returns, so one handler can consume both.
        return RequestPool.gRequestPool.request(RequestBuilder.create(InstallPayMethod::class.java).requestMethod(Request.Method.GET).url("https://api.aftersale.example/app/install/pay/checkPaymentInfo").put("insOrderId", orderId).build()).observeOn(AndroidSchedulers.mainThread()).map { obj: HttpResponse<InstallPayMethod?> -> obj.data }
    }
}
