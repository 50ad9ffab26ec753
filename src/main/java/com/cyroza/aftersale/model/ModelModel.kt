/*
 * Loads a device's attribute options, sorts them into a list with group title rows, and posts the
 * chosen options to get a quotation. Request parameters come from extras, which the caller must
 * fill under the companion keys before calling. Each list pass also rebuilds mCategory, the
 * attribute ids a selection must cover, so checkSelectionValid gives a meaningful answer only
 * after a list has been handled.
 */
package com.cyroza.aftersale.model

import android.os.Bundle
import com.cyroza.aftersale.bean.EvaluationResult
import com.cyroza.aftersale.bean.SpecifyModel
import com.cyroza.aftersale.bean.SpecifyModelAll
import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.ui.mvpbase.BaseModel
import com.cyroza.core.utils.ValidateUtil
import com.fennotix.volley.core.request.JsonRequestBuilder
import com.fennotix.volley.core.request.Request
import com.fennotix.volley.core.request.RequestBuilder
import org.json.JSONArray
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class ModelModel : BaseModel() {
    /**
     * Attribute ids of every entry whose attributeType is not 2 in the last accepted list; while
     * it is empty, any map passes checkSelectionValid.
     */
    private val mCategory: MutableSet<Int> = HashSet()
    var extras: Bundle? = null

    /**
     * 检查选择的是否有效
     *
     * @param map
     * @return
     */
    fun checkSelectionValid(map: Map<Int, List<SpecifyModel?>?>): Boolean {
        // Only the keys of map are checked, so a key mapped to null or an empty list still counts
        // as selected. Example: with mCategory {1, 3}, keys {1, 3, 5} pass and keys {1} fail.
        for (integer in mCategory) {
            if (!map.containsKey(integer)) {
                return false
            }
        }
        return true
    }

    /**
     * 请求型号数据
     *
     * @return
     */
    fun querySpecifyListById(): Observable<List<SpecifyModel>?> {
        val request = RequestBuilder.create(SpecifyModelAll::class.java)
            .requestMethod(Request.Method.POST)
            .url("https://service.example/app/recycle/quotation/quotationModel")
            .put("goodModeId", extras?.getString(KEY_DEVICE_ID))
            .build()
        // Because observeOn precedes the maps, the sort and the rebuild of mCategory in
        // handleResult run on the main thread; a null data or items value reaches handleResult as
        // null.
        return RequestPool.gRequestPool.request(request)
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.data }
            .map { it?.items }
            .map { list: MutableList<SpecifyModel>? -> handleResult(list) }
    }

    private fun handleResult(list: MutableList<SpecifyModel>?): List<SpecifyModel>? {
        // A list that ValidateUtil rejects is returned untouched and mCategory keeps its earlier
        // contents. An accepted list is sorted in place, so the caller's list changes order too.
        if (ValidateUtil.isValidate(list)) {
            // Sorts by attributeId ascending so equal ids sit together, for example 3,1,3 becomes
            // 1,3,3. Attributes with attributeType 2 sort after all others.
            list!!.sortWith(
                Comparator<SpecifyModel> { o1: SpecifyModel, o2: SpecifyModel ->
                    if ((o1.attributeType == 2) != (o2.attributeType == 2)) {
                        if (o1.attributeType == 2) 1 else -1
                    } else o1.attributeId.compareTo(o2.attributeId)
                }
            )
            val modelList: MutableList<SpecifyModel> = ArrayList()
            var model: SpecifyModel? = null
            // Cleared before the walk so ids from a previous list do not stay required.
            mCategory.clear()
            for (model1 in list) {
                if (model1.attributeType != 2) {
                    mCategory.add(model1.attributeId)
                }
                // A title row starts each run of equal attributeId, copying its name and type from
                // the run's first entry; for sorted ids 1,1,3 the output is title,1,1,title,3.
                if (model == null || model.attributeId != model1.attributeId) {
                    //需要添加标题
                    val m = SpecifyModel()
                    m.isGroupTitle = true
                    m.attributeName = model1.attributeName
                    m.attributeType = model1.attributeType
                    modelList.add(m)
                    model = model1
                }
                modelList.add(model1)
            }
            return modelList
        }
        return list
    }

    /**
     * Groups by attributeType instead of attributeId: the sort is stable, so entries keep their
     * incoming order within a type, and each type gets one title row named by getModelName.
     * Example: types 3,1,1 give title(1),a,b,title(3),c. Like handleResult, it rebuilds mCategory
     * and sorts the given list in place.
     */
    fun handleResultResult(list: MutableList<SpecifyModel>?): List<SpecifyModel>? {
        if (ValidateUtil.isValidate(list)) {
            list!!.sortWith(Comparator { o1: SpecifyModel, o2: SpecifyModel ->
                o1.attributeType - o2.attributeType
            })
            val modelList: MutableList<SpecifyModel> = ArrayList()
            var model: SpecifyModel? = null
            mCategory.clear()
            for (model1 in list) {
                if (model1.attributeType != 2) {
                    mCategory.add(model1.attributeId)
                }
                if (model == null || model.attributeType != model1.attributeType) {
                    //需要添加标题
                    val m = SpecifyModel()
                    m.isGroupTitle = true
                    m.attributeName = getModelName(model1.attributeType)
                    m.attributeType = model1.attributeType
                    modelList.add(m)
                    model = model1
                }
                modelList.add(model1)
            }
            return modelList
        }
        return list
    }

    /**
     * 请求估价信息
     * @param list
     * @param reEvaluate true-重新估价；false-修改估价
     * @return
     */
    fun saveQuotation(list: List<SpecifyModel>, reEvaluate: Boolean): Observable<EvaluationResult> {
        // Collects each entry's attributeValueId in list order into a JSON array, which is sent in
        // text form as quotationIds.
        val array = JSONArray()
        for (model in list) {
            array.put(model.attributeValueId)
        }
        val url: String
        // reEvaluate true selects the re-quotation endpoint; false selects the resave endpoint.
        url = if (reEvaluate) {
            "https://service.example/app/recycle/quotation/getReQuotationInfo"
        } else {
            "https://service.example/app/recycle/quotation/resave"
        }
        // If extras is null or a key is absent, null is put for the order id, address code or
        // device id.
        val request = JsonRequestBuilder.create(EvaluationResult::class.java)
            .requestMethod(Request.Method.POST)
            .url(url)
            .put("recOrderId", extras?.getString(KEY_ORDER_ID))
            .put("addressCode", extras?.getString(KEY_ADDRESS_CODE))
            .put("deviceId", extras?.getString(KEY_DEVICE_ID))
            .put("quotationIds", array.toString())
            .build()
        return RequestPool.gRequestPool
            .request(request)
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.data }
    }

    /**
     * Types 1, 2 and 3 have fixed labels; any other value, including 0 or a negative, falls back
     * to the last label.
     */
    private fun getModelName(type: Int): String {
        when (type) {
            1 -> return "基础属性"
            2 -> return "外观属性"
            3 -> return "功能属性"
        }
        return "其他属性"
    }

    /**
     * Keys under which callers store values in extras; querySpecifyListById and saveQuotation read
     * the device, order and address keys.
     */
    companion object {
        /**
         * 产品id
         */
        const val KEY_DEVICE_ID = "device_id"

        /**
         * 地址编码
         */
        const val KEY_ADDRESS_CODE = "addressCode"

        /**
         * 订单id
         */
        const val KEY_ORDER_ID = "order_id"

        /**
         * 品类名称
         */
        const val KEY_CATEGORY_NMAE = "key_category_name"
    }
}
